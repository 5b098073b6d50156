/*
 * Loads spawn regions from mobs/mobRegions.yml in the plugin's data folder at construction, one
 * MobRegionsData per top-level key, and logs how many were read along with their ids. After that
 * it answers lookups by region id or by location. A location lookup picks the highest-priority
 * region whose box contains the point.
 */
package rpg.extreme.extremeclasses.mobs;

import java.io.File;
import java.util.ArrayList;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

import rpg.extreme.extremeclasses.ExtremeClasses;

public class MobRegionsDataHandler {

	private ExtremeClasses plugin;
	
	private ArrayList<MobRegionsData> regionsData = new ArrayList<MobRegionsData>();
	
	public MobRegionsDataHandler(ExtremeClasses plugin){
		this.plugin = plugin;
		File regionsFile = new File(plugin.getDataFolder(),"mobs/mobRegions.yml");
		FileConfiguration regionsConfig = YamlConfiguration.loadConfiguration(regionsFile);
		int numRegionesCargadas = 0;
		String regionesCargadas = "";
		Set<String> regionsIds = regionsConfig.getKeys(false);
		for(String id : regionsIds) {
			loadRegionsData(regionsConfig, id);
			numRegionesCargadas ++;
			regionesCargadas += (id+" ");
		}
		plugin.getLogger().info("Se han cargado "+numRegionesCargadas+" regiones");
		plugin.getLogger().info(regionesCargadas+".");
	}
	
	/**
	 * Absent numeric keys read as 0. Corner Locations take the world looked up by name at load
	 * time, but location matching compares the stored world name rather than these Location
	 * worlds.
	 */
	private void loadRegionsData(FileConfiguration regionsConfig, String id) {
		MobRegionsData rData = new MobRegionsData(plugin);
		rData.setRegionId(id);
		rData.setWorld(regionsConfig.getString(id+".world"));
		double x = regionsConfig.getDouble(id+".p1.x");
		double y = regionsConfig.getDouble(id+".p1.y");
		double z = regionsConfig.getDouble(id+".p1.z");
		rData.setP1(new Location(plugin.getServer().getWorld(rData.getWorld()), x, y, z));
		x = regionsConfig.getDouble(id+".p2.x");
		y = regionsConfig.getDouble(id+".p2.y");
		z = regionsConfig.getDouble(id+".p2.z");
		rData.setP2(new Location(plugin.getServer().getWorld(rData.getWorld()), x, y, z));
		rData.setPriority(regionsConfig.getInt(id+".priority"));
		rData.setMinLevel(regionsConfig.getInt(id+".min-level"));
		rData.setMaxLevel(regionsConfig.getInt(id+".max-level"));
		// Without a mobs section the region keeps its empty map.
		if(regionsConfig.getConfigurationSection(id+".mobs") != null)
			rData.setMobs(regionsConfig.getConfigurationSection(id+".mobs").getValues(false));
		regionsData.add(rData);
	}
	
	/**
	 * Linear search that returns the first region with this id, or null.
	 */
	public MobRegionsData getMobRegionData(String id) {
		for(MobRegionsData rData : regionsData) {
			if(rData.getRegionId().equals(id))
				return rData;
		}
		return null;
	}
	
	public MobRegionsData getMobRegionData(Location loc) {
		double x = loc.getX();
		double y = loc.getY();
		double z = loc.getZ();
		MobRegionsData rDataAux = null;
		// Starting at -1 lets any region with priority 0 or more win. Strict > keeps the earlier
		// region on ties, and regions with negative priority never match.
		int priorityAux = -1;
		for(MobRegionsData rData : regionsData) {
			// Bounds are strict on each axis: with corners at x 0 and 10, x 10 is outside and 9.5
			// inside, and a box that is flat on any axis holds no point.
			if(x > Math.min(rData.getP1().getX(), rData.getP2().getX()) && x < Math.max(rData.getP1().getX(), rData.getP2().getX())
					&& y  > Math.min(rData.getP1().getY(), rData.getP2().getY()) && y < Math.max(rData.getP1().getY(), rData.getP2().getY())
					&& z  > Math.min(rData.getP1().getZ(), rData.getP2().getZ()) && z < Math.max(rData.getP1().getZ(), rData.getP2().getZ())
					&& loc.getWorld().getName().equals(rData.getWorld())
					&& rData.getPriority() > priorityAux) {
				rDataAux = rData;
				priorityAux = rData.getPriority();
			}
		}
		return rDataAux;
	}
	
	public ArrayList<MobRegionsData> getAllRegionsData() {
		return regionsData;
	}
}
