/*
 * Loads mob definitions from mobs/mobs.yml in the plugin's data folder, once at construction, into
 * an in-memory list, and serves lookups by id. Each top-level key becomes one MobData with base
 * and per-level attributes plus loot entries. Custom loot is resolved through the plugin's item
 * data handler by numeric id or by name, and plain loot by Material name. Loot entries that
 * resolve to no item are logged and skipped, while the mob itself is kept.
 */
package rpg.extreme.extremeclasses.mobs;

import java.io.File;
import java.util.ArrayList;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;

import rpg.extreme.extremeclasses.ExtremeClasses;
import rpg.extreme.extremeclasses.items.ItemData;

public class MobDataHandler {
	
	private ExtremeClasses plugin;
	
	private ArrayList<MobData> mobsData = new ArrayList<MobData>();
	
	public MobDataHandler(ExtremeClasses plugin){
		this.plugin = plugin;
		File mobFile = new File(plugin.getDataFolder(), "/mobs/mobs.yml");
		FileConfiguration mobsConfig = YamlConfiguration.loadConfiguration(mobFile);
		int numMobsCargados = 0;
		String mobsCargados = "";
		// Only top-level keys are read, so each key is one mob id, loaded in the order the keys
		// are returned.
		Set<String> mobIds = mobsConfig.getKeys(false);
		for(String id : mobIds) {
			loadMobsData(mobsConfig, id);
			numMobsCargados ++;
			mobsCargados += (id+" ");
		}
		plugin.getLogger().info("Se han cargado "+numMobsCargados+" mobs");
		plugin.getLogger().info(mobsCargados+".");
	}
	
	private void loadMobsData(FileConfiguration mobsConfig, String id) {
		MobData mData = new MobData(plugin);
		mData.setId(id);
		mData.setType(mobsConfig.getString(id+".type"));
		mData.setBoss(mobsConfig.getBoolean(id+".boss"));
		mData.setBaseHealth(mobsConfig.getDouble(id+".base-attributes.health"));
		mData.setBaseDamage(mobsConfig.getDouble(id+".base-attributes.damage"));
		mData.setBaseExp(mobsConfig.getInt(id+".base-attributes.exp"));
		mData.setHealthPerLevel(mobsConfig.getInt(id+".attributes-per-level.health"));
		mData.setDamagePerLevel(mobsConfig.getInt(id+".attributes-per-level.damage"));
		mData.setExpPerLevel(mobsConfig.getDouble(id+".attributes-per-level.exp"));
		// A mob without a loot section throws here and is still added below, with no loot; an
		// exception part way through stops loading the rest of that mob's loot.
		try {
			Set<String> nombresItems = mobsConfig.getConfigurationSection(id+".loot").getKeys(false);
			for(String nombreItem : nombresItems) {
				ConfigurationSection section = mobsConfig.getConfigurationSection(id+".loot."+nombreItem);
				ItemStack itemSt;
				if(section.getBoolean("custom")) {
					ItemData iData;
					try {
						// A numeric key such as 12 is looked up as an item id, with no fallback to
						// a name lookup; a key such as sword fails to parse and is looked up by
						// name instead.
						int idItem = Integer.parseInt(nombreItem);
						iData = plugin.getItemDataHandler().getItemData(idItem);
						if(iData == null) {
							plugin.getLogger().info("ERROR: No existe el objeto con ID "+idItem+" para el loot del mob "+id);
							continue;
						}
					}catch(NumberFormatException ex){
						iData = plugin.getItemDataHandler().getItemData(nombreItem);
						if(iData==null) {
							plugin.getLogger().info("ERROR: No existe el objeto "+nombreItem+" para el loot del mob "+id);
							continue;
						}
					}
					itemSt = iData.customize();
				} else {
					// Names are upper-cased, so iron_ingot matches IRON_INGOT; the stack holds one
					// item, while the configured amount is kept in MobLoot.
					if(Material.getMaterial(nombreItem.toUpperCase())==null) {
						plugin.getLogger().info("ERROR: No existe el objeto "+nombreItem+" para el loot del mob "+id);
						continue;
					}
					itemSt = new ItemStack(Material.getMaterial(nombreItem.toUpperCase()));
				}
				// Missing keys read as 0.
				double probability = section.getDouble("probability");
				int minMobLevel = section.getInt("min-mob-level");
				int maxMobLevel = section.getInt("max-mob-level");
				int amount = section.getInt("amount");
				MobLoot mLoot = new MobLoot(itemSt, probability, minMobLevel, maxMobLevel, amount);
				mData.addLoot(mLoot);
			}
		}catch(NullPointerException e){}
		mobsData.add(mData);
	}
	
	/**
	 * Linear, case-sensitive search that returns the first match, or null when no mob has this id.
	 */
	public MobData getMobData(String id) {
		for(MobData mData : mobsData) {
			if(mData.getId().equals(id))
				return mData;
		}
		return null;
	}
}
