// Stand-in for Bukkit's Skeleton (not the real one).
package org.bukkit.entity;

public interface Skeleton extends Monster {
}
