/*
 * Three power-source kinds, each carrying a display label that getValue returns.
 */
package rpg.extreme.extremeclasses.powersource;

public enum PowerType{
    
    MANA("Mana")
    ,ENERGY("Energia")
    ,FURY("Furia");
    
    String value;
    
    PowerType(String value){
        this.value = value;
    }
    
    public String getValue(){
        return this.value;
    }
}
