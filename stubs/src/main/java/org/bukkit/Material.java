// Stand-in for Bukkit's Material (not the real one): the materials the plugin and its data files name.
package org.bukkit;

public enum Material {
    AIR(0, false), STONE(0, true), GRASS(0, true), DIRT(0, true), WATER(0, false), STATIONARY_WATER(0, false),
    ICE(0, true), FIRE(0, false), SIGN_POST(0, false), WALL_SIGN(0, false), SIGN(0, false),
    /**
     * These durabilities are one above Bukkit's; there BOW has 384 and DIAMOND_SWORD 1561.
     */
    BOW(385, false), ARROW(0, false), WOOD_SWORD(60, false), IRON_SWORD(251, false), DIAMOND_SWORD(1562, false),
    LEATHER_HELMET(56, false), LEATHER_CHESTPLATE(81, false), IRON_HELMET(166, false), IRON_CHESTPLATE(241, false), DIAMOND_CHESTPLATE(529, false),
    BLAZE_ROD(0, false), NETHER_WARTS(0, false), REDSTONE(0, false), ROTTEN_FLESH(0, false), BONE(0, false), GOLD_INGOT(0, false),
    PORK(0, false), GRILLED_PORK(0, false), RAW_CHICKEN(0, false), COOKED_CHICKEN(0, false), RAW_BEEF(0, false),
    COOKED_BEEF(0, false), RAW_FISH(0, false), COOKED_FISH(0, false), POTATO(0, false), BAKED_POTATO(0, false);

    private final short maxDurability;
    private final boolean solid;

    Material(int maxDurability, boolean solid) {
        this.maxDurability = (short) maxDurability;
        this.solid = solid;
    }

    public short getMaxDurability() {
        return maxDurability;
    }

    public boolean isSolid() {
        return solid;
    }

    public static Material getMaterial(String name) {
        try {
            return name == null ? null : valueOf(name);
        } catch (IllegalArgumentException ex) {
            return null;
        }
    }
}
