// Stand-in for Bukkit's ItemStack (not the real one): type, amount, durability and meta, saved to YAML.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Color;
import org.bukkit.Material;
import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.LeatherArmorMeta;

import standin.StandinItemMeta;

public class ItemStack implements Cloneable, ConfigurationSerializable {
    private Material type;
    private int amount;
    private short durability;
    private StandinItemMeta meta;

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public short getDurability() {
        return durability;
    }

    public void setDurability(short durability) {
        this.durability = durability;
    }

    public boolean hasItemMeta() {
        return meta != null && !meta.isEmpty();
    }

    public ItemMeta getItemMeta() {
        return meta != null ? meta.clone() : StandinItemMeta.forType(type);
    }

    public boolean setItemMeta(ItemMeta itemMeta) {
        meta = itemMeta == null ? null : ((StandinItemMeta) itemMeta).clone();
        return true;
    }

    @Override
    public ItemStack clone() {
        ItemStack copy = new ItemStack(type, amount);
        copy.durability = durability;
        copy.setItemMeta(meta);
        return copy;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ItemStack)) {
            return false;
        }
        ItemStack o = (ItemStack) obj;
        return type == o.type && amount == o.amount && durability == o.durability && hasItemMeta() == o.hasItemMeta()
                && (!hasItemMeta() || meta.equals(o.meta));
    }

    @Override
    public int hashCode() {
        return type.hashCode() * 31 + amount;
    }

    @Override
    public String toString() {
        return "ItemStack{" + type + " x " + amount + (hasItemMeta() ? ", " + meta : "") + "}";
    }

    /**
     * The map layout is this stub's own: Bukkit writes amount only when it is not 1 and puts the
     * meta under a single meta key.
     */
    public Map<String, Object> serialize() {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("type", type.name());
        map.put("amount", amount);
        map.put("damage", (int) durability);
        if (hasItemMeta()) {
            if (meta.hasDisplayName()) {
                map.put("name", meta.getDisplayName());
            }
            if (meta.hasLore()) {
                map.put("lore", new ArrayList<String>(meta.getLore()));
            }
            if (meta instanceof LeatherArmorMeta) {
                map.put("color", ((LeatherArmorMeta) meta).getColor().asRGB());
            }
        }
        return map;
    }

    @SuppressWarnings("unchecked")
    public static ItemStack deserialize(Map<String, Object> map) {
        // A missing amount or damage throws NullPointerException here; Bukkit's deserialize falls
        // back to 1 and 0.
        ItemStack item = new ItemStack(Material.getMaterial((String) map.get("type")), ((Number) map.get("amount")).intValue());
        item.durability = ((Number) map.get("damage")).shortValue();
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName((String) map.get("name"));
        meta.setLore((List<String>) map.get("lore"));
        if (map.containsKey("color")) {
            ((LeatherArmorMeta) meta).setColor(Color.fromRGB(((Number) map.get("color")).intValue()));
        }
        item.setItemMeta(meta);
        return item;
    }
}
