/*
 * Starts the plugin when the config key "enable" is true and a Vault economy provider is
 * registered. Setup copies any missing default files into the data folder, reads the starting
 * attributes, per-level attributes and health, mana and damage bases from config, and loads
 * basicDamages.yml. It then builds the handlers and tasks, binds the commands and restores saved
 * item lists. Other code reaches this state through the static getInstance and the getters. Saved
 * items are kept per lowercased player list name, written to items/savedItems.yml on disable and
 * read back on enable.
 */
package rpg.extreme.extremeclasses;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

import rpg.extreme.extremeclasses.classes.ClassesDataHandler;
import rpg.extreme.extremeclasses.commands.CommandChar;
import rpg.extreme.extremeclasses.commands.CommandClass;
import rpg.extreme.extremeclasses.commands.CommandGroup;
import rpg.extreme.extremeclasses.commands.CommandItem;
import rpg.extreme.extremeclasses.commands.CommandSkill;
import rpg.extreme.extremeclasses.groups.GroupHandler;
import rpg.extreme.extremeclasses.items.ItemDataHandler;
import rpg.extreme.extremeclasses.listeners.ListenersHandler;
import rpg.extreme.extremeclasses.mobs.MobDataHandler;
import rpg.extreme.extremeclasses.mobs.MobRegionsDataHandler;
import rpg.extreme.extremeclasses.players.PlayerData;
import rpg.extreme.extremeclasses.players.PlayersDataHandler;
import rpg.extreme.extremeclasses.skills.Skill;
import rpg.extreme.extremeclasses.utils.MobDataUtils;

public class ExtremeClasses extends JavaPlugin {

    private ClassesDataHandler classesDataHandler;
    private PlayersDataHandler playersDataHandler;
    private MobDataHandler MobDataHandler;
    private MobRegionsDataHandler regionsDataHandler;
    private ItemDataHandler itemDataHandler;
    private GroupHandler groupsHandler;
    private ListenersHandler listenersHandler;
    private PowerSourceRegenTask powerSourceRegen;
    private MobDataUtils mobDataUtils;
    private CombatTimeTask combatTime;
    /**
     * Created only when dynamic-skill-cooldown is true; otherwise it stays null and
     * addSkillOnCooldown drops every skill.
     */
    private CooldownTimeTask coolDowntimeTask;
    private FileConfiguration basicDamages;
    /**
     * Stays null unless onEnable passes both the enable flag and the economy check, and onDisable
     * relies on that to skip shutdown work.
     */
    private HashMap<String, ArrayList<ItemStack>> savedItems;
    /**
     * Callers get this live list, so their changes affect it directly; addPlayerOnCombat appends
     * without checking for duplicates.
     */
    private ArrayList<PlayerData> playersOnCombat = new ArrayList<PlayerData>();
    /**
     * Static and filled by setupEconomy; it stays null when no Economy provider is registered.
     */
    private static Economy iConomy = null;
    /**
     * Read from the startattributes.* keys; a missing key reads as 0.
     */
    private int startStrength, startStamina, startIntellect, startAgility, startDiscipline, startArmor;
    /**
     * Per-level gains read from the attributesperlevel.* keys; a missing key reads as 0.
     */
    private int Strength, Stamina, Intellect, Agility, Discipline, Armor;
    private double baseHealth, baseHealthIncrease, baseHealthRegen, baseManaIncrease, baseDamage;
    /**
     * Assigned only after the economy check succeeds, so getInstance returns null when setup never
     * ran.
     */
    private static ExtremeClasses instance;

    @Override
    public void onEnable() {
        // Everything below is gated; when the flag is false no handler, command executor or
        // savedItems map is created.
        if (getConfig().getBoolean("enable") == true) {
            if (setupEconomy()) {
                saveDefaultConfig();
                instance = this;
                // Each default file is copied only when absent, and saveResource is called with
                // false so edited files on disk are never overwritten.
                if (!new File(this.getDataFolder(), "classes/ExampleClass.yml").exists()) {
                    this.saveResource("classes/ExampleClass.yml", false);
                }
                if (!new File(this.getDataFolder(), "classes/Skills.txt").exists()) {
                    this.saveResource("classes/Skills.txt", false);
                }
                if (!new File(this.getDataFolder(), "mobs/mobs.yml").exists()) {
                    this.saveResource("mobs/mobs.yml", false);
                }
                if (!new File(this.getDataFolder(), "mobs/mobRegions.yml").exists()) {
                    this.saveResource("mobs/mobRegions.yml", false);
                }
                if (!new File(this.getDataFolder(), "basicDamages.yml").exists()) {
                    this.saveResource("basicDamages.yml", false);
                }
                if (!new File(this.getDataFolder(), "items/items.yml").exists()) {
                    this.saveResource("items/items.yml", false);
                }

                // Must exist before reloadSavedItems fills it; being non-null is also what
                // onDisable checks.
                savedItems = new HashMap<String, ArrayList<ItemStack>>();

                startStrength = getConfig().getInt("startattributes.strength");
                startStamina = getConfig().getInt("startattributes.stamina");
                startIntellect = getConfig().getInt("startattributes.intellect");
                startAgility = getConfig().getInt("startattributes.agility");
                startDiscipline = getConfig().getInt("startattributes.discipline");
                startArmor = getConfig().getInt("startattributes.armor");

                Strength = getConfig().getInt("attributesperlevel.strength");
                Stamina = getConfig().getInt("attributesperlevel.stamina");
                Intellect = getConfig().getInt("attributesperlevel.intellect");
                Agility = getConfig().getInt("attributesperlevel.agility");
                Discipline = getConfig().getInt("attributesperlevel.discipline");
                Armor = getConfig().getInt("attributesperlevel.armor");

                baseHealth = getConfig().getDouble("health.base-health");
                baseHealthIncrease = getConfig().getDouble("health.base-health-increase");
                baseHealthRegen = getConfig().getDouble("health.base-health-regen");
                baseManaIncrease = getConfig().getDouble("mana.base-mana-increase");
                baseDamage = getConfig().getDouble("base-damage");

                // Reads the data folder copy, which the step above created if it was missing.
                File basicDamagesFile = new File(this.getDataFolder(), "basicDamages.yml");
                basicDamages = YamlConfiguration.loadConfiguration(basicDamagesFile);

                setupEconomy();
                listenersHandler = new ListenersHandler(this);
                // If construction fails the error is logged and setup continues, leaving
                // getClassesDataHandler returning null.
                try {
                    classesDataHandler = new ClassesDataHandler(this);
                } catch (InstantiationException | IllegalAccessException ex) {
                    Logger.getLogger(ExtremeClasses.class.getName()).log(Level.SEVERE, null, ex);
                }
                playersDataHandler = new PlayersDataHandler(this);
                itemDataHandler = new ItemDataHandler(this);
                powerSourceRegen = new PowerSourceRegenTask(this);
                combatTime = new CombatTimeTask(this);
                mobDataUtils = new MobDataUtils(this);
                MobDataHandler = new MobDataHandler(this);
                regionsDataHandler = new MobRegionsDataHandler(this);
                groupsHandler = new GroupHandler(this);
                if (getConfig().getBoolean("dynamic-skill-cooldown") == true) {
                    coolDowntimeTask = new CooldownTimeTask(this);
                }

                // Each alias reuses the executor object of its main command, so ch, sk and cl
                // share one instance with char, skill and class. The main command must therefore
                // be bound first.
                getCommand("char").setExecutor(new CommandChar(this));
                getCommand("ch").setExecutor(getCommand("char").getExecutor());
                getCommand("skill").setExecutor(new CommandSkill(this));
                getCommand("sk").setExecutor(getCommand("skill").getExecutor());
                getCommand("item").setExecutor(new CommandItem(this));
                getCommand("class").setExecutor(new CommandClass(this));
                getCommand("cl").setExecutor(getCommand("class").getExecutor());
                getCommand("group").setExecutor(new CommandGroup(this));

                // Runs after every handler exists, so attribute recalculation can use the config
                // values read above.
                for (PlayerData pData : playersDataHandler.getAllPlayersData()) {
                    pData.reloadAttributes();
                }
                // Players already online, for example after a server reload, get the "hambreCont"
                // counter reset to 0.
                for (Player p : getServer().getOnlinePlayers()) {
                    p.setMetadata("hambreCont", new FixedMetadataValue(this, 0));
                }
                reloadSavedItems();
            } else {
                getLogger().info(ChatColor.RED + "ERROR LOADING EXTREME CLASSES!: You need Vault and some economy plugin in order to use ExtremeClasses!");
            }
        }
    }

    @Override
    public void onDisable() {
        // Nothing was set up when the plugin is disabled in config or no economy was found
        if (savedItems == null) {
            return;
        }
        // Items are written before player data is removed, so a failure in removal does not lose
        // saved items.
        saveItems();
        for (Player p : getServer().getOnlinePlayers()) {
            try {
                // An IOException for one player is logged and the loop moves on to the rest.
                playersDataHandler.removePlayerData(p);
            } catch (IOException ex) {
                Logger.getLogger(ExtremeClasses.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        System.gc();
    }

    /**
     * Looks up the Vault Economy registration and returns true only when a provider ends up
     * stored. With no registration iConomy keeps its previous value, which is null on the first
     * call.
     */
    private boolean setupEconomy() {
        RegisteredServiceProvider<Economy> economyProvider = getServer().getServicesManager().getRegistration(Economy.class);
        if (economyProvider != null) {
            iConomy = economyProvider.getProvider();
        }

        return (iConomy != null);
    }

    public static ExtremeClasses getInstance() {
        return instance;
    }

    public PlayersDataHandler getPlayersDataHandler() {
        return playersDataHandler;
    }

    public ClassesDataHandler getClassesDataHandler() {
        return classesDataHandler;
    }

    public MobDataHandler getMobDataHandler() {
        return MobDataHandler;
    }

    public MobRegionsDataHandler getRegionsDataHandler() {
        return regionsDataHandler;
    }

    public ItemDataHandler getItemDataHandler() {
        return itemDataHandler;
    }

    public MobDataUtils getMobDataUtils() {
        return mobDataUtils;
    }

    public GroupHandler getGroupsHandler() {
        return groupsHandler;
    }

    public FileConfiguration getBasicDamagesConfiguration() {
        return basicDamages;
    }

    public CombatTimeTask getCombatTime() {
        return combatTime;
    }

    /**
     * Returns the shared list itself, not a copy.
     */
    public ArrayList<PlayerData> getPlayersOnCombat() {
        return playersOnCombat;
    }

    public void addPlayerOnCombat(PlayerData pData) {
        playersOnCombat.add(pData);
    }

    /**
     * Null when no economy provider was found.
     */
    public static Economy getiConomy() {
        return iConomy;
    }

    /**
     * Does nothing when dynamic skill cooldown is disabled in config.
     */
    public void addSkillOnCooldown(Skill s) {
        if (coolDowntimeTask != null) {
            coolDowntimeTask.addSkillOnCooldown(s);
        }
    }

    /**
     * The key is the player's list name in lowercase, so "Steve" and "steve" map to the same
     * entry. Returns null when nothing is stored.
     */
    public ArrayList<ItemStack> getSavedItems(Player p) {
        return savedItems.get(p.getPlayerListName().toLowerCase());
    }

    /**
     * A null list is ignored, so it cannot clear an existing entry; a non-null list replaces any
     * earlier list under the same key.
     */
    public void addItems(Player p, ArrayList<ItemStack> items) {
        if (items != null) {
            savedItems.put(p.getPlayerListName().toLowerCase(), items);
        }
    }

    /**
     * Builds a fresh YAML document from the map and overwrites the file, so keys no longer in the
     * map disappear. createSection is immediately replaced by set. For example, key "steve"
     * holding two stacks becomes a top-level "steve" entry with a two-element serialized list. On
     * IOException only a console message is printed.
     */
    private void saveItems() {
        File savedItemsFile = new File(this.getDataFolder(), "/items/savedItems.yml");
        FileConfiguration savedItemsConfig = new YamlConfiguration();
        Iterator<String> itr = savedItems.keySet().iterator();
        while (itr.hasNext()) {
            String nombre = itr.next();
            savedItemsConfig.createSection(nombre);
            savedItemsConfig.set(nombre, savedItems.get(nombre));
        }
        try {
            savedItemsConfig.save(savedItemsFile);
        } catch (IOException ex) {
            System.out.println("ERROR: No se pudo guardar el file \"savedItems\"");

        }

    }

    /**
     * loadConfiguration yields an empty configuration when the file is missing, so a first run
     * adds nothing. Keys come back exactly as written, already lowercased by addItems. getList
     * gives null for a key that is not a list, and the cast to ArrayList is unchecked.
     */
    private void reloadSavedItems() {
        File savedItemsFile = new File(this.getDataFolder(), "/items/savedItems.yml");
        FileConfiguration savedItemsConfig = YamlConfiguration.loadConfiguration(savedItemsFile);
        Iterator<String> itr = savedItemsConfig.getKeys(false).iterator();
        while (itr.hasNext()) {
            String nombre = itr.next();
            savedItems.put(nombre, (ArrayList<ItemStack>) savedItemsConfig.getList(nombre));
        }
    }

    /**
     * The getters below return values read once in onEnable; they are 0 until then and do not
     * follow later config edits.
     */
    public int getStartStrength() {
        return startStrength;
    }

    public int getStartStamina() {
        return startStamina;
    }

    public int getStartIntellect() {
        return startIntellect;
    }

    public int getStartAgility() {
        return startAgility;
    }

    public int getStartDiscipline() {
        return startDiscipline;
    }

    public int getStartArmor() {
        return startArmor;
    }

    /**
     * Per-level attribute gains from the attributesperlevel section.
     */
    public int getStrength() {
        return Strength;
    }

    public int getStamina() {
        return Stamina;
    }

    public int getIntellect() {
        return Intellect;
    }

    public int getAgility() {
        return Agility;
    }

    public int getDiscipline() {
        return Discipline;
    }

    public int getArmor() {
        return Armor;
    }

    /**
     * Health, mana and damage bases read as doubles; a missing key reads as 0.0.
     */
    public double getBaseHealth() {
        return baseHealth;
    }

    public double getBaseHealthIncrease() {
        return baseHealthIncrease;
    }

    public double getBaseHealthRegen() {
        return baseHealthRegen;
    }

    public double getBaseManaIncrease() {
        return baseManaIncrease;
    }

    public double getBaseDamage() {
        return baseDamage;
    }
}
