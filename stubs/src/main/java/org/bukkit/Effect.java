// Stand-in for Bukkit's Effect (not the real one): effects are not shown by the stand-in server.
package org.bukkit;

public enum Effect {
    STEP_SOUND, SMOKE
}
