/*
 * Reads every class definition file in the plugin's classes folder once, at construction, and
 * keeps each one in memory as a ClassData. For each file it copies the price, level range,
 * attribute multipliers, item, armor and recipe lists, and tier. It also builds one Skill object
 * per level listed under each skill. Later calls look classes up by name or pick the default class
 * from this in-memory list.
 */
package rpg.extreme.extremeclasses.classes;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

import rpg.extreme.extremeclasses.ExtremeClasses;
import rpg.extreme.extremeclasses.skills.Skill;

public class ClassesDataHandler {
	private final ExtremeClasses plugin;
	private ArrayList<ClassData> classesData = new ArrayList<ClassData>();
	
	/**
	 * Each file whose name contains ".yml" is parsed and loaded in the order the directory listing
	 * returns, then the count and file names are logged.
	 */
	public ClassesDataHandler(ExtremeClasses plugin) throws InstantiationException, IllegalAccessException {
		this.plugin = plugin;
		File carpetaClases = new File(plugin.getDataFolder(),"/classes");
		File[] clasesExistentes = carpetaClases.listFiles();
		int numClasesCargadas=0;
		String clasesCargadas="";
		for(File f : clasesExistentes){
			if(f.getName().contains(".yml")){
				FileConfiguration classConfig = YamlConfiguration.loadConfiguration(f);
				loadClassData(classConfig);
				numClasesCargadas++;
				clasesCargadas=clasesCargadas + f.getName() + " ";
			}
		}
		plugin.getLogger().info("Se han cargado "+numClasesCargadas + " clases.");
		plugin.getLogger().info(clasesCargadas + ".");
	}	
	
	/**
	 * Carga en memoria la clase pasada por parametro
	 */
	private void loadClassData(FileConfiguration classConfig) throws InstantiationException, IllegalAccessException{
		ClassData cData = new ClassData(plugin);
		cData.setName(classConfig.getString("classname"));
		
		// The class is flagged as default only when the value read as a string equals "true"; a
		// missing key leaves the flag unset.
		if("true".equals(classConfig.getString("default")))
			cData.setDefaultClass(true);
		
		cData.setPrice(classConfig.getDouble("price"));
		
		cData.setPowerSource(classConfig.getString("power-source"));

		cData.setMinLevel(classConfig.getInt("minlevel"));
		
		cData.setMaxLevel(classConfig.getInt("maxlevel"));

		// A missing multiplier defaults to 1.0.
		cData.setAttributeMultiplier("strength", classConfig.getDouble("attributemultipliers.strength",1.0));
		cData.setAttributeMultiplier("stamina", classConfig.getDouble("attributemultipliers.stamina",1.0));
		cData.setAttributeMultiplier("intellect", classConfig.getDouble("attributemultipliers.intellect",1.0));
		cData.setAttributeMultiplier("agility", classConfig.getDouble("attributemultipliers.agility",1.0));
		cData.setAttributeMultiplier("discipline", classConfig.getDouble("attributemultipliers.discipline",1.0));
		cData.setAttributeMultiplier("armor", classConfig.getDouble("attributemultipliers.armor",1.0));
		
		cData.setNoPermittedWeapons(classConfig.getStringList("nopermitteditems"));
		
		cData.setNoPermittedArmors(classConfig.getStringList("nopermittedarmors"));
		
		cData.setPermittedRecipes(classConfig.getStringList("permittedrecipes"));

		// With no skills section the set is empty, so the class loads with no skills.
		Set<String> nombresSkills = classConfig.getConfigurationSection("skills") != null ? classConfig.getConfigurationSection("skills").getKeys(false) : new HashSet<String>();
		Skill nuevaSkill;
		for(String skill : nombresSkills){
			// Each child key under a skill is one level and becomes its own Skill instance; a key
			// such as "3" becomes level 3, and a non-numeric key throws NumberFormatException out
			// of the loader.
			Set<String> nivelesSkills = classConfig.getConfigurationSection("skills."+skill).getKeys(false);
			for(String nivel: nivelesSkills){
				try {
					ConfigurationSection section = classConfig.getConfigurationSection("skills."+skill+"."+nivel);
					// The skill key must match a class name in the skills package that has a
					// public no-argument constructor. An unknown name is logged and skipped, and
					// the remaining levels are still tried.
					nuevaSkill = (Skill) Class.forName("rpg.extreme.extremeclasses.skills."+skill).newInstance();
					nuevaSkill.setPlugin(plugin);					
					nuevaSkill.setLevel(Integer.parseInt(nivel));
					nuevaSkill.setCoolDown(section.getDouble("cooldown",0.0));
					nuevaSkill.setCost(section.getDouble("cost",0.0));
					nuevaSkill.setDamage(section.getDouble("damage",0.0));
					nuevaSkill.setValue(section.getDouble("value",0.0));
					nuevaSkill.setRange(section.getInt("range",0));
					nuevaSkill.setDuration(section.getDouble("duration",0.0));
					nuevaSkill.setAttribute(section.getString("attribute", " "));
					nuevaSkill.setAtrMulti(section.getDouble("atrMultiplier",0.0));
					nuevaSkill.setArea(section.getInt("area", 0));
					cData.addSkill(nuevaSkill);
				} catch (ClassNotFoundException e) {
					plugin.getLogger().info("ERROR: No existe la skill "+skill+". Esta bien escrito el nombre?");	

				}
			}
		}
		
		cData.setTier(classConfig.getInt("tier"));
		
		// Classes are appended in load order, so lookups return the first match when two share a
		// name or default flag.
		classesData.add(cData);
	}
		
	/**
	 * Matches names without regard to case, and logs and returns null when none matches.
	 */
	public ClassData getClassData(String className){		
		for(ClassData cData : classesData){
			if(cData.getName().equalsIgnoreCase(className))
				return cData;
		}
		plugin.getLogger().info("ERROR: No se ha encontrado la clase "+className);	
		return null;
	}
	
	/**
	 * Returns the first class flagged default. Otherwise it falls back to a class named
	 * "ExampleClass", whose lookup can itself log and return null.
	 */
	public ClassData getDefaultClassData(){		
		for(ClassData cData : classesData){
			if(cData.isDefaultClass())
				return cData;
		}
		plugin.getLogger().info("ERROR: No se ha encontrado la clase por defecto! Asignado a ExampleClass");	
		return getClassData("ExampleClass");
	}
}
