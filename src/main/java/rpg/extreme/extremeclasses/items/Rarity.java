/*
 * Item quality tiers, each tied to the chat colour returned by getColor.
 */
package rpg.extreme.extremeclasses.items;

import org.bukkit.ChatColor;

public enum Rarity {

	POOR (ChatColor.GRAY),
	COMMON (ChatColor.WHITE),
	RARE (ChatColor.DARK_GREEN),
	EPIC (ChatColor.DARK_PURPLE),
	LEGENDARY (ChatColor.RED);
	ChatColor value;
	Rarity(ChatColor value){
		this.value=value;
	}
	public ChatColor getColor(){
		return this.value;
	}
}
