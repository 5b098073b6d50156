package rpg.extreme.extremeclasses;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.entity.CreatureSpawnEvent.SpawnReason;
import org.bukkit.inventory.ItemStack;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

import standin.Entities.PlayerImpl;
import standin.MemoryEconomy;
import standin.StandinServer;

/**
 * The shared fixture: the stand-in server loads ExtremeClasses from the built classes and its plugin.yml,
 * enables it with the default data files in a fresh folder, and Alex joins.
 */
public abstract class ServerFixture {
    /**
     * Each test gets a fresh folder, so data files never carry over between tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    protected StandinServer server;
    protected MemoryEconomy economy = new MemoryEconomy();
    protected ExtremeClasses plugin;
    protected File dataFolder;
    protected PlayerImpl alex;

    @Before
    public void startServer() throws Exception {
        server = new StandinServer(tmp.getRoot());
        // Subclasses return false from withEconomy to start without an Economy service.
        if (withEconomy()) {
            server.register(Economy.class, economy);
        }
        // Loading through the test's own class loader lets the cast to ExtremeClasses work.
        plugin = (ExtremeClasses) server.loadPlugin(getClass().getClassLoader());
        dataFolder = new File(tmp.getRoot(), "plugins/ExtremeClasses");
        // prepare runs after dataFolder is known and before enable. The files it writes are in
        // place when onEnable reads its data.
        prepare();
        server.enablePlugins();
        // Alex joins after enable, so the plugin's join handling applies to him.
        alex = server.join("Alex");
    }

    @After
    public void stopServer() {
        server.disablePlugins();
    }

    protected boolean withEconomy() {
        return true;
    }

    /** Hook to write data files before onEnable. */
    protected void prepare() throws Exception {
    }

    protected void write(String path, String... lines) throws Exception {
        File f = new File(dataFolder, path);
        // Missing folders such as classes/ or mobs/ are created first.
        f.getParentFile().mkdirs();
        // Lines are joined with "\n" without a trailing newline, and written as UTF-8 for the
        // accented text.
        Files.write(f.toPath(), String.join("\n", lines).getBytes(StandardCharsets.UTF_8));
    }

    /** Writes a mob region around the spawn where only Zombi appears, at that level. */
    protected void zombieRegion(int level) throws Exception {
        // The region covers x and z from -100 to 100 and y from 0 to 256. min-level equals
        // max-level, and Zombi is the only mob, at chance 1.0.
        write("mobs/mobRegions.yml", "Llanura: {world: world, p1: {x: -100, y: 0, z: -100}, p2: {x: 100, y: 256, z: 100},"
                + " priority: 1, min-level: " + level + ", max-level: " + level + ", mobs: {Zombi: 1.0}}");
    }

    /** A creature spawns naturally at x, y, z; returns the one standing there after the plugin's spawn rules. */
    protected LivingEntity spawnNaturally(EntityType type, double x, double y, double z) {
        server.getWorld().spawn(new Location(server.getWorld(), x, y, z), type, SpawnReason.NATURAL);
        // This relies on getEntities listing entities in the order added, so the newest is last.
        List<Entity> all = server.getWorld().getEntities();
        return (LivingEntity) all.get(all.size() - 1);
    }

    /** Alex, an op, spawns a custom item with /item spawn; returns it, taken off the ground. */
    protected ItemStack spawnItem(String name) {
        // /item spawn needs op.
        server.op("Alex");
        run(alex, "/item spawn " + name);
        List<Entity> all = server.getWorld().getEntities();
        Item drop = (Item) all.get(all.size() - 1);
        // The drop is taken out of the world. Its ItemStack is still returned.
        drop.remove();
        return drop.getItemStack();
    }

    /** The player types a command line; returns the messages it got, colours stripped, one per line. */
    protected String run(PlayerImpl p, String line) {
        // Counting first keeps earlier messages out of the result.
        int before = p.messages.size();
        server.dispatch(p, line);
        return said(p, before);
    }

    /**
     * Starting from 0 returns the player's whole message history.
     */
    protected String said(PlayerImpl p, int from) {
        StringBuilder out = new StringBuilder();
        for (String m : p.messages.subList(from, p.messages.size())) {
            // Every message gets a trailing "\n", so a single reply compares as "text\n".
            out.append(ChatColor.stripColor(m)).append('\n');
        }
        return out.toString();
    }
}
