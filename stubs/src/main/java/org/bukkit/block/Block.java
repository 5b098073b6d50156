// Stand-in for Bukkit's Block (not the real one).
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public interface Block {
    Material getType();

    void setType(Material type);

    Block getRelative(BlockFace face);

    Location getLocation();

    World getWorld();

    BlockState getState();

    boolean breakNaturally();
}
