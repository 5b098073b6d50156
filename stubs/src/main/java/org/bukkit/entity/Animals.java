// Stand-in for Bukkit's Animals (not the real one).
package org.bukkit.entity;

public interface Animals extends LivingEntity {
}
