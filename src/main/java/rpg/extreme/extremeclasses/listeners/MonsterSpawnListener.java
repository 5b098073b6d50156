/*
 * Replaces natural monster and slime spawns with plugin-defined mobs. For any spawn not marked
 * CUSTOM, the mob region at the spawn point is looked up; inside a region the vanilla mob is
 * removed and a random mob from that region is spawned in its place with a random level, scaled
 * health and a displayed name set through the mob utilities. Outside any region the mob is removed
 * only when "despawn-mob-out-region" is true.
 */
package rpg.extreme.extremeclasses.listeners;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Skeleton;
import org.bukkit.entity.Slime;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.inventory.ItemStack;

import rpg.extreme.extremeclasses.ExtremeClasses;
import rpg.extreme.extremeclasses.mobs.MobData;
import rpg.extreme.extremeclasses.mobs.MobRegionsData;
import rpg.extreme.extremeclasses.utils.MobDataUtils;

public class MonsterSpawnListener implements Listener {

	ExtremeClasses plugin;

	public MonsterSpawnListener(ExtremeClasses plugin) {
		this.plugin = plugin;
	}

	@EventHandler
	public void onMonsterSpawn(CreatureSpawnEvent e) {

		// Entities spawned through World.spawnEntity are CUSTOM, so skipping them keeps the
		// replacement spawned below from being replaced again.
		if (e.getSpawnReason().compareTo(CreatureSpawnEvent.SpawnReason.CUSTOM) != 0) {
			if (e.getEntity() instanceof Monster
					|| e.getEntity() instanceof Slime) {
				LivingEntity mon = e.getEntity();

				MobRegionsData rData = plugin.getRegionsDataHandler()
						.getMobRegionData(mon.getLocation());

				if (rData != null) {
					Location loc = mon.getLocation();
					// The vanilla mob is removed before the mob data is resolved, so a missing mob
					// or bad type leaves the spot empty.
					mon.remove();
					MobData mData = plugin.getMobDataHandler().getMobData(
							rData.getRandomMob());
					if (mData != null) {
						String mobId = mData.getId();
						int mobLevel = rData.getRandomMobLevel();
						String mobType = mData.getType();

						try {
							MobDataUtils util = plugin.getMobDataUtils();

							LivingEntity customMonster = (LivingEntity) plugin
									.getServer()
									.getWorld(rData.getWorld())
									.spawnEntity(
											loc,
											EntityType.valueOf(mobType
													.toUpperCase()));
							// Example: base health 20, 5 per level and level 3 give 35, used for
							// both max and current health.
							double mobHealth = mData.getBaseHealth()
									+ (mData.getHealthPerLevel() * mobLevel);

							customMonster.setMaxHealth(mobHealth);
							customMonster.setHealth(mobHealth);

							if (customMonster instanceof Skeleton) {
								customMonster
										.getEquipment()
										.setItemInHand(
												new ItemStack(Material.BOW));
								customMonster.getEquipment()
										.setItemInHandDropChance(0);
							}
							util.setInitialDisplayedName(customMonster, mobId,
									mobLevel, mobHealth);

						} catch (IllegalArgumentException exc) {
							plugin.getLogger().info(
									"Error. No existe el tipo " + mobType
											+ " en el monstruo " + mobId);
						}
					} else {
						plugin.getLogger().info(
								"Error. Imposible cargar un monstruo para la zona "
										+ rData.getRegionId());
					}
				} else {
					if (plugin.getConfig().getBoolean("despawn-mob-out-region")) {
						mon.remove();
					}
				}
			}
		}
	}
}
