/*
 * Holds one loot entry for a mob: the item stack, its drop probability, the mob level range it
 * applies to and the amount, all fixed at construction.
 */
package rpg.extreme.extremeclasses.mobs;

import org.bukkit.inventory.ItemStack;

public class MobLoot {
	
	ItemStack item;
	double probability;
	int minMobLevel, maxMobLevel, amount;
	
	public MobLoot(ItemStack item, double probability, int minMobLevel, int maxMobLevel, int amount) {
		this.item = item;
		this.probability = probability;
		this.minMobLevel = minMobLevel;
		this.maxMobLevel = maxMobLevel;
		this.amount = amount;
	}
	
	public ItemStack getItem() {
		return item;
	}
	
	public double getProbability() {
		return probability;
	}
	
	public int getMinMobLevel() {
		return minMobLevel;
	}
	
	public int getMaxMobLevel() {
		return maxMobLevel;
	}
	
	public int getAmount() {
		return amount;
	}
}
