// Stand-in for Bukkit's World (not the real one): the members the plugin calls.
package org.bukkit;

import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.LightningStrike;
import org.bukkit.inventory.ItemStack;

public interface World {
    String getName();

    Block getBlockAt(int x, int y, int z);

    List<Entity> getEntities();

    Entity spawnEntity(Location loc, EntityType type);

    LightningStrike strikeLightningEffect(Location loc);

    Item dropItem(Location loc, ItemStack item);

    Item dropItemNaturally(Location loc, ItemStack item);

    boolean createExplosion(Location loc, float power, boolean setFire);

    void playSound(Location loc, Sound sound, float volume, float pitch);

    void playEffect(Location loc, Effect effect, int data);

    <T> void playEffect(Location loc, Effect effect, T data);
}
