/*
 * Holds one player's class progression and ties it to the live server player, looked up by name:
 * level and experience, six derived attributes, owned skill copies, hotbar slots bound to skills,
 * the power source and a combat counter. Experience enters through giveExp, which calls levelUp;
 * that recomputes attributes, the mana cap, equipment bonuses and max health in reloadAttributes,
 * then grants skills unlocked at the new level. The plugin reference supplies config values and
 * class data and must be set before any method that reads them, and entityClass must name a class
 * the handler returns data for. Skill hotkeys appear as leather chestplate items in hotbar slots 0
 * to 8, with display names carrying the [S] marker.
 */
package rpg.extreme.extremeclasses.players;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Color;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.LeatherArmorMeta;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

import rpg.extreme.extremeclasses.ExtremeClasses;
import rpg.extreme.extremeclasses.classes.ClassData;
import rpg.extreme.extremeclasses.items.ItemData;
import rpg.extreme.extremeclasses.powersource.Energy;
import rpg.extreme.extremeclasses.powersource.Fury;
import rpg.extreme.extremeclasses.powersource.Mana;
import rpg.extreme.extremeclasses.powersource.PowerSource;
import rpg.extreme.extremeclasses.skills.Skill;

public class PlayerData {
	private String name = "";
	private String entityClass = "";
	private int level = 0;
	private float exp = 0.0f;
	private double expTonextLevel = 0;
	
	private int strength = 0;
	private int stamina = 0;
	private int intellect = 0;
	private int agility = 0;
	private int discipline = 0;
	private int armor = 0;
	private ArrayList<Skill> skills = new ArrayList<Skill>();
	/**
	 * One entry per hotbar slot 0 to 8, holding the skill name bound to that slot; null marks a
	 * free slot.
	 */
	private String[] skillsHotkeys = new String[9];
	
	private PowerSource powerSource;
	private String nombreGrupo;
	/**
	 * A value above zero means the player is in combat, as isEnCombate reads it.
	 */
	private int contadorTiempoCombate;
	
	private ExtremeClasses plugin;
	
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getEntityClass() {
		return entityClass;
	}
	public void setEntityClass(String entityClass) {
		this.entityClass = entityClass;
	}
	public int getLevel() {
		return level;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public float getExp() {
		return exp;
	}
	public void setExp(float exp) {
		this.exp = exp;
	}
	public double getExpTonextLevel() {
		return expTonextLevel;
	}
	public void setExpTonextLevel(double expTonextLevel) {
		this.expTonextLevel = expTonextLevel;
	}
	public int getStrength() {
		return strength;
	}
	public void setStrength(int strength) {
		this.strength = strength;
	}
	public int getStamina() {
		return stamina;
	}
	public void setStamina(int stamina) {
		this.stamina = stamina;
	}
	public int getIntellect() {
		return intellect;
	}
	public void setIntellect(int intellect) {
		this.intellect = intellect;
	}
	public int getAgility() {
		return agility;
	}
	public void setAgility(int agility) {
		this.agility = agility;
	}
	public int getDiscipline() {
		return discipline;
	}
	public void setDiscipline(int discipline) {
		this.discipline = discipline;
	}
	public int getArmor() {
		return armor;
	}
	public void setArmor(int armor) {
		this.armor = armor;
	}
	public ArrayList<Skill> getSkills() {
		return skills;
	}
	/**
	 * Returns the first owned skill whose name matches ignoring case, or null when none does.
	 */
	public Skill getSkill(String skillName){
		for(Skill s : skills){
			if(s.getName().equalsIgnoreCase(skillName)){
				return s;
			}
		}
		return null;
	}
	public void setSkills(ArrayList<Skill> skills) {
		this.skills = skills;
	}
	
	public PowerSource getPowerSource() {
		return powerSource;
	}
	
	/**
	 * The string picks the subclass case-insensitively, and an unrecognised name leaves the
	 * current power source unchanged. Mana's cap is basemana + (int)(baseManaIncrease*level) +
	 * intellect*intellectmanaincrease; for example 100 + (int)(2.5*3 = 7.5 → 7) + 10*5 = 157.
	 * Intellect must already hold its final value, or the cap comes out too low. Only the mana
	 * branch refreshes the bar here.
	 */
	public void setPowerSource(String powerSource, int lastValue) {
		if(powerSource.equalsIgnoreCase("mana")){
			int maxMana = plugin.getConfig().getInt("mana.basemana") + (int)(plugin.getBaseManaIncrease()*this.getLevel())
							+ this.getIntellect() * plugin.getConfig().getInt("intellectmanaincrease");
			double manaRegen = plugin.getConfig().getDouble("mana.base-mana-regen");
			double disciplineManaRegen = plugin.getConfig().getDouble("discipline-mana-regen-increase");
			
			this.powerSource = new Mana(maxMana, lastValue, manaRegen, disciplineManaRegen, this);
			
			this.getPowerSource().barUpdate();
		}
		
		else if(powerSource.equalsIgnoreCase("energia") || powerSource.equalsIgnoreCase("energy")){
			this.powerSource = new Energy(lastValue, this);
		}
		else if(powerSource.equalsIgnoreCase("furia") || powerSource.equalsIgnoreCase("fury")){
			this.powerSource = new Fury(this);
		}

		
	}
	
	public Player getLidergrupo() {
		return plugin.getServer().getPlayer(nombreGrupo);
	}
	
	public String getNombreGrupo() {
		return nombreGrupo;
	}
	public void setNombreGrupo(String nombreGrupo) {
		this.nombreGrupo = nombreGrupo;
	}
	
	public int getContadorTiempoCombate() {
		return contadorTiempoCombate;
	}
	public void setContadorTiempoCombate(int contadorTiempoCombate) {
		// Registers with the plugin only on the move from 0 to a positive count, so refreshing the
		// counter during combat does not add the player again.
		if(this.contadorTiempoCombate == 0 && contadorTiempoCombate > 0)
			plugin.addPlayerOnCombat(this);
		this.contadorTiempoCombate = contadorTiempoCombate;
	}
	
	public String[] getSkillsHotkeys() {
		return skillsHotkeys;
	}
	public void setSkillsHotkeys(String[] skillsHotkeys) {
		this.skillsHotkeys = skillsHotkeys;
	}
	public boolean isEnCombate() {
		if(contadorTiempoCombate > 0){
			return true;
		}
		return false;
	}
	
	
	public ExtremeClasses getPlugin() {
		return plugin;
	}

	public void setPlugin(ExtremeClasses plugin) {
		this.plugin = plugin;
	}
	
	public void giveExp(float exp){
		// At the class's max level experience is ignored. A call levels up at most once, so any
		// surplus beyond one level stays in exp until the next call.
		if(level < plugin.getClassesDataHandler().getClassData(entityClass).getMaxLevel()){
			this.exp += exp;
			if(this.exp >= expTonextLevel){
				levelUp();
			}
		}
	}
	
	/**
	 * The player must be online, since p is used without a null check.
	 */
	private void levelUp() {
		Player p = plugin.getServer().getPlayer(name);
		level++;
		// Below the cap the surplus carries over, e.g. exp 130 against a need of 100 leaves 30;
		// reaching the cap resets exp to 0.
		if(level < plugin.getClassesDataHandler().getClassData(this.getEntityClass()).getMaxLevel()){
			exp = (float) (exp - expTonextLevel);
		}
		else
			exp = 0.0f;
		p.setLevel(level);
		p.sendMessage("Has subido al nievl "+level+"!");
		// Attributes are rebuilt before skills are granted, so new skill copies see the new
		// level's values.
		reloadAttributes();
		addNewSkills();
	}

	/**
	 * The next-level requirement is baseexp * expmultiplier^level, e.g. 100 * 1.5^2 = 225 at level
	 * 2. Each attribute is its start value plus level times the per-level gain, which is cast to
	 * int before that multiplication, so a gain of 2 * 1.2 = 2.4 counts as 2 per level and level 5
	 * adds 10 rather than 12.
	 */
	public void reloadAttributes(){
		expTonextLevel = (float) (plugin.getConfig().getInt("levels.baseexp") * Math.pow(plugin.getConfig().getDouble("levels.expmultiplier"), level));	
		strength = plugin.getStartStrength() + (level * (int)(plugin.getStrength() * plugin.getClassesDataHandler().getClassData(entityClass).getAttributeMultiplier("strength")));	
		stamina = plugin.getStartStamina() + (level * (int)(plugin.getStamina() * plugin.getClassesDataHandler().getClassData(entityClass).getAttributeMultiplier("stamina")));	
		intellect = plugin.getStartIntellect() + (level * (int)(plugin.getIntellect() * plugin.getClassesDataHandler().getClassData(entityClass).getAttributeMultiplier("intellect")));	
		agility = plugin.getStartAgility() + (level * (int)(plugin.getAgility() * plugin.getClassesDataHandler().getClassData(entityClass).getAttributeMultiplier("agility")));	
		discipline = plugin.getStartDiscipline() + (level * (int)(plugin.getDiscipline() * plugin.getClassesDataHandler().getClassData(entityClass).getAttributeMultiplier("discipline")));	
		armor = plugin.getStartArmor() + (level * (int)(plugin.getArmor() * plugin.getClassesDataHandler().getClassData(entityClass).getAttributeMultiplier("armor")));	
		
		// Only mana is rescaled here, and its current value is clipped so it never exceeds the new
		// cap, for example after stats drop.
		if(powerSource instanceof Mana){
			powerSource.setMaxValue(plugin.getConfig().getInt("mana.basemana") + (int)(plugin.getBaseManaIncrease()*this.getLevel()) 
								+ this.getIntellect() * plugin.getConfig().getInt("intellectmanaincrease"));
			if(powerSource.getValue() > powerSource.getMaxValue())
				powerSource.setValue(powerSource.getMaxValue());
		}
		
		Player p = plugin.getServer().getPlayer(name);
		PlayerInventory pInv = p.getInventory();
		
		// Held and worn items are passed back through ItemData so their bonuses are applied on top
		// of the base values computed above.
		ItemData.reloadNewAttributesToPlayer(p.getItemInHand(), this);
		ItemData.reloadNewAttributesToPlayer(pInv.getHelmet(), this);
		ItemData.reloadNewAttributesToPlayer(pInv.getChestplate(), this);
		ItemData.reloadNewAttributesToPlayer(pInv.getLeggings(), this);
		ItemData.reloadNewAttributesToPlayer(pInv.getBoots(), this);
		
		// Max health is baseHealth + baseHealthIncrease*level + stamina*staminalifeincrease, so it
		// must follow the stamina update above.
		p.setMaxHealth(plugin.getBaseHealth()+plugin.getBaseHealthIncrease()*this.getLevel()+stamina * plugin.getConfig().getInt("staminalifeincrease"));
	}
	
	/**
	 * Performs the same recalculation as reloadAttributes, but takes the respawning Player
	 * directly and sets the mana cap through setMaxValueOnRespawn.
	 */
	public void reloadAttributesOnRespawn(Player p){
		
		expTonextLevel = (float) (plugin.getConfig().getInt("levels.baseexp") * Math.pow(plugin.getConfig().getDouble("levels.expmultiplier"), level));	

		strength = plugin.getStartStrength() + (level * (int)(plugin.getStrength() * plugin.getClassesDataHandler().getClassData(entityClass).getAttributeMultiplier("strength")));
		stamina = plugin.getStartStamina() + (level * (int)(plugin.getStamina() * plugin.getClassesDataHandler().getClassData(entityClass).getAttributeMultiplier("stamina")));
		intellect = plugin.getStartIntellect() + (level * (int)(plugin.getIntellect() * plugin.getClassesDataHandler().getClassData(entityClass).getAttributeMultiplier("intellect")));
		agility = plugin.getStartAgility() + (level * (int)(plugin.getAgility() * plugin.getClassesDataHandler().getClassData(entityClass).getAttributeMultiplier("agility")));
		discipline = plugin.getStartDiscipline() + (level * (int)(plugin.getDiscipline() * plugin.getClassesDataHandler().getClassData(entityClass).getAttributeMultiplier("discipline")));
		armor = plugin.getStartArmor() + (level * (int)(plugin.getArmor() * plugin.getClassesDataHandler().getClassData(entityClass).getAttributeMultiplier("armor")));
		if(powerSource instanceof Mana){
			powerSource.setMaxValueOnRespawn(plugin.getConfig().getInt("mana.basemana") + (int)(plugin.getBaseManaIncrease()*this.getLevel()) 
							+ this.getIntellect() * plugin.getConfig().getInt("intellectmanaincrease"), p);
			if(powerSource.getValue() > powerSource.getMaxValue())
				powerSource.setValue(powerSource.getMaxValue());
		}
		PlayerInventory pInv = p.getInventory();
		ItemData.reloadNewAttributesToPlayer(p.getItemInHand(), this);
		ItemData.reloadNewAttributesToPlayer(pInv.getHelmet(), this);
		ItemData.reloadNewAttributesToPlayer(pInv.getChestplate(), this);
		ItemData.reloadNewAttributesToPlayer(pInv.getLeggings(), this);
		ItemData.reloadNewAttributesToPlayer(pInv.getBoots(), this);
		p.setMaxHealth(plugin.getBaseHealth()+plugin.getBaseHealthIncrease()*this.getLevel()+stamina * plugin.getConfig().getInt("staminalifeincrease"));
	}
	
	/**
	 * Name lookup ignores case; null or an unknown name yields 0 rather than an error.
	 */
	public int getAttribute(String atr){
		if(atr != null){
		if(atr.equalsIgnoreCase("strength")){
			return strength;
		}
		else if(atr.equalsIgnoreCase("stamina")){
			return stamina;
		}
		else if(atr.equalsIgnoreCase("intellect")){
			return intellect;
		}
		else if(atr.equalsIgnoreCase("agility")){
			return agility;
		}
		else if(atr.equalsIgnoreCase("discipline")){
			return discipline;
		}
		else if(atr.equalsIgnoreCase("armor")){
			return armor;
		}			}
		return 0;
	}

	/**
	 * Rebuilds the owned skills from the class list. With borrarHotbar set, every [S] item in
	 * slots 0 to 8 is removed and all hotkey bindings are cleared first; otherwise the existing
	 * bindings are redrawn at the end.
	 */
	public void reloadSkills(boolean borrarHotbar) {
		skills.clear();
		if(borrarHotbar){
		Player p = plugin.getServer().getPlayer(name);
		PlayerInventory pInv = p.getInventory();
		skillsHotkeys = new String[9];
		for(int i = 0; i < 9; i++){
			ItemStack item =  pInv.getItem(i);
			if(item != null && item.hasItemMeta() && item.getItemMeta().hasDisplayName() && item.getItemMeta().getDisplayName().contains("[S]")){
				skillsHotkeys[i] = null;
				// remove(item) drops every matching stack in the inventory, not only the one in
				// slot i.
				pInv.remove(item);
			}
		}}
		ClassData cData = plugin.getClassesDataHandler().getClassData(entityClass);
		List<Skill> skillsClase = cData.getSkills();
		for(Iterator<Skill> itr = skillsClase.iterator() ; itr.hasNext();){
			Skill s = itr.next();
			// Every skill at or below the player's level is added. An owned copy with the same
			// name is dropped only when its level is lower than the incoming one.
			if(level >= s.getLevel() ){
				if(skills.isEmpty()){
					skills.add(s.getCopiaSkill(plugin.getServer().getPlayer(name),this));
				}
				else{
					for(Iterator<Skill> itr2 = skills.iterator() ; itr2.hasNext();){
						Skill nuestraSkill = itr2.next();
						if(nuestraSkill.getName().equals(s.getName()) && nuestraSkill.getLevel() < s.getLevel())
							itr2.remove();
					}
				skills.add(s.getCopiaSkill(plugin.getServer().getPlayer(name),this));
				}
			}
		}
		 // Each non-null hotkey must name a skill now owned, because getSkill's result is
		 // dereferenced for colour and info.
		 String[] hotkeys = this.getSkillsHotkeys();
		 Player p = plugin.getServer().getPlayer(name);
	     for(int i = 0; i < 9; i++){
	    	if(hotkeys[i] != null){
	    		String skillName = hotkeys[i];
	    		ItemStack item = new ItemStack(Material.LEATHER_CHESTPLATE);
	    		ItemMeta meta = item.getItemMeta();
	    		((LeatherArmorMeta)meta).setColor(Color.fromRGB(this.getSkill(skillName).getColor()));
	    		meta.setDisplayName(ChatColor.DARK_PURPLE + "[S]" + skillName);
	    		List<String> lore = new ArrayList<String>();
	    		String[] skillInfo = this.getSkill(skillName).getInfo();
	    		// Info entry 0 is left out of the lore; the display name carries the skill name
	    		// instead.
	    		for(int j = 1; j < skillInfo.length; j++)
	    			lore.add(skillInfo[j]);
	    		meta.setLore(lore);
	    		item.setItemMeta(meta);
	    		p.getInventory().setItem(i, item);
	    	}
	     }
		 
		}

	/**
	 * Grants only skills whose unlock level equals the current level exactly, so it relies on
	 * being called once per level gained. New copies are gathered in skillsAAñadir and added after
	 * the loop, so the skills list is not changed while it is iterated, apart from the iterator's
	 * own remove.
	 */
	public void addNewSkills() {
		ClassData cData = plugin.getClassesDataHandler().getClassData(entityClass);
		List<Skill> skillsClase = cData.getSkills();
		List<Skill> skillsAAñadir = new ArrayList<Skill>();
		for(Skill s : skillsClase){
			if(level == s.getLevel() ){
				if(skills.isEmpty()){
					skills.add(s.getCopiaSkill(plugin.getServer().getPlayer(name),this));
					plugin.getServer().getPlayer(name).sendMessage("Has aprendido " + s.getName() + " nivel " + s.getLevel() + "!");
				}
				else{
					for(Iterator<Skill> itr = skills.iterator() ; itr.hasNext();){
						Skill nuestraSkill = itr.next();
						if(nuestraSkill.getName().equals(s.getName()) ){
							// An upgrade replaces the lower-level copy and rewrites the lore and
							// name of any hotbar item bound to that name; the item colour is kept.
							if(nuestraSkill.getLevel() < s.getLevel()){
								itr.remove();
								skillsAAñadir.add(s.getCopiaSkill(plugin.getServer().getPlayer(name),this));
								plugin.getServer().getPlayer(name).sendMessage("Has aprendido " + s.getName() + " nivel " + s.getLevel() + "!");
								Player p = plugin.getServer().getPlayer(name);
								PlayerInventory pInv = p.getInventory();
								for(int i = 0; i < 9; i++){
									if(skillsHotkeys[i] != null && skillsHotkeys[i].equals(nuestraSkill.getName())){
										ItemStack item =  pInv.getItem(i);
										ItemMeta meta = item.getItemMeta();
										List<String> lore = new ArrayList<String>();
							    		String[] skillInfo =  s.getInfo();
							    		for(int j = 1; j < skillInfo.length; j++)
							    			lore.add(skillInfo[j]);
							    		meta.setLore(lore);
							    		meta.setDisplayName(ChatColor.DARK_PURPLE + "[S]" + s.getName());
							    		item.setItemMeta(meta);
									}
								}
								break;
							}
						}						
						else if(!itr.hasNext()){
							skillsAAñadir.add(s.getCopiaSkill(plugin.getServer().getPlayer(name),this));
							plugin.getServer().getPlayer(name).sendMessage("Has aprendido " + s.getName() + " nivel " + s.getLevel() + "!");
						}
					}					
				}
			}
		}

		skills.addAll(skillsAAñadir);
	}

	/**
	 * Each entry is "name:lastUseMillis", the format getCoolDowns writes. An entry without a colon
	 * or with a non-numeric time throws, and names matching no owned skill are skipped.
	 */
	public void reloadCoolDowns(List<String> coolDownsList) {
		for(String s : coolDownsList){
			long coolDown = Long.parseLong(s.split(":")[1]);
			String skillName = s.split(":")[0];
			Skill skill = this.getSkill(skillName);
			if(skill != null){
				skill.setLastUse(coolDown);
				plugin.addSkillOnCooldown(skill);
			}
		}		
	}

	public List<String> getCoolDowns() {
		List<String> list = new ArrayList<String>();
		
		for(Skill s : skills){
			// The cooldown is compared in seconds against elapsed milliseconds divided by 1000
			// with integer division; for example, a 30 s cooldown used 12 s ago gives 30 > 12, so
			// it is still saved.
			if(s.getCoolDown() > (System.currentTimeMillis() - s.getLastUse())/1000){
				String skillAux = s.getName()+":"+s.getLastUse();
				list.add(skillAux);
			}
		}
	
		return list;
	}
	
	/**
	 * The hand must be empty. The loop looks for the first slot, other than the held one, that has
	 * no binding; the skill is then bound to and drawn in the currently held slot, and the
	 * selection moves to that free slot. If none is found, nothing is bound.
	 */
	public void setSkillHotkey(String skill){
		Player p = plugin.getServer().getPlayer(name);
		boolean colocado = false;
		if(p.getInventory().getItemInHand().getType().equals(Material.AIR)){
			int slotObjetivo = p.getInventory().getHeldItemSlot();
			for(int i = 0; i < 9; i++){
				if(i == slotObjetivo){
					
				}
				else if(this.getSkillHotkey(i) != null){
					
				}
				else{
					skillsHotkeys[plugin.getServer().getPlayer(name).getInventory().getHeldItemSlot()] = skill;
					ItemStack item = new ItemStack(Material.LEATHER_CHESTPLATE);
					ItemMeta meta = item.getItemMeta();
					
					((LeatherArmorMeta)meta).setColor(Color.fromRGB(this.getSkill(skill).getColor()));
					
					List<String> lore = new ArrayList<String>();
		    		String[] skillInfo =  this.getSkill(skill).getInfo();
		    		for(int j = 1; j < skillInfo.length; j++)
		    			lore.add(skillInfo[j]);
		    		meta.setLore(lore);
					meta.setDisplayName(ChatColor.DARK_PURPLE + "[S]" + skill);

					item.setItemMeta(meta);
					p.getInventory().setItemInHand(item);
					
					p.getInventory().setHeldItemSlot(i);
					colocado = true;
					break;
				}
			}
			if(!colocado)
				p.sendMessage(ChatColor.RED+"No puedes tener todas las casillas asignadas a skills!");
		}
		else{
			plugin.getServer().getPlayer(name).sendMessage(ChatColor.RED+"Tienes que tener las manos vacias para hacer eso!");
		}
	}

	/**
	 * pos must be 0 to 8. The slot is cleared only when a skill was bound to it.
	 */
	public void  removeSkillHotKey(int pos){
		if(skillsHotkeys[pos] != null){
			skillsHotkeys[pos] = null;
			Player p = plugin.getServer().getPlayer(name);
			p.getInventory().setItem(pos,new ItemStack(Material.AIR));
		}
	}

	public String getSkillHotkey(int pos) {
		return skillsHotkeys[pos];
	}
	
	public void updatePlayerLife(Player p, double newHealth){
		// Health is shown as a truncated whole percentage of max health; for example, 15 of 20
		// gives 75.
		int porcentajeHealth = (int)((newHealth / p.getMaxHealth()) *100);
		
		// The team and objective live on the server's main scoreboard and are created on first
		// use, so later calls reuse them.
		Scoreboard sb = plugin.getServer().getScoreboardManager().getMainScoreboard();
		Team team = sb.getTeam("vidaJugadores");
		if (team == null)
		     team = sb.registerNewTeam("vidaJugadores"); 
		
		Objective obj = sb.getObjective("vida");
	      if(obj == null)
	           obj = sb.registerNewObjective("vida", "vaca");
	      obj.setDisplaySlot(DisplaySlot.BELOW_NAME);
	      obj.setDisplayName(ChatColor.RED+"% Vida");
	      
	      obj.getScore(p).setScore(porcentajeHealth);

	}
}
