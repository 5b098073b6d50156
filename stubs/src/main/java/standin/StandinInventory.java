// Stand-in for the Minecraft server's player inventory (not the real one): 36 slots, armour, held slot.
package standin;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/**
 * Holds 36 slots and 4 armour pieces, storing air as null. Unlike the server, setHeldItemSlot
 * accepts any slot, not just 0 to 8, and takeAll, which gives the death drops, empties both slots
 * and armour.
 */
public class StandinInventory implements PlayerInventory {
    private final ItemStack[] slots = new ItemStack[36];
    private final ItemStack[] armor = new ItemStack[4];
    private int held;

    private static ItemStack orNull(ItemStack item) {
        return item == null || item.getType() == Material.AIR ? null : item;
    }

    public ItemStack getItem(int slot) {
        return slots[slot];
    }

    public void setItem(int slot, ItemStack item) {
        slots[slot] = orNull(item);
    }

    public void remove(ItemStack item) {
        for (int i = 0; i < slots.length; i++) {
            if (item.equals(slots[i])) {
                slots[i] = null;
            }
        }
    }

    public ItemStack getItemInHand() {
        return slots[held] == null ? new ItemStack(Material.AIR) : slots[held];
    }

    public void setItemInHand(ItemStack item) {
        setItem(held, item);
    }

    public int getHeldItemSlot() {
        return held;
    }

    public void setHeldItemSlot(int slot) {
        held = slot;
    }

    public ItemStack getHelmet() {
        return armor[0];
    }

    public ItemStack getChestplate() {
        return armor[1];
    }

    public ItemStack getLeggings() {
        return armor[2];
    }

    public ItemStack getBoots() {
        return armor[3];
    }

    public void setHelmet(ItemStack item) {
        armor[0] = orNull(item);
    }

    public void setChestplate(ItemStack item) {
        armor[1] = orNull(item);
    }

    public void setLeggings(ItemStack item) {
        armor[2] = orNull(item);
    }

    public void setBoots(ItemStack item) {
        armor[3] = orNull(item);
    }

    /** Everything the player carries, as the server drops it on death; the inventory is emptied. */
    public java.util.List<ItemStack> takeAll() {
        java.util.List<ItemStack> all = new java.util.ArrayList<ItemStack>();
        for (ItemStack[] part : new ItemStack[][] {slots, armor}) {
            for (int i = 0; i < part.length; i++) {
                if (part[i] != null) {
                    all.add(part[i]);
                    part[i] = null;
                }
            }
        }
        return all;
    }
}
