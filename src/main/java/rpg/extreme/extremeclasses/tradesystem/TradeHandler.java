/*
 * Keeps the plugin's list of trades, which starts empty in the constructor; isTrading returns
 * false for every player.
 */
package rpg.extreme.extremeclasses.tradesystem;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

import rpg.extreme.extremeclasses.ExtremeClasses;

public class TradeHandler {

	private List<Trade> currentTrades;
	private ExtremeClasses plugin;

	public TradeHandler(ExtremeClasses p) {
		plugin = p;
		currentTrades = new ArrayList<Trade>();
	}

	/**
	 * Registers a repeating task on the server's main thread that first runs with no delay, then
	 * runs every 10 ticks.
	 */
	private void deleteCurrentTradesTask() {
		plugin.getServer().getScheduler()
				.scheduleSyncRepeatingTask(plugin, new Runnable() {
					
					@Override
					public void run() {
					}
				}, 0L, 10L);
	}

	public boolean isTrading(Player p) {
		return false;
	}
}
