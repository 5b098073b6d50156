/*
 * Holds one configured custom item and turns it into the ItemStack that players receive. That item
 * has a name, material, level, damage range, price, rarity, persistence flag and six attribute
 * bonuses. The stack gets a rarity-coloured name and a lore listing level, damage, the non-zero
 * attributes and an optional persistence marker. The static methods work backwards from a stack:
 * they look for the ItemData whose coloured display name and material both match, among those
 * returned by the plugin's item handler. That ItemData is then used to roll damage, or to add or
 * subtract its attribute bonuses on a PlayerData when the held item changes; a stack with no match
 * falls back to the base damage and changes no attributes.
 */
package rpg.extreme.extremeclasses.items;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import rpg.extreme.extremeclasses.ExtremeClasses;
import rpg.extreme.extremeclasses.players.PlayerData;

public class ItemData {
	private String name;
	private int id;
	private Material material;
	private int level;
	private int minDamage;
	private int maxDamage;
	private boolean persistent;
	private double price;
	private Rarity rarity;
	private int strength = 0;
	private int stamina = 0;
	private int intellect = 0;
	private int agility = 0;
	private int discipline = 0;
	private int armor = 0;
	private ExtremeClasses plugin;
	
	public ItemData(ExtremeClasses plugin){
		this.plugin = plugin;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public Material getMaterial() {
		return material;
	}

	public void setMaterial(Material material) {
		this.material = material;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getMinDamage() {
		return minDamage;
	}

	public void setMinDamage(int minDamage) {
		this.minDamage = minDamage;
	}

	public int getMaxDamage() {
		return maxDamage;
	}

	public void setMaxDamage(int maxDamage) {
		this.maxDamage = maxDamage;
	}

	public boolean isPersistent() {
		return persistent;
	}

	public void setPersistent(boolean persistent) {
		this.persistent = persistent;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public void setRarity(Rarity rarity) {
		this.rarity = rarity;
	}
	
	/**
	 * The name must match exactly and is case-sensitive; any other string, such as "Strength" or
	 * "speed", is ignored and every attribute keeps its value, so a misspelt key gives a zero
	 * bonus.
	 */
	public void setAttributes(String attribute, int value) {
		if(attribute.equals("strength"))
			strength = value;
		else if(attribute.equals("stamina"))
			stamina = value;
		else if(attribute.equals("intellect"))
			intellect = value;
		else if(attribute.equals("agility"))
			agility = value;
		else if(attribute.equals("discipline"))
			discipline = value;
		else if(attribute.equals("armor"))
			armor = value;
	}
	
	/**
	 * Devuelve el objeto tal y como lo reciben los jugadores
	 */
	public ItemStack customize() {
		ItemStack item = new ItemStack(material);
		ItemMeta meta = item.getItemMeta();
		// Rarity must be set before this runs, because getDisplayName calls rarity.getColor().
		meta.setDisplayName(getDisplayName());
		// The lore runs in a fixed order: level, damage, the non-zero attributes, then the
		// persistence line. DisableItemsListener recognises persistent items by searching the lore
		// for that last word, so the word must stay the same.
		List<String> lore = new ArrayList<String>();
		// HeldItemListener.hasLevel lee el numero tras el primer espacio
		lore.add("Nivel: " + level);
		lore.add(ChatColor.WHITE + "Daño: " + minDamage + " - " + maxDamage);
		lore.addAll(getAttributesLines());
		if(persistent)
			lore.add(ChatColor.DARK_GRAY + "Persistente");
		meta.setLore(lore);
		item.setItemMeta(meta);
		return item;
	}
	
	/**
	 * Lineas con los atributos distintos de 0 del objeto
	 */
	public String attributesToString() {
		// Returns an empty string when every attribute is 0 and never ends with a newline. For
		// strength 3 and agility 1 it gives the red Fuerza line, one newline, then the yellow
		// Agilidad line.
		String atributos = "";
		for(String linea : getAttributesLines()){
			if(atributos.length() > 0)
				atributos += "\n";
			atributos += linea;
		}
		return atributos;
	}
	
	/**
	 * Zero attributes are skipped, so an item with no bonuses adds no lore lines; the order is
	 * strength, stamina, intellect, agility, discipline, armor.
	 */
	private List<String> getAttributesLines() {
		List<String> lineas = new ArrayList<String>();
		if(strength != 0)
			lineas.add(ChatColor.RED + "Fuerza: " + formatAttribute(strength));
		if(stamina != 0)
			lineas.add(ChatColor.GREEN + "Aguante: " + formatAttribute(stamina));
		if(intellect != 0)
			lineas.add(ChatColor.BLUE + "Intelecto: " + formatAttribute(intellect));
		if(agility != 0)
			lineas.add(ChatColor.YELLOW + "Agilidad: " + formatAttribute(agility));
		if(discipline != 0)
			lineas.add(ChatColor.DARK_PURPLE + "Disciplina: " + formatAttribute(discipline));
		if(armor != 0)
			lineas.add(ChatColor.DARK_GRAY + "Armadura: " + formatAttribute(armor));
		return lineas;
	}
	
	/**
	 * Positive values get an explicit plus sign and negatives keep their own minus: 3 becomes "+3"
	 * and -2 becomes "-2".
	 */
	private String formatAttribute(int value) {
		if(value > 0)
			return "+" + value;
		return "" + value;
	}
	
	private String getDisplayName() {
		return rarity.getColor() + name;
	}
	
	/**
	 * Devuelve el ItemData del objeto creado con customize(), o null si no lo es
	 */
	private static ItemData getItemData(ItemStack item) {
		// A stack maps back only when both its display name, which includes the rarity colour, and
		// its material match. A stack that was renamed, or whose ItemData later changed name,
		// rarity or material, returns null. The first match in the handler's list wins.
		if(item != null && item.hasItemMeta() && item.getItemMeta().hasDisplayName()){
			String displayName = item.getItemMeta().getDisplayName();
			for(ItemData iData : ExtremeClasses.getInstance().getItemDataHandler().getallItemData()){
				if(iData.getDisplayName().equals(displayName) && item.getType().equals(iData.getMaterial()))
					return iData;
			}
		}
		return null;
	}
	
	/**
	 * Daño del objeto: entre su minimo y su maximo, o el daño base si no es un objeto propio
	 */
	public static double getItemDamage(ItemStack item) {
		ItemData iData = getItemData(item);
		if(iData == null)
			return ExtremeClasses.getInstance().getBaseDamage();
		// The +1 makes the range inclusive. With min 4 and max 6, Math.random()*3 lies in [0,3),
		// the cast gives 0, 1 or 2, and the result is 4, 5 or 6.
		return iData.minDamage + (int) (Math.random() * (iData.maxDamage - iData.minDamage + 1));
	}
	
	/**
	 * Suma los atributos del objeto a los del jugador
	 */
	public static void reloadNewAttributesToPlayer(ItemStack item, PlayerData pData) {
		addAttributesToPlayer(getItemData(item), pData, 1);
	}
	
	/**
	 * Al cambiar de objeto en la mano quita los atributos del viejo y suma los del nuevo
	 */
	public static void reloadAttributesToPlayer(ItemStack newItem, ItemStack oldItem, PlayerData pData) {
		// The old item's bonuses are subtracted before the new one's are added. Swapping an item
		// with strength 3 for one with strength 1 takes a player at 8 to 5 and then to 6. A null
		// or non-custom stack on either side contributes nothing.
		addAttributesToPlayer(getItemData(oldItem), pData, -1);
		addAttributesToPlayer(getItemData(newItem), pData, 1);
	}
	
	/**
	 * signo is +1 to apply the item's bonuses and -1 to take them off. Each removal has to match
	 * an earlier addition of the same item, otherwise the player's totals drift away from their
	 * base.
	 */
	private static void addAttributesToPlayer(ItemData iData, PlayerData pData, int signo) {
		if(iData == null)
			return;
		pData.setStrength(pData.getStrength() + signo * iData.strength);
		pData.setStamina(pData.getStamina() + signo * iData.stamina);
		pData.setIntellect(pData.getIntellect() + signo * iData.intellect);
		pData.setAgility(pData.getAgility() + signo * iData.agility);
		pData.setDiscipline(pData.getDiscipline() + signo * iData.discipline);
		pData.setArmor(pData.getArmor() + signo * iData.armor);
	}
}
