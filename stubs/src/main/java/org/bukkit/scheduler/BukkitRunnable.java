// Stand-in for Bukkit's BukkitRunnable (not the real one): a task that can cancel itself.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {
    private BukkitScheduler scheduler;
    private int taskId = -1;

    public synchronized void runTaskTimer(Plugin plugin, long delay, long period) {
        scheduler = plugin.getServer().getScheduler();
        taskId = scheduler.scheduleSyncRepeatingTask(plugin, this, delay, period);
    }

    public synchronized void cancel() {
        if (scheduler != null) {
            scheduler.cancelTask(taskId);
        }
    }
}
