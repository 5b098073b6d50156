// Stand-in for Bukkit's Fireball (not the real one).
package org.bukkit.entity;

public interface Fireball extends Projectile {
    void setIsIncendiary(boolean incendiary);

    void setBounce(boolean bounce);

    void setYield(float yield);
}
