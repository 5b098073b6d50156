/*
 * Mana power source whose regen is a fraction of its maximum, raised by the player's discipline.
 * The starting value is capped at the maximum, and reloadValue refills it.
 */
package rpg.extreme.extremeclasses.powersource;

import rpg.extreme.extremeclasses.players.PlayerData;

public class Mana extends PowerSource{
    
    double disciplineRegenIncrease;
    
    public Mana(int maxValue, int manaValue,
            double regenBaseValue, double disciplineRegenIncrease
            , PlayerData pData){
        this.type = PowerType.MANA;
        this.maxValue = maxValue;
        this.value = manaValue;
        if(this.value > this.maxValue)
            this.value = this.maxValue;
        this.regenValue = regenBaseValue;
        this.disciplineRegenIncrease = disciplineRegenIncrease;
        this.pData = pData;
        this.barUpdate();
    }

    @Override
    public void regen(){
        if(value < maxValue){
            // Example: max 200, base 0.02, increase 0.001 and discipline 10 give (0.02 + 0.01) *
            // 200 = 6 per call, capped at max.
            value += (regenValue + disciplineRegenIncrease
                    * pData.getDiscipline()) * maxValue;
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
