// Stand-in for Bukkit's EntityEquipment (not the real one).
package org.bukkit.inventory;

public interface EntityEquipment {
    ItemStack getItemInHand();

    void setItemInHand(ItemStack item);

    void setItemInHandDropChance(float chance);
}
