// Stand-in for Bukkit's Slime (not the real one).
package org.bukkit.entity;

public interface Slime extends LivingEntity {
}
