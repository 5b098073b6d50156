package rpg.extreme.extremeclasses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.EntityType;
import org.junit.Test;

import standin.StandinServer;

/** Jobs 1 and 2: enable and disable. */
public class PluginTest extends ServerFixture {

    @Test
    public void enableWritesDefaultsLogsAndRegistersCommands() {
        // Enable writes each of these default data files into the plugin folder.
        for (String f : new String[] {"config.yml", "classes/ExampleClass.yml", "classes/Skills.txt", "mobs/mobs.yml",
                "mobs/mobRegions.yml", "basicDamages.yml", "items/items.yml"}) {
            assertTrue(f, new File(dataFolder, f).exists());
        }
        assertTrue(server.output.contains("[INFO] [ExtremeClasses] Se han cargado 1 clases."));
        assertTrue(server.output.contains("[INFO] [ExtremeClasses] Se han cargado 3 items"));
        assertTrue(server.output.contains("[INFO] [ExtremeClasses] Se han cargado 2 mobs"));
        assertTrue(server.output.contains("[INFO] [ExtremeClasses] Se han cargado 1 regiones"));
        // Both the long command names and aliases such as ch, sk and cl must have an executor.
        for (String c : new String[] {"char", "ch", "skill", "sk", "item", "class", "cl", "group"}) {
            assertNotNull(c, plugin.getCommand(c).getExecutor());
        }
        // the tasks run: mana regenerates as ticks pass
        double mana = plugin.getPlayersDataHandler().getPlayerData(alex).getPowerSource().getValue();
        // Mana was read before setPower zeroed it, and 50 is what Alex had on joining; after 41
        // ticks a repeating task has put some back.
        server.dispatch(server.console, "/char setPower 0 Alex");
        server.tick(41);
        assertTrue(plugin.getPlayersDataHandler().getPlayerData(alex).getPowerSource().getValue() > 0);
        assertEquals(50, mana, 0);
    }

    @Test
    public void withoutEconomyOrDisabledInConfigNothingStarts() throws Exception {
        // a fresh server start: the plugin's classes in a class loader of their own, as the server loads a jar
        StandinServer noEconomy = new StandinServer(tmp.newFolder());
        noEconomy.loadPlugin(new URLClassLoader(new URL[] {new File("target/classes").toURI().toURL()}, getClass().getClassLoader()) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                // findLoadedClass returns a class this loader has already defined; calling
                // findClass a second time for the same name would throw LinkageError.
                Class<?> loaded = findLoadedClass(name);
                return loaded != null ? loaded : name.startsWith("rpg.") ? findClass(name) : super.loadClass(name, resolve);
            }
        });
        noEconomy.enablePlugins();
        // With no Economy registered, the load error is the only line of output.
        assertEquals(1, noEconomy.output.size());
        assertTrue(noEconomy.output.get(0).contains("ERROR LOADING EXTREME CLASSES!"));
        noEconomy.disablePlugins();

        File root = tmp.newFolder();
        new File(root, "plugins/ExtremeClasses").mkdirs();
        // enable: false is the whole config.
        Files.write(new File(root, "plugins/ExtremeClasses/config.yml").toPath(), "enable: false".getBytes());
        StandinServer off = new StandinServer(root);
        off.register(Economy.class, economy);
        // This server has an economy and uses the test's loader, so only the config switch keeps
        // the plugin from starting.
        off.loadPlugin(getClass().getClassLoader());
        off.enablePlugins();
        off.join("Bob");
        // Nothing is logged, not even on a join, and the classes folder is never created.
        assertTrue(off.output.isEmpty());
        assertFalse(new File(root, "plugins/ExtremeClasses/classes").exists());
        off.disablePlugins();
    }

    @Test
    public void disableSavesOnlinePlayersAndSavedItems() {
        run(alex, "/char");
        // Disabling writes Alex's player file and items/savedItems.yml.
        server.disablePlugins();
        YamlConfiguration saved = YamlConfiguration.loadConfiguration(new File(dataFolder, "players/alex.yml"));
        assertEquals("ExampleClass", saved.getString("class"));
        assertTrue(new File(dataFolder, "items/savedItems.yml").exists());
    }

    // issue 15 items 1, 4, 8, 10, 11: a class with no skills, an item with no rarity and a region with no mobs
    // still load, and a region with its corners reversed and a whole-number chance makes its custom mob
    @Test
    public void enableLoadsFilesThatLeaveOutOptionalKeys() throws Exception {
        // The fixture's server is disabled first; startServer below builds a new one on the same
        // folder, and the @After hook disables that new one.
        server.disablePlugins();
        write("classes/Guerrero.yml", "classname: Guerrero");
        write("items/items.yml", "Palo: {id: 1, material: STICK}");
        write("mobs/mobRegions.yml", "Vacia: {world: world, p1: {x: 200, y: 0, z: 200}, p2: {x: 300, y: 256, z: 300}}",
                "Llanura: {world: world, p1: {x: 100, y: 256, z: 100}, p2: {x: -100, y: 0, z: -100}, priority: 1,"
                + " min-level: 0, max-level: 0, mobs: {Zombi: 1}}");
        // ExampleClass.yml from the first enable is still in the folder, so 2 classes load.
        startServer();
        assertTrue(server.output.contains("[INFO] [ExtremeClasses] Se han cargado 2 clases."));
        assertTrue(server.output.contains("[INFO] [ExtremeClasses] Se han cargado 1 items"));
        assertTrue(server.output.contains("[INFO] [ExtremeClasses] Se han cargado 2 regiones"));
        // 3, 64, 3 lies in Llanura despite its reversed corners, and not in Vacia; its
        // whole-number chance of 1 and level 0 give a full-health level-0 Zombi.
        assertEquals("[0]Zombi (20.0/20.0)", spawnNaturally(EntityType.ZOMBIE, 3, 64, 3).getCustomName());
    }
}
