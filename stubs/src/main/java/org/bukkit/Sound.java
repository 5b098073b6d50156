// Stand-in for Bukkit's Sound (not the real one): sounds are not played by the stand-in server.
package org.bukkit;

public enum Sound {
    ANVIL_LAND, FIZZ, GLASS, ENDERMAN_TELEPORT, ITEM_PICKUP, DIG_SNOW, FALL_BIG
}
