/*
 * Energy power source: it starts at a given value capped at energy.max-energy, refills by
 * energy.energy-regen on each regen call up to the cap, and resets to full. Every change redraws
 * the bar.
 */
package rpg.extreme.extremeclasses.powersource;

import rpg.extreme.extremeclasses.players.PlayerData;

public class Energy extends PowerSource{
    
    public Energy(int value, PlayerData pData){
        this.type = PowerType.ENERGY;
        this.value = value;
        this.pData = pData;
        this.maxValue = this.pData.getPlugin().getConfig().getInt(
                "energy.max-energy");
        if(this.value > this.maxValue)
            this.value = this.maxValue;
        this.barUpdate();
    }

    @Override
    public void regen(){
        // Example: with max 100 and regen 10, a value of 95 becomes 105 and is then capped to 100.
        if(value < maxValue){
            value += pData.getPlugin().getConfig().getInt(
                    "energy.energy-regen");
            if(value > maxValue)
                value = maxValue;
            this.barUpdate();
        }
    }
    
    @Override
    public void reloadValue(){
        value = maxValue;
        this.barUpdate();
    }
}
