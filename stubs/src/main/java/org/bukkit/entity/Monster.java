// Stand-in for Bukkit's Monster (not the real one).
package org.bukkit.entity;

public interface Monster extends LivingEntity {
}
