/*
 * Counts down each in-combat player's combat timer every 20 server ticks and drops players from
 * the plugin's in-combat collection once their timer is already zero, telling them if they are
 * online. The constructor schedules the repeating task itself, so creating an instance is enough
 * to start it.
 */
package rpg.extreme.extremeclasses;

import java.util.Iterator;

import rpg.extreme.extremeclasses.players.PlayerData;

public class CombatTimeTask {

    private final ExtremeClasses plugin;
    private final int totalTimeOnCombat;

    public CombatTimeTask(ExtremeClasses plugin) {
        this.plugin = plugin;
        this.totalTimeOnCombat = plugin.getConfig().getInt("timeoncombat");
        discountCombatTimeTask();
    }

    public void discountCombatTimeTask() {
        plugin.getServer().getScheduler().scheduleSyncRepeatingTask(plugin, new Runnable() {

            @Override
            public void run() {
                Iterator<PlayerData> itr = plugin.getPlayersOnCombat().iterator();
                while (itr.hasNext()) {
                    PlayerData pData = itr.next();
                    int tiempoActual = pData.getContadorTiempoCombate();
                    if (tiempoActual > 0) {
                        pData.setContadorTiempoCombate(tiempoActual - 1);
                    }
                    // Tests the value read before the decrement, so a timer of 2 becomes 1, then
                    // 0, and the player leaves combat on the third pass.
                    if (tiempoActual == 0) {
                        if (plugin.getServer().getPlayer(pData.getName())!= null) {
                            plugin.getServer().getPlayer(pData.getName()).sendMessage("Has salido de combate");
                        }
                        itr.remove();
                    }
                }
            }
        }, 0L, 20L);
    }
}
