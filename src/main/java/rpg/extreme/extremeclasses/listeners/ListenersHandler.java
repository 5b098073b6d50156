/*
 * Registers the plugin's event listeners with the server's plugin manager as soon as an instance
 * is built. Each listener receives the plugin instance, and each registration names the plugin as
 * owner, so the server ties those handlers to this plugin. Building a second handler would
 * register every listener again, and the server would then call each handler once per
 * registration.
 */
package rpg.extreme.extremeclasses.listeners;

import org.bukkit.plugin.PluginManager;

import rpg.extreme.extremeclasses.ExtremeClasses;
import rpg.extreme.extremeclasses.skills.ArrowsListener;
import rpg.extreme.extremeclasses.skills.RayoListener;

public class ListenersHandler {

	ExtremeClasses plugin;
	
	public ListenersHandler(ExtremeClasses p) {
		plugin = p;
		// Registration runs inside the constructor, so creating this object is what switches the
		// listeners on.
		loadListeners();
	}
	
	/*
	 * Registramos todos los listener
	 */
	private void loadListeners() {
		// The plugin manager is fetched once and reused for all twenty registrations below.
		PluginManager plManager = plugin.getServer().getPluginManager();
		plManager.registerEvents(new JoinListener(plugin), plugin);
		plManager.registerEvents(new DisconnectListener(plugin), plugin);
		plManager.registerEvents(new EntityDeathListener(plugin), plugin);
		plManager.registerEvents(new DisableExpListener(plugin), plugin);
		plManager.registerEvents(new DisableItemsListener(plugin), plugin);
		plManager.registerEvents(new PlayerAttackPlayerListener(plugin), plugin);
		plManager.registerEvents(new RespawnListener(plugin), plugin);
		plManager.registerEvents(new HeldItemListener(plugin), plugin);
		plManager.registerEvents(new CraftItemListener(plugin), plugin);
		plManager.registerEvents(new HealthRegainListener(plugin), plugin);
		plManager.registerEvents(new EnviromentDamageListener(plugin), plugin);
		plManager.registerEvents(new MonsterSpawnListener(plugin), plugin);
		plManager.registerEvents(new MonsterDamageListener(plugin), plugin);
		plManager.registerEvents(new EntityKilledBySkillListener(plugin), plugin);
		plManager.registerEvents(new EntityDamagedBySkillListener(plugin), plugin);
		plManager.registerEvents(new ArrowsListener(plugin), plugin);
		plManager.registerEvents(new ItemGetDamageListener(plugin), plugin);
		plManager.registerEvents(new ClassSignListener(plugin), plugin);
		plManager.registerEvents(new ReduceFoodLossListener(plugin), plugin);
		plManager.registerEvents(new RayoListener(plugin), plugin);
	}
}
