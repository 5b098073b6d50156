// Stand-in for Bukkit's EntityType (not the real one): the kinds the stand-in server can spawn.
package org.bukkit.entity;

public enum EntityType {
    ZOMBIE, SKELETON, SPIDER, CREEPER, SLIME, PIG, COW, SHEEP, CHICKEN
}
