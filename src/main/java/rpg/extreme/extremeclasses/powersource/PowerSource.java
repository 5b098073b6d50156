/*
 * Holds a player's power resource (current value, cap and regen amount) and shows it on the
 * experience bar as value/maxValue. Most setters and use() redraw the bar for the online player
 * found by the name in pData. The respawn variants draw on a Player passed in instead. regen,
 * reloadValue and reloadValueRespawn are empty hooks.
 */
package rpg.extreme.extremeclasses.powersource;

import org.bukkit.entity.Player;

import rpg.extreme.extremeclasses.players.PlayerData;

public abstract class PowerSource {
    PowerType type;
    double value;
    int maxValue;
    double regenValue;
    PlayerData pData;

    public PowerType getType() {
        return type;
    }

    public void setType(PowerType type) {
        this.type = type;
    }

    public double getValue() {
        return value;
    }

    /**
     * Only the upper bound is enforced: with maxValue 100, setting 130 stores 100, while a
     * negative value is stored as given.
     */
    public void setValue(double value) {
        if(value > maxValue)
            this.value = maxValue;
        else
            this.value = value;
        this.barUpdate();
    }

    public int getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        this.barUpdate();
    }
    
    public void setMaxValueOnRespawn(int maxValue, Player p) {
        this.maxValue = maxValue;
        this.barUpdateRespawn(p);
    }

    public double getRegenValue() {
        return regenValue;
    }

    public void setRegenValue(int regenValue) {
        this.regenValue = regenValue;
    }
    
    public void regen(){
    }

    /**
     * Spending is all-or-nothing: with value 5, use(5) leaves 0 and returns true, while use(6)
     * changes nothing, messages the player and returns false.
     */
    public boolean use(int valueUsed){
        if((value - valueUsed) >= 0){
            value -= valueUsed;
            this.barUpdate();
            return true;
        }else{
            pData.getPlugin().getServer().getPlayer(pData.getName())
                    .sendMessage("No tienes suficiente poder!");
            return false;
        }
    }
    
    public void reloadValue(){
    }
    
    public void reloadValueRespawn(Player p){
    }
    
    /**
     * A value of 30 with a cap of 120 shows a quarter-full bar.
     */
    public void barUpdate(){
        pData.getPlugin().getServer().getPlayer(pData.getName())
                .setExp((float)value / maxValue);
    }
    
    public void barUpdateRespawn(Player p){
        p.setExp((float)value / maxValue);
    }
    
}
