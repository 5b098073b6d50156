// Stand-in for Bukkit's Player (not the real one).
package org.bukkit.entity;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;

public interface Player extends HumanEntity, CommandSender, OfflinePlayer {
    String getName();

    String getPlayerListName();

    int getLevel();

    void setLevel(int level);

    float getExp();

    void setExp(float exp);

    double getHealthScale();

    void setHealthScale(double scale);

    float getWalkSpeed();

    void setWalkSpeed(float speed);

    int getFoodLevel();

    void updateInventory();
}
