/*
 * Enforces class and level limits on the items a player holds, picks up and wears, and turns
 * hotbar slots bound to skills into skill triggers. Each handler looks up PlayerData through the
 * shared static plugin and, where needed, the player's ClassData. hasLevel reads a required level
 * from item lore, and getEmptySlot finds room in the main inventory. Disallowed hotbar items and
 * pickups go to slots 9–35, disallowed armor is dropped, and attributes are reloaded after hotbar
 * changes, inventory closes and drops.
 */
package rpg.extreme.extremeclasses.listeners;

import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerItemHeldEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

import rpg.extreme.extremeclasses.ExtremeClasses;
import rpg.extreme.extremeclasses.classes.ClassData;
import rpg.extreme.extremeclasses.items.ItemData;
import rpg.extreme.extremeclasses.players.PlayerData;

public class HeldItemListener implements Listener {

	/**
	 * Static, so the most recently constructed listener sets the plugin for all instances.
	 */
	static ExtremeClasses plugin;

	public HeldItemListener(ExtremeClasses plugin) {
		HeldItemListener.plugin = plugin;
	}

	@EventHandler
	public void onPlayerHeldItem(PlayerItemHeldEvent event) {
		Player p = event.getPlayer();
		if (!p.isDead()) {
			int slot = event.getNewSlot();
			PlayerInventory pInv = p.getInventory();
			pInv.getItem(slot);

			PlayerData pData = plugin.getPlayersDataHandler().getPlayerData(p);

			// A slot bound to a skill fires that skill and cancels the switch, so the held slot
			// stays the same and no attribute reload happens.
			if (pData.getSkillHotkey(slot) != null) {
				pData.getSkill(pData.getSkillHotkey(slot)).useSkill();
				event.setCancelled(true);
			}
			if (!event.isCancelled()) {
				// Runs only for a real slot change and passes both the new and the previous hotbar
				// item.
				ItemData.reloadAttributesToPlayer(pInv.getItem(slot),
						pInv.getItem(event.getPreviousSlot()), pData);
			}
		}
	}

	// En caso de que cambies los objetos de sitio
	// no sera posible hacerlos desde el inventario
	@EventHandler
	public void onPlayerCloseInventory(InventoryCloseEvent event) {
		Player p = (Player) event.getPlayer();
		if (!p.isDead()) {
			// Constantes para trabajar con las RPGClasses
			PlayerData pData = plugin.getPlayersDataHandler().getPlayerData(p);
			ClassData cData = plugin.getClassesDataHandler().getClassData(
					pData.getEntityClass());

			// Datos para cada item
			PlayerInventory pInv = p.getInventory();

			// Only hotbar slots 0–8 are checked, and items whose display name contains "[S]" are
			// left where they are.
			for (int i = 0; i < 9; i++) {
				ItemStack item = pInv.getItem(i);
				if (item != null) {
					String itemString = item.getType().toString();

					// Si no son habilidades revisamos
					if (!(item.hasItemMeta()
							&& item.getItemMeta().hasDisplayName() && item
							.getItemMeta().getDisplayName().contains("[S]"))) {

						// Si el arma no se puede equipar
						if (!cData.isWeaponPermitted(itemString)
								|| !cData.isArmorPermitted(itemString)
								|| !hasLevel(pData, item)) {

							// An item is moved when it fails the weapon check, the armor check or
							// the level check, so it must pass all three to stay.
							int emptySlot = getEmptySlot(pInv);
							if (emptySlot != -1) {
								pInv.setItem(emptySlot, item);
								pInv.setItem(i, new ItemStack(Material.AIR));
							} else {
								// With no free main slot, the item is dropped at the player's
								// location and the hotbar slot is cleared.
								p.getWorld().dropItem(p.getLocation(), item);
								pInv.setItem(i, null);
							}

							// Sent once for each item moved.
							p.sendMessage("Objeto/s no permitidos en la hotbar");
						}
					}
				}
			}
			// Esto es para el servidor
			p.updateInventory();
			// Carga los atributos del jugador
			pData.reloadAttributes();
		}
	}

	// Evento de recoger objetos
	@EventHandler
	public void onPlayerPickUpItem(PlayerPickupItemEvent event) {
		Player p = event.getPlayer();
		PlayerData pData = plugin.getPlayersDataHandler().getPlayerData(p);
		ClassData cData = plugin.getClassesDataHandler().getClassData(
				pData.getEntityClass());
		PlayerInventory pInv = p.getInventory();

		ItemStack item = event.getItem().getItemStack();
		String itemString = item.getType().toString();
		// Comprobaciones pertenecientes a clases y nivel
		if (!cData.isWeaponPermitted(itemString)
				|| !cData.isArmorPermitted(itemString)
				|| !hasLevel(pData, item)) {
			// Disallowed pickups skip the hotbar: the stack goes into the first free main slot,
			// the pickup is cancelled and the ground entity is removed so the item is not
			// duplicated.
			int emptySlot = getEmptySlot(pInv);
			if (emptySlot != -1) {
				pInv.setItem(emptySlot, event.getItem().getItemStack());
				event.setCancelled(true);
				event.getItem().remove();
				p.getWorld().playSound(p.getLocation(), Sound.ITEM_PICKUP, 1f, 5f);
			} else {
				// No puede pillar el item
				event.getItem().setPickupDelay(40);
				// With no free main slot, the item stays on the ground with a 40-tick pickup delay
				// before the next attempt.
				event.setCancelled(true);
				p.sendMessage("Tu mochila está llena!");
			}
		}
	}

	// Evento de equipar una armadura
	@EventHandler
	public void onEquipArmor(InventoryCloseEvent event) {
		Player p = (Player) event.getPlayer();
		PlayerData pData = plugin.getPlayersDataHandler().getPlayerData(p);
		if (!p.isDead()) {

			PlayerInventory pInv = p.getInventory();

			// Mete las 4 piezas en un array de items
			ItemStack[] armorEquippedArray = new ItemStack[4];

			// Get class data
			ClassData cData = plugin.getClassesDataHandler().getClassData(
					pData.getEntityClass());

			// Get armor of the player
			armorEquippedArray[0] = pInv.getHelmet();
			armorEquippedArray[1] = pInv.getChestplate();
			armorEquippedArray[2] = pInv.getLeggings();
			armorEquippedArray[3] = pInv.getBoots();

			// Check
			int aux = 0;
			// Array order matches the switch cases (0 helmet, 1 chestplate, 2 leggings, 3 boots);
			// aux also advances for empty slots so it stays in line.
			for (ItemStack armorPiece : armorEquippedArray) {
				if (armorPiece != null) {
					// Only the material name before the first underscore is checked, for example
					// DIAMOND_HELMET checks "DIAMOND".
					if (!cData.isArmorPermitted(armorPiece.getType()
							.toString().split("_")[0])
							|| !hasLevel(pData, armorPiece)) {

						switch (aux) {
						case 0:
							pInv.setHelmet(new ItemStack(Material.AIR));
							// The slot is cleared first, then the piece saved in the array is
							// dropped at the player.
							p.getWorld().dropItem(p.getLocation(),
									armorEquippedArray[aux]);
							break;
						case 1:
							pInv.setChestplate(new ItemStack(Material.AIR));
							p.getWorld().dropItem(p.getLocation(),
									armorEquippedArray[aux]);
							break;
						case 2:
							pInv.setLeggings(new ItemStack(Material.AIR));
							p.getWorld().dropItem(p.getLocation(),
									armorEquippedArray[aux]);
							break;
						case 3:
							pInv.setBoots(new ItemStack(Material.AIR));
							p.getWorld().dropItem(p.getLocation(),
									armorEquippedArray[aux]);
							break;
						}
						p.sendMessage("No puedes usar esta armadura");
					}
				}
				aux++;
			}
			p.updateInventory();
		}
	}

	@EventHandler
	public void onPlayerClickItem(InventoryClickEvent event) {
		Player p = (Player) event.getWhoClicked();
		PlayerData pData = plugin.getPlayersDataHandler().getPlayerData(p);

		ItemStack item = event.getCurrentItem();

		if (event.getClick().isKeyboardClick()) { // Detecta el número
			// A number key pressed over an inventory slot is cancelled when that hotbar number is
			// bound to a skill, so skill slots can't be swapped this way; drop presses are
			// excluded.
			if (event.getClick().compareTo(ClickType.DROP) != 0) {
				if (pData.getSkillHotkey(event.getHotbarButton()) != null) {
					event.setCancelled(true);
				}
			}
		}
		// Items with "[S]" in their name can't be moved by any click; a null current item or
		// display name ends in the caught NullPointerException and leaves the event as it is.
		try {
			if (item.hasItemMeta()) {
				if (item.getItemMeta().getDisplayName().contains("[S]")) {
					event.setCancelled(true);
				}
			}
		} catch (NullPointerException e) {

		}
	}

	@EventHandler
	public void onDropItem(PlayerDropItemEvent event) {
		Player p = event.getPlayer();
		PlayerData pData = plugin.getPlayersDataHandler().getPlayerData(p);
		// Attributes are recomputed after a drop, since the held item may have changed.
		pData.reloadAttributes();
	}
	
	private boolean hasLevel(PlayerData pData, ItemStack item) {
		int playerLevel = pData.getLevel();
		if (item.hasItemMeta()) {
			if (item.getItemMeta().hasLore()) {
				for(String s : item.getItemMeta().getLore()) {
					// The first lore line containing "Nivel" decides; its second space-separated
					// word must be an integer or parseInt throws, so "Nivel 12" requires level 12
					// or higher.
					if (s.contains("Nivel")) {
						int itemLevel = Integer.parseInt(s.split(" ")[1]);
						if (itemLevel > playerLevel) {
							return false;
						} else {
							return true;
						}
					}
				}			
			}
		}
		// Items without meta, without lore or without a level line have no requirement.
		return true;
	}
	
	private int getEmptySlot(PlayerInventory pInv) {
		// Searches only main storage slots 9–35, skipping the hotbar, and returns -1 when every
		// one is occupied.
		for(int i = 9; i <= 35; i++) {
			if (pInv.getItem(i) == null) {
				return i;
			}
			
		}
		return -1;
	}
}
