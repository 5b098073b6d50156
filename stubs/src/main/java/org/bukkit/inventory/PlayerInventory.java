// Stand-in for Bukkit's PlayerInventory (not the real one): 36 slots (hotbar 0-8), armour and the held slot.
package org.bukkit.inventory;

public interface PlayerInventory {
    ItemStack getItem(int slot);

    void setItem(int slot, ItemStack item);

    void remove(ItemStack item);

    ItemStack getItemInHand();

    void setItemInHand(ItemStack item);

    int getHeldItemSlot();

    void setHeldItemSlot(int slot);

    ItemStack getHelmet();

    ItemStack getChestplate();

    ItemStack getLeggings();

    ItemStack getBoots();

    void setHelmet(ItemStack item);

    void setChestplate(ItemStack item);

    void setLeggings(ItemStack item);

    void setBoots(ItemStack item);
}
