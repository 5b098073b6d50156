/*
 * Reads item definitions from items/items.yml in the plugin's data folder, all inside the
 * constructor, building one ItemData per top-level key and logging the count and the names read.
 * After loading, lookups by name or by numeric id scan that list in load order and return the
 * first match or null. getallItemData hands out the same list object it stores, so callers see and
 * share this handler's list.
 */
package rpg.extreme.extremeclasses.items;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

import rpg.extreme.extremeclasses.ExtremeClasses;

public class ItemDataHandler {
	
	private ExtremeClasses plugin;
	private ArrayList<ItemData> itemsData = new ArrayList<ItemData>();
	public ItemDataHandler(ExtremeClasses plugin){
		this.plugin=plugin;
		File itemsFile = new File(plugin.getDataFolder(), "/items/items.yml");
		FileConfiguration itemsConfig = YamlConfiguration.loadConfiguration(itemsFile);
		int numItemsCargados=0;
		String itemsCargados ="";
		// getKeys(false) returns only top-level keys, so each key is one item name and nested
		// sections such as attributes are never counted as items.
		Set<String> itemsNameIds = itemsConfig.getKeys(false);
		for (String id : itemsNameIds) {
			loadItemsData(itemsConfig,id);
			numItemsCargados++;
			itemsCargados = itemsCargados + id + " ";
		}
		plugin.getLogger().info("Se han cargado " +numItemsCargados + " items");
		plugin.getLogger().info(itemsCargados+".");
	}
	/**
	 * Every field is read under the "<name>." prefix; id, level and both damage values read 0 when
	 * absent, and persistent reads false.
	 */
	private void loadItemsData(FileConfiguration itemsConfig ,String name) {
		ItemData iData = new ItemData(plugin);
		iData.setName(name);
		iData.setId(itemsConfig.getInt(name+".id"));
		// A material string that matches no Material name gives null here.
		iData.setMaterial(Material.getMaterial(itemsConfig.getString(name+".material")));
		iData.setLevel(itemsConfig.getInt(name+".level"));
		iData.setMinDamage(itemsConfig.getInt(name+".min-damage"));
		iData.setMaxDamage(itemsConfig.getInt(name+".max-damage"));
		iData.setPersistent(itemsConfig.getBoolean(name+".persistent"));	
		iData.setAttributes("strength" ,itemsConfig.getInt(name +".attributes.strength",0));
		iData.setAttributes("stamina",itemsConfig.getInt(name +".attributes.stamina",0));
		iData.setAttributes("intellect",itemsConfig.getInt(name +".attributes.intellect",0));
		iData.setAttributes("agility",itemsConfig.getInt(name +".attributes.agility",0));
		iData.setAttributes("discipline",itemsConfig.getInt(name +".attributes.discipline",0));
		iData.setAttributes("armor",itemsConfig.getInt(name +".attributes.armor",0));
		iData.setPrice(itemsConfig.getDouble(name +".price",0));
		// Rarity falls back to COMMON only when the key is missing; a present value must match a
		// constant exactly, otherwise valueOf throws IllegalArgumentException out of the
		// constructor.
		iData.setRarity(Rarity.valueOf(itemsConfig.getString(name +".rarity", "COMMON")));
		itemsData.add(iData);
	}
		
	public ItemData getItemData(String name){
		for (ItemData iData : itemsData) {
			// Names come from YAML keys, so each is unique, and the comparison is case-sensitive.
			if (iData.getName().equals(name)){
				return iData;
			}
		}
		return null;
	}
	
	public ItemData getItemData(int id){
		for (ItemData iData : itemsData) {
			// Ids are not checked for uniqueness; if two items share one, the earlier-loaded item
			// is returned.
			if (iData.getId() == id){
				return iData;
			}
		}
		return null;
	}
	
	public List<ItemData> getallItemData(){
		return itemsData;
	}
	
}
