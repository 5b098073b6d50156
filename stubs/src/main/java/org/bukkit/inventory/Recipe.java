// Stand-in for Bukkit's Recipe (not the real one).
package org.bukkit.inventory;

public interface Recipe {
    ItemStack getResult();
}
