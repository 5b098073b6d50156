// Stand-in for the Minecraft server (not the real one): one world, players, plugins loaded from plugin.yml,
// events, commands, a tick scheduler, services and the main scoreboard, all in memory. Its public helpers
// (join, quit, respawn, damage, ...) are what the real server does when a player acts or the world changes.
package standin;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.ScoreboardManager;
import org.yaml.snakeyaml.Yaml;

public class StandinServer implements Server, PluginManager, BukkitScheduler, ServicesManager, ScoreboardManager {
    private final File root;
    private final StandinWorld world = new StandinWorld(this, "world");
    private final Map<String, Entities.PlayerImpl> players = new LinkedHashMap<String, Entities.PlayerImpl>();
    private final List<JavaPlugin> plugins = new ArrayList<JavaPlugin>();
    private final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();
    private final Set<String> defaultPermissions = new HashSet<String>();
    private final Set<String> ops = new HashSet<String>();
    private final Map<Class<?>, Object> services = new HashMap<Class<?>, Object>();
    private final StandinScoreboard scoreboard = new StandinScoreboard();
    private final Map<Integer, Task> tasks = new LinkedHashMap<Integer, Task>();
    private int nextTaskId = 1;
    private long currentTick;
    /** Every line the server printed: console messages, plugin log lines and "[Name] text" for players. */
    public final List<String> output = new ArrayList<String>();
    /** Whether printed lines also go to standard output. */
    public boolean echo;
    public final ConsoleCommandSender console = new ConsoleCommandSender() {
        public void sendMessage(String message) {
            print(ChatColor.stripColor(message));
        }

        public String getName() {
            return "CONSOLE";
        }

        public boolean hasPermission(String node) {
            return true;
        }
    };

    private static final class Task {
        final Runnable runnable;
        long next;
        final long period;

        Task(Runnable runnable, long next, long period) {
            this.runnable = runnable;
            this.next = next;
            this.period = period;
        }
    }

    /** A server whose plugins keep their data in root/plugins/<name>/. */
    public StandinServer(File root) {
        this.root = root;
        HandlerList.unregisterAll(null);
    }

    void print(String line) {
        output.add(line);
        if (echo) {
            System.out.println(line);
        }
    }

    // ---- plugins ----

    /** Loads a plugin jar: plugin.yml's main, name, commands and permissions. */
    public JavaPlugin loadPlugin(File jar) throws Exception {
        return loadPlugin(new URLClassLoader(new URL[] {jar.toURI().toURL()}, StandinServer.class.getClassLoader()));
    }

    @SuppressWarnings("unchecked")
    public JavaPlugin loadPlugin(ClassLoader loader) throws Exception {
        Map<String, Object> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = (Map<String, Object>) new Yaml().load(in);
        }
        final String name = (String) description.get("name");
        Map<String, PluginCommand> own = new HashMap<String, PluginCommand>();
        Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description.get("commands");
        if (declared != null) {
            for (Map.Entry<String, Map<String, Object>> c : declared.entrySet()) {
                Object usage = c.getValue() == null ? null : c.getValue().get("usage");
                // Only the name and usage are read; aliases and a command's permission are not
                // registered, unlike Bukkit.
                PluginCommand command = new PluginCommand(c.getKey(), usage == null ? "" : usage.toString());
                own.put(c.getKey().toLowerCase(), command);
                commands.put(c.getKey().toLowerCase(), command);
            }
        }
        Map<String, Map<String, Object>> permissions = (Map<String, Map<String, Object>>) description.get("permissions");
        if (permissions != null) {
            for (Map.Entry<String, Map<String, Object>> p : permissions.entrySet()) {
                // Only a default of true is kept here; Bukkit also honours op and not op defaults.
                if (p.getValue() != null && "true".equals(String.valueOf(p.getValue().get("default")))) {
                    defaultPermissions.add(p.getKey());
                }
            }
        }
        Logger logger = Logger.getAnonymousLogger();
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            public void publish(LogRecord r) {
                print("[" + r.getLevel() + "] [" + name + "] " + ChatColor.stripColor(r.getMessage())
                        + (r.getThrown() == null ? "" : " " + r.getThrown()));
            }

            public void flush() {
            }

            public void close() {
            }
        });
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main"), true, loader).newInstance();
        plugin.init(this, name, new File(root, "plugins/" + name), own, logger);
        plugins.add(plugin);
        return plugin;
    }

    public void enablePlugins() {
        for (JavaPlugin plugin : plugins) {
            // An exception from onEnable stops the loop here; Bukkit logs it and goes on to the
            // next plugin.
            plugin.onEnable();
        }
    }

    /** Disables every plugin: onDisable, then its listeners and the tasks are dropped. */
    public void disablePlugins() {
        for (JavaPlugin plugin : plugins) {
            plugin.onDisable();
            HandlerList.unregisterAll(plugin);
        }
        // Services stay registered after this, unlike Bukkit, which unregisters a disabled
        // plugin's services.
        plugins.clear();
        tasks.clear();
    }

    boolean isDefaultPermission(String node) {
        return defaultPermissions.contains(node);
    }

    boolean isOp(String name) {
        return ops.contains(name.toLowerCase());
    }

    public void op(String name) {
        ops.add(name.toLowerCase());
    }

    // ---- Server ----

    public Player[] getOnlinePlayers() {
        return players.values().toArray(new Player[0]);
    }

    /** The player of that name, else the first whose name starts with it, as the host's lookup does. */
    public Player getPlayer(String name) {
        if (name == null) {
            return null;
        }
        if (players.containsKey(name.toLowerCase())) {
            return players.get(name.toLowerCase());
        }
        // Takes the first prefix match in join order; Bukkit picks the match whose name is closest
        // in length.
        for (Player p : players.values()) {
            if (p.getName().toLowerCase().startsWith(name.toLowerCase())) {
                return p;
            }
        }
        return null;
    }

    public World getWorld(String name) {
        return world.getName().equals(name) ? world : null;
    }

    public StandinWorld getWorld() {
        return world;
    }

    public PluginManager getPluginManager() {
        return this;
    }

    public BukkitScheduler getScheduler() {
        return this;
    }

    public ServicesManager getServicesManager() {
        return this;
    }

    public ScoreboardManager getScoreboardManager() {
        return this;
    }

    public Scoreboard getMainScoreboard() {
        return scoreboard;
    }

    // ---- services ----

    public <T> void register(Class<T> service, T provider) {
        // One provider per service: a later register replaces the earlier one, where Bukkit keeps
        // several ranked by priority.
        services.put(service, provider);
    }

    public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
        Object provider = services.get(service);
        return provider == null ? null : new RegisteredServiceProvider<T>(service.cast(provider));
    }

    // ---- events ----

    public void registerEvents(Listener listener, Plugin plugin) {
        for (Class<?> c = listener.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.isAnnotationPresent(EventHandler.class) && m.getParameterTypes().length == 1
                        && Event.class.isAssignableFrom(m.getParameterTypes()[0])) {
                    try {
                        HandlerList list = (HandlerList) m.getParameterTypes()[0].getMethod("getHandlerList").invoke(null);
                        list.register(new HandlerList.Registered(listener, m, plugin));
                    } catch (ReflectiveOperationException ex) {
                        throw new IllegalArgumentException("No handler list for " + m, ex);
                    }
                }
            }
        }
    }

    public void callEvent(Event event) {
        for (HandlerList.Registered handler : event.getHandlers().getRegisteredListeners()) {
            handler.call(event);
        }
    }

    // ---- scheduler ----

    public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
        // The plugin argument is ignored, so tasks are not tied to a plugin as in Bukkit.
        return schedule(task, delay, -1);
    }

    public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
        return schedule(task, delay, Math.max(1, period));
    }

    private int schedule(Runnable task, long delay, long period) {
        tasks.put(nextTaskId, new Task(task, currentTick + Math.max(1, delay), period));
        return nextTaskId++;
    }

    public void cancelTask(int taskId) {
        tasks.remove(taskId);
    }

    /** Runs n server ticks (20 a second): each due task runs once a tick. */
    public void tick(int n) {
        for (int i = 0; i < n; i++) {
            currentTick++;
            for (Map.Entry<Integer, Task> e : new ArrayList<Map.Entry<Integer, Task>>(tasks.entrySet())) {
                Task task = e.getValue();
                if (tasks.get(e.getKey()) != task || task.next > currentTick) {
                    continue;
                }
                if (task.period < 0) {
                    tasks.remove(e.getKey());
                } else {
                    task.next += task.period;
                }
                try {
                    task.runnable.run();
                } catch (RuntimeException ex) {
                    // Unlike Bukkit, which logs task failures, the trace goes to standard error
                    // and never into output.
                    ex.printStackTrace();
                }
            }
        }
    }

    // ---- what players and the world do ----

    /** A player logs in at the spawn of the world. */
    public Entities.PlayerImpl join(String name) {
        Entities.PlayerImpl p = new Entities.PlayerImpl(this, name, spawn());
        players.put(name.toLowerCase(), p);
        world.addEntity(p);
        // The join message is dropped by PlayerJoinEvent, so nothing is broadcast as Bukkit would.
        callEvent(new PlayerJoinEvent(p, name + " joined the game"));
        return p;
    }

    public void quit(Player p) {
        callEvent(new PlayerQuitEvent(p, p.getName() + " left the game"));
        players.remove(p.getName().toLowerCase());
        world.removeEntity(p);
    }

    private Location spawn() {
        return new Location(world, 0.5, 64, 0.5);
    }

    /** A dead player presses respawn: full health at the spawn. */
    public void respawn(Player p) {
        Entities.PlayerImpl player = (Entities.PlayerImpl) p;
        player.revive();
        player.teleport(spawn());
        // The event fires after the teleport, so a respawn location set by handlers is ignored,
        // unlike Bukkit.
        callEvent(new PlayerRespawnEvent(p, spawn(), false));
    }

    /** A sender types a command line ("/char setLevel 3 Alex"); a false answer shows the command's usage. */
    public void dispatch(CommandSender sender, String line) {
        String[] words = (line.startsWith("/") ? line.substring(1) : line).split(" ");
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null || command.getExecutor() == null) {
            sender.sendMessage("Unknown command. Type \"help\" for help.");
            return;
        }
        String[] args = new String[words.length - 1];
        System.arraycopy(words, 1, args, 0, args.length);
        // No permission test runs before the executor, and its exceptions reach the caller; Bukkit
        // tests permission and wraps failures in a CommandException.
        if (!command.getExecutor().onCommand(sender, command, words[0], args) && !command.getUsage().isEmpty()) {
            for (String usage : command.getUsage().replace("<command>", words[0]).split("\n")) {
                sender.sendMessage(usage);
            }
        }
    }

    /** One entity hurts another (damager null: the environment); unless cancelled the damage is dealt. */
    public EntityDamageEvent damage(Entity damager, Entity target, DamageCause cause, double amount) {
        EntityDamageEvent event = damager == null ? new EntityDamageEvent(target, cause, amount)
                : new EntityDamageByEntityEvent(damager, target, cause, amount);
        callEvent(event);
        if (!event.isCancelled()) {
            if (target instanceof Entities.Living) {
                Entity source = damager instanceof Projectile ? ((Projectile) damager).getShooter() : damager;
                if (source instanceof Player) {
                    ((Entities.Living) target).killer = (Player) source;
                }
                ((LivingEntity) target).damage(event.getDamage());
            } else if (target instanceof Item) {
                target.remove();
            }
        }
        return event;
    }

    /** A living entity shoots its bow: EntityShootBowEvent, then the arrow flies unless cancelled. */
    public Arrow shootBow(LivingEntity shooter) {
        Entities.ArrowImpl arrow = new Entities.ArrowImpl(this, shooter.getEyeLocation());
        arrow.setShooter(shooter);
        EntityShootBowEvent event = new EntityShootBowEvent(shooter, new ItemStack(Material.BOW), arrow, 1f);
        callEvent(event);
        if (!event.isCancelled()) {
            world.addEntity(arrow);
        }
        return arrow;
    }

    /** Something explodes: EntityExplodeEvent, then the blocks still listed are destroyed unless cancelled. */
    public EntityExplodeEvent explode(Entity what, List<Block> blocks) {
        EntityExplodeEvent event = new EntityExplodeEvent(what, what.getLocation(), new ArrayList<Block>(blocks), 1f);
        callEvent(event);
        if (!event.isCancelled()) {
            for (Block b : event.blockList()) {
                b.setType(Material.AIR);
            }
        }
        return event;
    }

    /** A player walks to a new location: PlayerMoveEvent, and he stays if it is cancelled. */
    public void move(Player p, Location to) {
        PlayerMoveEvent event = new PlayerMoveEvent(p, p.getLocation(), to);
        callEvent(event);
        if (!event.isCancelled()) {
            p.teleport(to);
        }
    }

    /** A player places a sign and writes its lines: SignChangeEvent, then the lines are kept unless cancelled. */
    public SignChangeEvent placeSign(Player p, Block block, String... lines) {
        block.setType(Material.WALL_SIGN);
        SignChangeEvent event = new SignChangeEvent(block, p, lines);
        callEvent(event);
        if (!event.isCancelled()) {
            org.bukkit.block.Sign sign = (org.bukkit.block.Sign) block.getState();
            for (int i = 0; i < lines.length; i++) {
                sign.setLine(i, event.getLine(i));
            }
        }
        return event;
    }
}
