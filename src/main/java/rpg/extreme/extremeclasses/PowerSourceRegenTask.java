/*
 * Asks each known player's power source to regenerate at a fixed interval, with the interval read
 * from the config and the repeating task started by the constructor.
 */
package rpg.extreme.extremeclasses;

import rpg.extreme.extremeclasses.players.PlayerData;

public final class PowerSourceRegenTask {

    ExtremeClasses plugin;
    long interval;

    public PowerSourceRegenTask(ExtremeClasses p) {
        plugin = p;
        // The period is 20 ticks times this value, so 3 schedules a regen every 60 ticks.
        interval = plugin.getConfig().getInt("power-regen-interval");
        regenTask();
    }

    public void regenTask() {
        plugin.getServer().getScheduler().scheduleSyncRepeatingTask(plugin, new Runnable() {
            public void run() {
                for (PlayerData pData : plugin.getPlayersDataHandler().getAllPlayersData()) {
                    pData.getPowerSource().regen();
                }
            }
        }, 0L, 20L * interval);
    }
}
