// Stand-in for Bukkit's LightningStrike (not the real one).
package org.bukkit.entity;

public interface LightningStrike extends Entity {
}
