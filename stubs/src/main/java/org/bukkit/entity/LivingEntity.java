// Stand-in for Bukkit's LivingEntity (not the real one).
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public interface LivingEntity extends Entity {
    double getHealth();

    void setHealth(double health);

    double getMaxHealth();

    void setMaxHealth(double health);

    void damage(double amount);

    Player getKiller();

    String getCustomName();

    void setCustomName(String name);

    Location getEyeLocation();

    boolean hasLineOfSight(Entity other);

    EntityEquipment getEquipment();

    boolean addPotionEffect(PotionEffect effect);

    boolean hasPotionEffect(PotionEffectType type);

    <T extends Projectile> T launchProjectile(Class<? extends T> projectile);
}
