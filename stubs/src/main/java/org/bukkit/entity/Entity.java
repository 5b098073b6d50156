// Stand-in for Bukkit's Entity (not the real one).
package org.bukkit.entity;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.metadata.Metadatable;
import org.bukkit.util.Vector;

public interface Entity extends Metadatable {
    Location getLocation();

    World getWorld();

    boolean teleport(Location loc);

    boolean teleport(Entity destination);

    List<Entity> getNearbyEntities(double x, double y, double z);

    Vector getVelocity();

    void setVelocity(Vector velocity);

    int getFireTicks();

    void setFireTicks(int ticks);

    boolean isOnGround();

    boolean isDead();

    boolean isValid();

    void remove();
}
