/*
 * Keeps an in-memory list of PlayerData for online players, backed by one YAML file per player
 * under the plugin's players folder. loadPlayerData reads the file or fills it with defaults,
 * rebuilds derived values such as the experience threshold, power source and maximum health, puts
 * the player on the shared vidaJugadores team and appends the record. removePlayerData reverses
 * this, writing the file back before dropping the record. getPlayerData finds a record by list
 * name and caches it in the player's pData metadata, which removePlayerData clears. The
 * constructor loads everyone already online, so a reload starts with a full list.
 */
package rpg.extreme.extremeclasses.players;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

import rpg.extreme.extremeclasses.ExtremeClasses;
import rpg.extreme.extremeclasses.classes.ClassData;

public final class PlayersDataHandler {

    private ExtremeClasses plugin;
    /**
     * Entries are matched by player list name in getPlayerData and removePlayerData.
     */
    private ArrayList<PlayerData> playersData = new ArrayList();

    public PlayersDataHandler(ExtremeClasses p) {
    	/*
    	En caso de reload o de la inicializacion del plugin
    	aprovechamos para cargar la informacion de los jugadores online
    	*/
        plugin = p;
        Player[] jugadoresOnline = p.getServer().getOnlinePlayers();
       	for(Player jOnline: jugadoresOnline){
       		File playerConfigFile = new File(plugin.getDataFolder()
        			, "/players/" + jOnline.getPlayerListName() + ".yml");
       		YamlConfiguration.loadConfiguration(playerConfigFile);
   			loadPlayerData(jOnline);
       	}
    }

    /**
     * Fills defaults only in memory; nothing reaches disk until savePlayerData runs on removal.
     * The class is the handler's default class, and power starts at mana.basemana.
     */
    private void createNewPlayerConfig(FileConfiguration pConfig) {
        pConfig.set("class", plugin.getClassesDataHandler().getDefaultClassData().getName());
        pConfig.set("level", 0);
        pConfig.set("exp", 0);
        pConfig.set("health", plugin.getBaseHealth());
        pConfig.set("power", plugin.getConfig().getInt("mana.basemana"));
    }

    public void loadPlayerData(Player p) {
        // The file name is the lowercased list name, the same as in savePlayerData, so load and
        // save use the same file.
        File playerConfigFile = new File(plugin.getDataFolder()
        		, "/players/" + p.getPlayerListName().toLowerCase() + ".yml");
        FileConfiguration pConfig = YamlConfiguration
                    .loadConfiguration(playerConfigFile);
        // A missing class key marks a new player, so defaults are filled before any value is read.
        if (pConfig.get("class") == null) {
            createNewPlayerConfig(pConfig);
        }
        PlayerData pData = new PlayerData();
        pData.setPlugin(plugin);
        pData.setName(p.getPlayerListName());
        String nombreClase = pConfig.getString("class");
        ClassData clase = plugin.getClassesDataHandler().getClassData(nombreClase);
        // A stored class name that no longer resolves falls back to the default class, so the
        // power-source lookup below always finds a class.
        if (clase == null) {
            pData.setEntityClass(plugin.getClassesDataHandler().getDefaultClassData().getName());
        } else {
        	pData.setEntityClass(nombreClase);
        }
        pData.setExp((float) pConfig.getDouble("exp"));
        pData.setLevel(pConfig.getInt("level"));
        // The experience threshold grows geometrically as baseexp * expmultiplier^level, e.g. 100
        // * 1.5^2 = 225 at level 2.
        pData.setExpTonextLevel((float) (plugin.getConfig().getInt("levels.baseexp")
                    * Math.pow(plugin.getConfig().getDouble("levels.expmultiplier")
                    ,pData.getLevel())));
        // Runs before the health formula below, which reads stamina.
        pData.reloadAttributes();
        String[] hotkeys = new String[9];
        List<? extends Object> listaHotKeys = pConfig.getList("skill-hotbar");
        // When the hotbar key is absent, every slot stays null; otherwise the first nine entries
        // are copied as strings.
        if (listaHotKeys != null) {
            for(int i = 0; i < 9; i++) {
                hotkeys[i] = ((String)listaHotKeys.get(i));
            }
        }
        pData.setSkillsHotkeys(hotkeys);
        //recargamos las habilidades
        pData.reloadSkills(false);
        //cargamos los cooldowns
        pData.reloadCoolDowns(pConfig.getStringList("skill-cooldowns"));
        //cargamos el valor del power source
        String powerSource = plugin.getClassesDataHandler().getClassData(pData.
                getEntityClass()).getPowerSource();
        pData.setPowerSource(powerSource ,pConfig.getInt("power") );
        //logica para la asignacion de vida
        double health;
        health = pConfig.getDouble("health");
        // Example: base 20, an increase of 2 per level at level 3, and stamina 5 with
        // staminalifeincrease 1 gives 20 + 6 + 5 = 31.
        double maxHealth = plugin.getBaseHealth()
                + plugin.getBaseHealthIncrease() * pData.getLevel()
                + pData.getStamina() * plugin.getConfig().getInt("staminalifeincrease");
        p.setMaxHealth(maxHealth);
        // Shows the hearts scaled to 20 whatever the real maximum is.
        p.setHealthScale(20);
        // Stored health is clamped to the new maximum, and a stored 0 leaves the player's current
        // health untouched.
        if(health > maxHealth){
            health = maxHealth;
        }
        if(health != 0){
            p.setHealth(health);
        }
        	
        //seteamos barra de xp del jugador = al nivel del jugador
        p.setLevel(pData.getLevel());
        //reseteamos el contador de tiempo en combate
        pData.setContadorTiempoCombate(0);
        pData.updatePlayerLife(p, health);
        //Añadimos la vida de los jugadores al scoreboard de los jugadores
        Scoreboard sb = plugin.getServer().getScoreboardManager().getMainScoreboard();
        // The team is created on first use, here and in removePlayerData.
        Team team = sb.getTeam("vidaJugadores");
        if (team == null){
        	team = sb.registerNewTeam("vidaJugadores");
        }
        team.addPlayer(p);
        playersData.add(pData);
    }

    /**
     * The first call scans the list and caches the match in metadata; later calls read the cache
     * directly. Returns null when no loaded record has the player's list name.
     */
    public PlayerData getPlayerData(Player p) {
        if (!p.hasMetadata("pData")) {
            for (PlayerData pData : playersData) {
                if (pData.getName().equals(p.getPlayerListName())) {
                    p.setMetadata("pData",
                            new FixedMetadataValue(plugin, pData));
                    return pData;
                }
            }
            return null;
        } else {
            return (PlayerData) (p.getMetadata("pData").get(0).value());
        }
    }

    public ArrayList<PlayerData> getAllPlayersData() {
        return this.playersData;
    }

    /**
     * Keeps the last record whose name matches, saves it with the player's current health, then
     * removes it from the list and clears the cached metadata so getPlayerData cannot return it
     * again.
     */
    public void removePlayerData(Player p) throws IOException {
    	//Removemos al jugador del team de vida
        PlayerData aux = new PlayerData();
        for (PlayerData pData : playersData) {
            if (pData.getName().equals(p.getPlayerListName())) {
                aux = pData;
            }
        }
        Scoreboard sb = plugin.getServer().getScoreboardManager().getMainScoreboard();
        Team team = sb.getTeam("vidaJugadores");
        if (team == null){
        	team = sb.registerNewTeam("vidaJugadores");
        }
        team.removePlayer(p);
        savePlayerData(aux, p);
        playersData.remove(aux);
        p.removeMetadata("pData", plugin);
    }

    /**
     * Reloads the existing file so that other keys in it are kept, overwrites the tracked keys and
     * writes the file back; an IO failure propagates to the caller.
     */
    private void savePlayerData(PlayerData pData, Player p)
            throws IOException {
        File playerConfigFile = new File(plugin.getDataFolder()
        		, "/players/" + p.getPlayerListName().toLowerCase() + ".yml");
        FileConfiguration playerConfig = YamlConfiguration
                    .loadConfiguration(playerConfigFile);
        playerConfig.set("class", pData.getEntityClass());
        playerConfig.set("level", pData.getLevel());
        playerConfig.set("exp", pData.getExp());
        playerConfig.set("health", p.getHealth());
        playerConfig.set("power", pData.getPowerSource().getValue());
        playerConfig.set("skill-hotbar", pData.getSkillsHotkeys());
        playerConfig.set("skill-cooldowns", pData.getCoolDowns());
        playerConfig.save(playerConfigFile);
    }

    public void swapClass(String newClass) {

    }
}
