/*
 * Rebuilds a player's state on respawn from their PlayerData: first the power source, full health,
 * level and attributes, then the skill items on the hotbar, then any items the plugin saved for
 * them. Skill items are colored leather chestplates in hotbar slots 0–8. Saved items fill free
 * main-inventory slots and drop at the respawn location once those run out.
 */
package rpg.extreme.extremeclasses.listeners;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Color;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.LeatherArmorMeta;

import rpg.extreme.extremeclasses.ExtremeClasses;
import rpg.extreme.extremeclasses.players.PlayerData;

public class RespawnListener implements Listener {

	ExtremeClasses plugin;
	
	public RespawnListener(ExtremeClasses plugin) {
		this.plugin = plugin;
	}
	
	@EventHandler
	public void onPlayerRespawn(final PlayerRespawnEvent e) {
		final Player p = e.getPlayer();
		PlayerData pData = plugin.getPlayersDataHandler().getPlayerData(p);
		pData.getPowerSource().reloadValueRespawn(p);
		pData.updatePlayerLife(p, p.getMaxHealth());
		p.setLevel(pData.getLevel());
		pData.reloadAttributesOnRespawn(p);
		//Se carga el inventario con las skills
		String[] hotkeys = pData.getSkillsHotkeys();
		// Reads entries 0–8 of the hotkey array; a null entry leaves that hotbar slot as it is.
		for(int i=0;i<9;i++) {
			if(hotkeys[i] != null) {
				String skillName = hotkeys[i];
				// Leather armor is used because its LeatherArmorMeta can take the skill's RGB
				// color.
				ItemStack item = new ItemStack(Material.LEATHER_CHESTPLATE);
				ItemMeta meta = item.getItemMeta();
				((LeatherArmorMeta)meta).setColor(Color.fromRGB(pData.getSkill(skillName).getColor()));
				meta.setDisplayName(ChatColor.DARK_PURPLE + "[S]" + skillName);
				List<String> lore = new ArrayList<String>();
				String[] skillInfo = pData.getSkill(skillName).getInfo();
				// Starts at 1, so the first info line is left out of the lore.
				for(int j=1;j<skillInfo.length;j++){
					lore.add(skillInfo[j]);
				}
				meta.setLore(lore);
				item.setItemMeta(meta);
				p.getInventory().setItem(i, item);
			}
		}
		//Se vuelven a dar los items guardados
		if(plugin.getSavedItems(p) != null) {
			for(ItemStack item : plugin.getSavedItems(p)) {
				int slot = getEmptySlot(p.getInventory());
				if(slot == -1)
					e.getRespawnLocation().getWorld().dropItemNaturally(e.getRespawnLocation(), item);
				else
					p.getInventory().setItem(slot, item);
			}
		}
	}
	
	/**
	 * Returns the first empty slot from 9 to 35, which leaves the skill hotbar alone, or -1 when
	 * all of them are occupied.
	 */
	private int getEmptySlot(PlayerInventory pInv) {
		for(int i=9;i<=35;i++) {
			if(pInv.getItem(i) == null)
				return i;
		}
		return -1;
	}
}
