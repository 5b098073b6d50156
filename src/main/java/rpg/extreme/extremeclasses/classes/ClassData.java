/*
 * Holds the settings of one character class: its name, price, power source, level range, tier, six
 * attribute multipliers, lists of barred weapons and armor, allowed recipes and skills. The
 * setters fill it in, and the check methods then test an item or recipe name against the stored
 * lists. The lists are stored as given, so the matching setter must run before its check or print
 * method is called.
 */
package rpg.extreme.extremeclasses.classes;

import java.util.ArrayList;
import java.util.List;

import rpg.extreme.extremeclasses.ExtremeClasses;
import rpg.extreme.extremeclasses.skills.Skill;

public class ClassData {
	private String name; 
	private boolean defaultClass = false;
	private double price;
	private String powerSource;
	private int minLevel;
	private int maxLevel;
	//0 = fuerza, 1 = aguante, 2 = intelecto, 3 = agilidad, 4 = disciplina, 5 = armor
	private double[] attributesMultiplier;
	private List<String> noPermittedWeapons;
	private List<String> noPermittedArmors;
	private List<String> permittedRecipes;
	private List<Skill> skills = new ArrayList<Skill>(); 
	private int tier;
	private ExtremeClasses plugin;
	
	public ClassData(ExtremeClasses plugin){
		this.plugin = plugin;
		// Every multiplier starts at 1.0, which leaves that attribute unchanged until
		// configuration sets it.
		attributesMultiplier = new double[]{1.0,1.0,1.0,1.0,1.0,1.0};
	}
	
	public String getName() {
		return name;
	}	

	public void setName(String name) {
		this.name = name;
	}

	public boolean isDefaultClass() {
		return defaultClass;
	}

	public void setDefaultClass(boolean defaultClass) {
		this.defaultClass = defaultClass;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}
	
	public String getPowerSource() {
		return powerSource;
	}

	public void setPowerSource(String powerSource) {
		this.powerSource = powerSource;
	}
	
	public int getMinLevel() {
		return minLevel;
	}

	public void setMinLevel(int minLevel) {
		this.minLevel = minLevel;
	}
	
	public int getMaxLevel() {
		return maxLevel;
	}

	public void setMaxLevel(int maxLevel) {
		this.maxLevel = maxLevel;
	}

	public double getAttributeMultiplier(String attribute){
		// Names are matched case-sensitively, and an unknown name gives the neutral 1.0 instead of
		// failing.
		if(attribute.equals("strength"))
			return attributesMultiplier[0];
		else if(attribute.equals("stamina"))
			return attributesMultiplier[1];
		else if(attribute.equals("intellect"))
			return attributesMultiplier[2];
		else if(attribute.equals("agility"))
			return attributesMultiplier[3];
		else if(attribute.equals("discipline"))
			return attributesMultiplier[4];
		else if(attribute.equals("armor"))
			return attributesMultiplier[5];
		else
			return 1.0;
	}
	
	/**
	 * Returns the backing array itself, so writes to it change this class's multipliers.
	 */
	public double[] getAttributesMultiplier() {
		return attributesMultiplier;
	}
	
	public void setAttributeMultiplier(String attribute, double value) {
		// An unknown attribute name is ignored and no slot changes.
		if(attribute.equals("strength"))
			attributesMultiplier[0] = value;
		else if(attribute.equals("stamina"))
			attributesMultiplier[1] = value;	
		else if(attribute.equals("intellect"))
			attributesMultiplier[2] = value;
		else if(attribute.equals("agility"))
			attributesMultiplier[3] = value;
		else if(attribute.equals("discipline"))
			attributesMultiplier[4] = value;
		else if(attribute.equals("armor"))
			attributesMultiplier[5] = value;	
	}
	
	public void setNoPermittedWeapons(List<String> noPermittedWeapon) {
		noPermittedWeapons = noPermittedWeapon;
	}
	
	/**
	 * Devuelve si un arma es permitida dado su nombre
	 */
	public boolean isWeaponPermitted(String weapon){
		// A weapon is barred if listed by name, or if "*" is listed and "-name" is not; with
		// ["*","-BOW"], "BOW" passes and "SWORD" is barred. A direct listing wins even when
		// "-name" is also present.
		if(noPermittedWeapons.contains(weapon) || (noPermittedWeapons.contains("*") && !noPermittedWeapons.contains("-"+weapon)))
			return false;
		else
			return true;
		
	}
	
	public void setNoPermittedArmors(List<String> noPermittedArmors) {
		this.noPermittedArmors = noPermittedArmors;
	}
	
	/**
	 * Devuelve si una armadura es permitida dado su nombre
	 */
	public boolean isArmorPermitted(String armor){
		// Only the text before the first underscore is matched, so "DIAMOND_CHESTPLATE" is checked
		// as "DIAMOND"; a name with no underscore is used whole.
		String armorName = armor.split("_")[0];
		if((noPermittedArmors.contains("*") && !noPermittedArmors.contains("-"+armorName)) || noPermittedArmors.contains(armorName))
			return false;
		else
			return true;
	}

	public void setPermittedRecipes(List<String> permittedRecipes) {
		this.permittedRecipes = permittedRecipes;
	}

	
	/**
	 * Devuelve si una receta es permitida dado su nombre
	 */
	public boolean isRecipePermitted(String recipe){
		// This list works the other way round: a recipe is allowed if listed, or if "*" is listed
		// without "-recipe".
		if((permittedRecipes.contains("*") && !permittedRecipes.contains("-"+recipe)) || permittedRecipes.contains(recipe))
			return true;
		else
			return false;
			
	}

	public List<Skill> getSkills() {
		return skills;
	}


	public void addSkill(Skill skill) {
		skills.add(skill);
	}
	
	public String printNoPermittedWeapons(){
		// List.toString gives the bracketed form, such as "[BOW, SHIELD]".
		return noPermittedWeapons.toString();		
	}

	public String printNoPermittedArmor(){
		return noPermittedArmors.toString();
	}

	public String printPermittedRecipes(){
		return permittedRecipes.toString();
	}

	public int getTier() {
		return tier;
	}

	public void setTier(int tier) {
		this.tier = tier;
	}

	public ExtremeClasses getPlugin() {
		return plugin;
	}

	public void setPlugin(ExtremeClasses plugin) {
		this.plugin = plugin;
	}

	
}
