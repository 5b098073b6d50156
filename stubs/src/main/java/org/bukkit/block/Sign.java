// Stand-in for Bukkit's Sign block state (not the real one).
package org.bukkit.block;

public interface Sign extends BlockState {
    String getLine(int index);

    void setLine(int index, String line);
}
