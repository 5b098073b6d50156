// Stand-in for Bukkit's BlockState (not the real one).
package org.bukkit.block;

import org.bukkit.Material;

public interface BlockState {
    Material getType();
}
