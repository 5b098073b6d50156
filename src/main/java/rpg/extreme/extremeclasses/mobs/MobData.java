/*
 * Holds the settings of one kind of mob: id, type, boss flag, base health, damage and experience
 * with per-level increments, and a loot table. Only the plugin comes through the constructor.
 * Other fields keep their Java defaults (null, 0, false) until they are set, and the loot table
 * stays empty until addLoot runs.
 */
package rpg.extreme.extremeclasses.mobs;

import java.util.ArrayList;

import org.bukkit.inventory.ItemStack;

import rpg.extreme.extremeclasses.ExtremeClasses;

public class MobData {
	
	private String id;
	private String type;
	private boolean boss;
	private double baseHealth, baseDamage;
	private int baseExp;
	private int healthPerLevel, damagePerLevel;
	private double expPerLevel;
	private ArrayList<MobLoot> loot = new ArrayList<MobLoot>();
	
	ExtremeClasses plugin;
	
	public MobData(ExtremeClasses plugin) {
		this.plugin = plugin;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setBoss(boolean boss) {
		this.boss = boss;
	}

	public double getBaseHealth() {
		return baseHealth;
	}

	public void setBaseHealth(double baseHealth) {
		this.baseHealth = baseHealth;
	}

	public double getBaseDamage() {
		return baseDamage;
	}

	public void setBaseDamage(double baseDamage) {
		this.baseDamage = baseDamage;
	}

	public int getBaseExp() {
		return baseExp;
	}

	public void setBaseExp(int baseExp) {
		this.baseExp = baseExp;
	}

	public int getHealthPerLevel() {
		return healthPerLevel;
	}

	public void setHealthPerLevel(int healthPerLevel) {
		this.healthPerLevel = healthPerLevel;
	}

	public int getDamagePerLevel() {
		return damagePerLevel;
	}

	public void setDamagePerLevel(int damagePerLevel) {
		this.damagePerLevel = damagePerLevel;
	}

	public double getExpPerLevel() {
		return expPerLevel;
	}

	public void setExpPerLevel(double expPerLevel) {
		this.expPerLevel = expPerLevel;
	}
	
	public void addLoot(MobLoot mLoot) {
		loot.add(mLoot);
	}
	
	/**
	 * Loot de un mob del nivel dado: cada objeto cuyo rango de niveles incluya
	 * el del mob, en su cantidad y con su probabilidad (0..1)
	 */
	public ArrayList<ItemStack> getRandomLoot(int mobLevel) {
		ArrayList<ItemStack> drop = new ArrayList<ItemStack>();
		for(MobLoot mLoot : loot) {
			// Level bounds are inclusive and each entry rolls separately. With bounds 5 to 10 and
			// probability 0.25, a level 5 or 10 mob drops the item about one time in four, and a
			// level 11 mob never does. Math.random is below 1, so probability 1 always drops.
			if(mobLevel >= mLoot.getMinMobLevel() && mobLevel <= mLoot.getMaxMobLevel()
					&& Math.random() < mLoot.getProbability()) {
				// Copying keeps setAmount off the template item, so each call returns its own
				// stacks.
				ItemStack item = mLoot.getItem().clone();
				item.setAmount(mLoot.getAmount());
				drop.add(item);
			}
		}
		return drop;
	}
}
