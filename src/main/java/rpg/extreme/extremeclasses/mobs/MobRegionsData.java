/*
 * Describes one mob spawn region: a world name, two opposite corners, a priority, a level range
 * and a map from mob names to spawn chances. getRandomMob draws a name from that map, and
 * getRandomMobLevel draws a level from the range.
 */
package rpg.extreme.extremeclasses.mobs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.bukkit.Location;

import rpg.extreme.extremeclasses.ExtremeClasses;

public class MobRegionsData {
	
	private String regionId;
	private String world;
	private Location p1, p2;
	private int priority;
	private int minLevel, maxLevel;
	private Map<String, Object> mobs;
	
	ExtremeClasses plugin;
	
	/**
	 * mobs starts empty, so a region with no mobs yields null from getRandomMob.
	 */
	public MobRegionsData(ExtremeClasses plugin) {
		this.plugin = plugin;
		mobs = new HashMap<String, Object>();
	}

	public String getRegionId() {
		return regionId;
	}

	public void setRegionId(String regionId) {
		this.regionId = regionId;
	}

	public String getWorld() {
		return world;
	}

	public void setWorld(String world) {
		this.world = world;
	}

	public Location getP1() {
		return p1;
	}

	public void setP1(Location p1) {
		this.p1 = p1;
	}

	public Location getP2() {
		return p2;
	}

	public void setP2(Location p2) {
		this.p2 = p2;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public int getMinLevel() {
		return minLevel;
	}

	public void setMinLevel(int minLevel) {
		this.minLevel = minLevel;
	}

	public int getMaxLevel() {
		return maxLevel;
	}

	public void setMaxLevel(int maxLevel) {
		this.maxLevel = maxLevel;
	}

	public Map<String, Object> getMobs() {
		return mobs;
	}

	public void setMobs(Map<String, Object> mobs) {
		this.mobs = mobs;
	}

	public ExtremeClasses getPlugin() {
		return plugin;
	}

	public void setPlugin(ExtremeClasses plugin) {
		this.plugin = plugin;
	}
	
	/**
	 * Turns the chances into running totals in key order and returns the first name whose total
	 * exceeds a draw in [0,1). If keys iterate as zombie 0.3 then skeleton 0.5, the totals are 0.3
	 * and 0.8: a draw of 0.45 gives skeleton and 0.9 gives null.
	 */
	public String getRandomMob() {
		Double[] porcentajes = new Double[mobs.size()];
		int i=0;
		Double auxPorcentaje = 0.0;
		for(String nombre : mobs.keySet()) {
			if(mobs.get(nombre) instanceof Number) {
				Double porcentajeActual = ((Number) mobs.get(nombre)).doubleValue();
				porcentajes[i] = porcentajeActual+auxPorcentaje;
				auxPorcentaje = porcentajes[i];
			} else {
				plugin.getLogger().info("No hay porcentaje para el mob "+nombre);
				// A non-numeric chance repeats the previous total, so that mob can never be
				// picked.
				porcentajes[i] = auxPorcentaje;
			}
			i++;
		}
		Double random = Math.random();
		i=0;
		// The names come from the same unchanged key set, so index i lines up with porcentajes[i].
		List<String> nombresMobsAux = new ArrayList<String>(mobs.keySet());
		for(Double num : porcentajes) {
			if(random < num) {
				return nombresMobsAux.get(i);
			}
			i++;
		}
		return null;
	}
	
	public int getRandomMobLevel() {
		int diferenciaLevel = maxLevel-minLevel;
		if(diferenciaLevel == 0)
			return minLevel;
		else {
			Random ran = new Random();
			// nextInt(diff+1) gives 0..diff, so min 3 and max 7 yield levels 3 to 7 inclusive.
			int aux = ran.nextInt(diferenciaLevel+1);
			return minLevel+aux;
		}
	}
}
