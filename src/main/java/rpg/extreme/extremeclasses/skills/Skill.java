/*
 * Base class for player skills: it keeps one skill's configured numbers, the caster with its
 * PlayerData, and the time of last use, while subclasses supply the copy, the cast and the info
 * text. haveCoolDown, hadPowerEnough and getTarget only check or search; they never record a use
 * or spend power. The last two need caster and casterData set first.
 */
package rpg.extreme.extremeclasses.skills;

import java.util.List;

import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.util.Vector;

import rpg.extreme.extremeclasses.ExtremeClasses;
import rpg.extreme.extremeclasses.players.PlayerData;

public abstract class Skill {
	
	// Distancia maxima (en bloques) entre la linea de vision y el objetivo
	private static final double DESVIO_MAXIMO = 2.0;
	
	protected String name;
	protected SkillType type;
	protected int color;
	protected int level;
	protected double cost;
	protected double coolDown;
	protected double damage;
	protected double value;
	protected double atrMulti;
	protected double duration;
	protected int range;
	protected int area;
	protected String attribute;
	/**
	 * Epoch milliseconds as from System.currentTimeMillis; left at 0, it puts the skill out of
	 * cooldown.
	 */
	protected long lastUse;
	protected ExtremeClasses plugin;
	protected Player caster;
	protected PlayerData casterData;
	
	public abstract Skill getCopiaSkill(Player p, PlayerData pData);
	
	public abstract void useSkill();
	
	public abstract String[] getInfo();
	
	/**
	 * Devuelve si la skill sigue en cooldown (segundos enteros desde el ultimo uso)
	 */
	public boolean haveCoolDown() {
		// Long division cuts elapsed time to whole seconds. With coolDown 3, a use 2.9 s ago gives
		// 2, so the skill is still cooling; at 3.0 s it is ready. A coolDown of 2.5 likewise
		// clears only at 3 whole seconds.
		return coolDown > (System.currentTimeMillis() - lastUse) / 1000;
	}
	
	/**
	 * Devuelve si el caster tiene poder suficiente para usar la skill
	 */
	public boolean hadPowerEnough() {
		// Only compares; no cost is taken here.
		if (casterData.getPowerSource().getValue() < cost) {
			caster.sendMessage("No tienes suficiente poder!");
			return false;
		}
		return true;
	}
	
	/**
	 * Devuelve la entidad viva mas cercana a la que mira el caster, dentro del
	 * alcance y a la vista, o null si no hay ninguna
	 */
	public LivingEntity getTarget() {
		Vector ojos = caster.getEyeLocation().toVector();
		Vector mirada = caster.getEyeLocation().getDirection().normalize();
		LivingEntity objetivo = null;
		// Starting at range rejects entities in the corners of the search box that lie beyond
		// range. Each accepted entity lowers the limit, so the nearest one wins, measured feet to
		// feet.
		double distanciaMinima = range;
		List<Entity> cercanas = caster.getNearbyEntities(range, range, range);
		for (Entity e : cercanas) {
			if (e instanceof LivingEntity) {
				LivingEntity le = (LivingEntity) e;
				double distancia = caster.getLocation().distance(le.getLocation());
				// The smaller of the feet and eye deviations counts, so aiming at either end of a
				// tall mob works.
				double desvio = Math.min(desvio(ojos, mirada, le.getLocation().toVector()),
						desvio(ojos, mirada, le.getEyeLocation().toVector()));
				if (distancia <= distanciaMinima && desvio <= DESVIO_MAXIMO && caster.hasLineOfSight(le)) {
					objetivo = le;
					distanciaMinima = distancia;
				}
			}
		}
		return objetivo;
	}
	
	/**
	 * Distancia de un punto a la linea de vision, o infinito si queda detras
	 */
	private double desvio(Vector ojos, Vector mirada, Vector punto) {
		// Bukkit's subtract alters the vector it is called on, here a fresh one from toVector.
		Vector haciaPunto = punto.subtract(ojos);
		double avance = haciaPunto.dot(mirada);
		if (avance <= 0) {
			// Points behind or level with the eyes always fail the DESVIO_MAXIMO test.
			return Double.MAX_VALUE;
		}
		double longitud = haciaPunto.length();
		// Pythagoras on the projection: a point 3 ahead and 4 aside has length 5, giving sqrt(25 -
		// 9) = 4. The max(0, ...) stops rounding from going negative.
		return Math.sqrt(Math.max(0, longitud * longitud - avance * avance));
	}

	public String getName() {
		return name;
	}

	public SkillType getType() {
		return type;
	}

	public int getColor() {
		return color;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public double getCost() {
		return cost;
	}

	public void setCost(double cost) {
		this.cost = cost;
	}

	public double getCoolDown() {
		return coolDown;
	}

	public void setCoolDown(double coolDown) {
		this.coolDown = coolDown;
	}

	public double getDamage() {
		return damage;
	}

	public void setDamage(double damage) {
		this.damage = damage;
	}

	public double getValue() {
		return value;
	}

	public void setValue(double value) {
		this.value = value;
	}

	public int getRange() {
		return range;
	}

	public void setRange(int range) {
		this.range = range;
	}

	public double getDuration() {
		return duration;
	}

	public void setDuration(double duration) {
		this.duration = duration;
	}

	public String getAttribute() {
		return attribute;
	}

	public void setAttribute(String attribute) {
		this.attribute = attribute;
	}

	public double getAtrMulti() {
		return atrMulti;
	}

	public void setAtrMulti(double atrMulti) {
		this.atrMulti = atrMulti;
	}

	public int getArea() {
		return area;
	}

	public void setArea(int area) {
		this.area = area;
	}

	public long getLastUse() {
		return lastUse;
	}

	public void setLastUse(long lastUse) {
		this.lastUse = lastUse;
	}

	public ExtremeClasses getPlugin() {
		return plugin;
	}

	public void setPlugin(ExtremeClasses plugin) {
		this.plugin = plugin;
	}

	public Player getCaster() {
		return caster;
	}

	public void setCaster(Player caster) {
		this.caster = caster;
	}

	public PlayerData getCasterData() {
		return casterData;
	}

	public void setCasterData(PlayerData casterData) {
		this.casterData = casterData;
	}
}
