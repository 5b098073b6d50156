// Stand-in for the Minecraft server's entities (not the real ones): players, mobs, projectiles and dropped items
// with position, health, metadata and death, kept in memory; no physics.
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Animals;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Fireball;
import org.bukkit.entity.Item;
import org.bukkit.entity.LightningStrike;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.entity.Skeleton;
import org.bukkit.entity.Slime;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.plugin.Plugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;

/**
 * Entities live in memory with no physics or ticking: isOnGround is always true, food level is
 * fixed at 20, and drop chance, bounce, pickup delay and updateInventory are ignored. Unlike the
 * server, setHealth clamps to the range 0 to max health instead of throwing, and reaching 0 calls
 * die. Potion effects keep only their type, so duration and amplifier are lost. A living entity's
 * death fires EntityDeathEvent, drops the event's items and removes the body; a player's death
 * fires PlayerDeathEvent with his emptied inventory, resets level and exp unless they are kept,
 * and leaves the body for revive.
 */
public final class Entities {
    private Entities() {
    }

    /** Any entity: a position in a world, velocity, fire and metadata. */
    public static class Base implements Entity {
        final StandinServer server;
        Location location;
        private Vector velocity = new Vector(0, 0, 0);
        private int fireTicks;
        private boolean removed;
        private final Map<String, List<MetadataValue>> metadata = new HashMap<String, List<MetadataValue>>();

        Base(StandinServer server, Location location) {
            this.server = server;
            this.location = location.clone();
        }

        public Location getLocation() {
            return location.clone();
        }

        public World getWorld() {
            return location.getWorld();
        }

        public boolean teleport(Location loc) {
            location = loc.clone();
            return true;
        }

        public boolean teleport(Entity destination) {
            return teleport(destination.getLocation());
        }

        public List<Entity> getNearbyEntities(double x, double y, double z) {
            List<Entity> near = new ArrayList<Entity>();
            for (Entity e : getWorld().getEntities()) {
                Location l = e.getLocation();
                if (e != this && e.isValid() && Math.abs(l.getX() - location.getX()) <= x
                        && Math.abs(l.getY() - location.getY()) <= y && Math.abs(l.getZ() - location.getZ()) <= z) {
                    near.add(e);
                }
            }
            return near;
        }

        public Vector getVelocity() {
            return velocity.clone();
        }

        public void setVelocity(Vector velocity) {
            this.velocity = velocity.clone();
        }

        public int getFireTicks() {
            return fireTicks;
        }

        public void setFireTicks(int ticks) {
            fireTicks = ticks;
        }

        public boolean isOnGround() {
            return true;
        }

        public boolean isDead() {
            return false;
        }

        public boolean isValid() {
            return !removed && !isDead();
        }

        public void remove() {
            removed = true;
            ((StandinWorld) getWorld()).removeEntity(this);
        }

        public void setMetadata(String key, MetadataValue value) {
            List<MetadataValue> values = metadata.get(key);
            if (values == null) {
                values = new ArrayList<MetadataValue>();
                metadata.put(key, values);
            }
            removeMetadata(key, value.getOwningPlugin());
            values.add(value);
        }

        public List<MetadataValue> getMetadata(String key) {
            List<MetadataValue> values = metadata.get(key);
            return values == null ? new ArrayList<MetadataValue>() : new ArrayList<MetadataValue>(values);
        }

        public boolean hasMetadata(String key) {
            return !getMetadata(key).isEmpty();
        }

        public void removeMetadata(String key, Plugin owner) {
            List<MetadataValue> values = metadata.get(key);
            if (values != null) {
                for (MetadataValue v : new ArrayList<MetadataValue>(values)) {
                    if (v.getOwningPlugin() == owner) {
                        values.remove(v);
                    }
                }
            }
        }
    }

    /** A living entity: health, custom name, killer, potion effects and death. */
    public static class Living extends Base implements LivingEntity, EntityEquipment {
        private double health = 20, maxHealth = 20;
        private boolean dead;
        private String customName;
        Player killer;
        private ItemStack itemInHand;
        private final Set<PotionEffectType> effects = new HashSet<PotionEffectType>();

        Living(StandinServer server, Location location) {
            super(server, location);
        }

        public double getHealth() {
            return health;
        }

        public void setHealth(double health) {
            this.health = Math.max(0, Math.min(maxHealth, health));
            if (this.health == 0 && !dead) {
                dead = true;
                die();
            }
        }

        public double getMaxHealth() {
            return maxHealth;
        }

        public void setMaxHealth(double health) {
            maxHealth = health;
            this.health = Math.min(this.health, health);
        }

        public void damage(double amount) {
            if (!dead) {
                setHealth(health - amount);
            }
        }

        @Override
        public boolean isDead() {
            return dead;
        }

        /** The server's respawn: a new body, with the default max health, full health and no killer. */
        void revive() {
            dead = false;
            killer = null;
            maxHealth = 20;
            health = maxHealth;
        }

        /** The server's part of a death: the death event, then the drops fall and the body goes. */
        void die() {
            EntityDeathEvent event = new EntityDeathEvent(this, new ArrayList<ItemStack>(), 0);
            server.callEvent(event);
            dropAll(event.getDrops());
            remove();
        }

        void dropAll(List<ItemStack> drops) {
            for (ItemStack drop : drops) {
                getWorld().dropItemNaturally(location, drop);
            }
        }

        public Player getKiller() {
            return killer;
        }

        public String getCustomName() {
            return customName;
        }

        public void setCustomName(String name) {
            customName = name;
        }

        public Location getEyeLocation() {
            return getLocation().add(0, 1.62, 0);
        }

        public boolean hasLineOfSight(Entity other) {
            Location from = getEyeLocation();
            Vector step = (other instanceof LivingEntity ? ((LivingEntity) other).getEyeLocation() : other.getLocation())
                    .toVector().subtract(from.toVector());
            int steps = (int) Math.ceil(step.length() * 4);
            step.multiply(1.0 / Math.max(1, steps));
            for (int i = 1; i < steps; i++) {
                if (from.add(step.getX(), step.getY(), step.getZ()).getBlock().getType().isSolid()) {
                    return false;
                }
            }
            return true;
        }

        public EntityEquipment getEquipment() {
            return this;
        }

        public ItemStack getItemInHand() {
            return itemInHand;
        }

        public void setItemInHand(ItemStack item) {
            itemInHand = item;
        }

        public void setItemInHandDropChance(float chance) {
        }

        public boolean addPotionEffect(PotionEffect effect) {
            return effects.add(effect.getType());
        }

        public boolean hasPotionEffect(PotionEffectType type) {
            return effects.contains(type);
        }

        @SuppressWarnings("unchecked")
        public <T extends Projectile> T launchProjectile(Class<? extends T> projectile) {
            Location eye = getEyeLocation();
            Projectile shot = Fireball.class.isAssignableFrom(projectile) ? new FireballImpl(server, eye) : new ArrowImpl(server, eye);
            shot.setShooter(this);
            shot.setVelocity(eye.getDirection());
            ((StandinWorld) getWorld()).addEntity(shot);
            return (T) shot;
        }
    }

    /** A player: name, level and exp bar, inventory, permissions and the messages sent to him. */
    public static class PlayerImpl extends Living implements Player {
        private final String name;
        private int level;
        private float exp;
        private double healthScale = 20;
        private float walkSpeed = 0.2f;
        private final StandinInventory inventory = new StandinInventory();
        private final Set<String> granted = new HashSet<String>();
        public final List<String> messages = new ArrayList<String>();

        PlayerImpl(StandinServer server, String name, Location location) {
            super(server, location);
            this.name = name;
        }

        @Override
        void die() {
            PlayerDeathEvent event = new PlayerDeathEvent(this, inventory.takeAll(), 0, name + " died");
            server.callEvent(event);
            if (!event.getKeepLevel()) {
                level = 0;
                exp = 0;
            }
            dropAll(event.getDrops());
        }

        public String getName() {
            return name;
        }

        public String getPlayerListName() {
            return name;
        }

        public void sendMessage(String message) {
            messages.add(message);
            server.print("[" + name + "] " + ChatColor.stripColor(message));
        }

        /** A permission node given to this player by the host. */
        public void grant(String node) {
            granted.add(node);
        }

        public boolean hasPermission(String node) {
            return server.isOp(name) || granted.contains(node) || server.isDefaultPermission(node);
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

        public double getHealthScale() {
            return healthScale;
        }

        public void setHealthScale(double scale) {
            healthScale = scale;
        }

        public float getWalkSpeed() {
            return walkSpeed;
        }

        public void setWalkSpeed(float speed) {
            walkSpeed = speed;
        }

        public int getFoodLevel() {
            return 20;
        }

        public PlayerInventory getInventory() {
            return inventory;
        }

        @Override
        public ItemStack getItemInHand() {
            return inventory.getItemInHand();
        }

        @Override
        public void setItemInHand(ItemStack item) {
            inventory.setItemInHand(item);
        }

        public void updateInventory() {
        }
    }

    public static class MonsterImpl extends Living implements Monster {
        MonsterImpl(StandinServer server, Location location) {
            super(server, location);
        }
    }

    public static class SkeletonImpl extends MonsterImpl implements Skeleton {
        SkeletonImpl(StandinServer server, Location location) {
            super(server, location);
        }
    }

    public static class SlimeImpl extends Living implements Slime {
        SlimeImpl(StandinServer server, Location location) {
            super(server, location);
        }
    }

    public static class AnimalImpl extends Living implements Animals {
        AnimalImpl(StandinServer server, Location location) {
            super(server, location);
        }
    }

    /** A projectile and the one who shot it. */
    public static class ProjectileImpl extends Base implements Projectile {
        private LivingEntity shooter;

        ProjectileImpl(StandinServer server, Location location) {
            super(server, location);
        }

        public LivingEntity getShooter() {
            return shooter;
        }

        public void setShooter(LivingEntity shooter) {
            this.shooter = shooter;
        }
    }

    public static class ArrowImpl extends ProjectileImpl implements Arrow {
        ArrowImpl(StandinServer server, Location location) {
            super(server, location);
        }
    }

    public static class FireballImpl extends ProjectileImpl implements Fireball {
        public float yield;
        public boolean incendiary = true;

        FireballImpl(StandinServer server, Location location) {
            super(server, location);
        }

        public void setIsIncendiary(boolean incendiary) {
            this.incendiary = incendiary;
        }

        public void setBounce(boolean bounce) {
        }

        public void setYield(float yield) {
            this.yield = yield;
        }
    }

    public static class LightningImpl extends Base implements LightningStrike {
        LightningImpl(StandinServer server, Location location) {
            super(server, location);
        }
    }

    /** An item lying on the ground. */
    public static class ItemImpl extends Base implements Item {
        private final ItemStack stack;

        ItemImpl(StandinServer server, Location location, ItemStack stack) {
            super(server, location);
            this.stack = stack;
        }

        public ItemStack getItemStack() {
            return stack;
        }

        public void setPickupDelay(int delay) {
        }
    }
}
