/*
 * Fury power source that runs opposite to the others: it starts at 0, drains by fury.fury-loss on
 * each regen call while the player is out of combat, and resets to 0 rather than to full. The
 * respawn reset redraws the bar for the given player.
 */
package rpg.extreme.extremeclasses.powersource;

import org.bukkit.entity.Player;

import rpg.extreme.extremeclasses.players.PlayerData;

public class Fury extends PowerSource{
    
    public Fury(PlayerData pData){
        this.type = PowerType.FURY;
        this.value = 0;
        this.pData = pData;
        this.maxValue = this.pData.getPlugin().getConfig().getInt(
                "fury.max-fury");
        if(this.value > this.maxValue)
            this.value = this.maxValue;
        this.barUpdate();
    }
    
    @Override
    public void regen(){
        // No loss while in combat or when already empty; e.g. 7 with a loss of 5 gives 2, then 0.
        if(!pData.isEnCombate() && value > 0){
            value -= pData.getPlugin().getConfig().getInt(
                    "fury.fury-loss");
            if(value < 0){
                value = 0;
            }
            this.barUpdate();
        }
    }
    
    @Override
    public void reloadValue(){
        value = 0;
        this.barUpdate();
    }
    
    @Override
    public void reloadValueRespawn(Player p){
        value = 0;
        this.barUpdateRespawn(p);
    }
}
