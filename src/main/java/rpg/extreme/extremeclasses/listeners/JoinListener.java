/*
 * On each player join, loads that player's saved data through the plugin's player data handler and
 * attaches a counter to the player as metadata.
 */
package rpg.extreme.extremeclasses.listeners;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.metadata.FixedMetadataValue;

import rpg.extreme.extremeclasses.ExtremeClasses;

public class JoinListener implements Listener {

	private ExtremeClasses plugin;

	public JoinListener(ExtremeClasses p) {
		plugin = p;
	}

	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent event) {

		Player p = event.getPlayer();

		// CARGAMOS LOS DATOS SI LOS TIENE SI NO NUEVOS
		plugin.getPlayersDataHandler().loadPlayerData(p);
		plugin.getPlayersDataHandler().getPlayerData(p);
		
		// Stores 0 under "hambreCont" on every join, so the counter starts from zero each time the
		// player joins.
		p.setMetadata("hambreCont", new FixedMetadataValue(plugin, 0));
	}

}
