// Stand-in for Bukkit's Arrow (not the real one).
package org.bukkit.entity;

public interface Arrow extends Projectile {
}
