/*
 * Pairs raw food constants with the names of their cooked counterparts, returned by getValue.
 */
package rpg.extreme.extremeclasses.skills;

enum Cookable {
		PORK("GRILLED_PORK"),
		RAW_CHICKEN("COOKED_CHICKEN"),
		RAW_BEEF("COOKED_BEEF"),
		RAW_FISH("COOKED_FISH"),
		POTATO("BAKED_POTATO");
	
	String value;
		
	Cookable(String valor){
		value=valor;		
	}
	
	public String getValue(){
		return value;
	}
}
