// Stand-in for a Minecraft world (not the real one): blocks by position (air where nothing was set), sign lines
// and entities, in memory; sounds, effects and explosions are not simulated.
package standin;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.block.Sign;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.LightningStrike;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.CreatureSpawnEvent.SpawnReason;
import org.bukkit.inventory.ItemStack;

/**
 * Blocks are kept by coordinates, with air where nothing is set, and getBlockAt builds a fresh
 * block on each call that equals any other block at the same spot. Unlike the server, a sign's
 * setLine writes at once with no update call, breakNaturally drops nothing, dropItemNaturally adds
 * no random offset, and sounds, effects and explosions do nothing, with createExplosion always
 * returning true. Lightning from strikeLightningEffect is never added to the entity list. Spawns
 * add the creature first and remove it if CreatureSpawnEvent is cancelled; types other than
 * skeleton, slime and four animals become plain monsters.
 */
public class StandinWorld implements World {
    private final StandinServer server;
    private final String name;
    private final Map<String, Material> blocks = new HashMap<String, Material>();
    private final Map<String, String[]> signLines = new HashMap<String, String[]>();
    private final List<Entity> entities = new CopyOnWriteArrayList<Entity>();

    StandinWorld(StandinServer server, String name) {
        this.server = server;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Block getBlockAt(int x, int y, int z) {
        return new BlockImpl(x, y, z);
    }

    public List<Entity> getEntities() {
        return entities;
    }

    void addEntity(Entity e) {
        entities.add(e);
    }

    void removeEntity(Entity e) {
        entities.remove(e);
    }

    public Entity spawnEntity(Location loc, EntityType type) {
        return spawn(loc, type, SpawnReason.CUSTOM);
    }

    /** The server's own spawn of a creature: CreatureSpawnEvent, and no creature if it is cancelled. */
    public LivingEntity spawn(Location loc, EntityType type, SpawnReason reason) {
        Entities.Living e;
        switch (type) {
            case SKELETON:
                e = new Entities.SkeletonImpl(server, loc);
                break;
            case SLIME:
                e = new Entities.SlimeImpl(server, loc);
                break;
            case PIG:
            case COW:
            case SHEEP:
            case CHICKEN:
                e = new Entities.AnimalImpl(server, loc);
                break;
            default:
                e = new Entities.MonsterImpl(server, loc);
        }
        addEntity(e);
        CreatureSpawnEvent event = new CreatureSpawnEvent(e, reason);
        server.callEvent(event);
        if (event.isCancelled()) {
            e.remove();
        }
        return e;
    }

    public LightningStrike strikeLightningEffect(Location loc) {
        return new Entities.LightningImpl(server, loc);
    }

    public Item dropItem(Location loc, ItemStack item) {
        Item drop = new Entities.ItemImpl(server, loc, item);
        addEntity(drop);
        return drop;
    }

    public Item dropItemNaturally(Location loc, ItemStack item) {
        return dropItem(loc, item);
    }

    public boolean createExplosion(Location loc, float power, boolean setFire) {
        return true;
    }

    public void playSound(Location loc, Sound sound, float volume, float pitch) {
    }

    public void playEffect(Location loc, Effect effect, int data) {
    }

    public <T> void playEffect(Location loc, Effect effect, T data) {
    }

    /** A block of this world, read and written through the world's maps. */
    class BlockImpl implements Block {
        private final int x, y, z;

        BlockImpl(int x, int y, int z) {
            this.x = x;
            this.y = y;
            this.z = z;
        }

        private String key() {
            return x + "," + y + "," + z;
        }

        public Material getType() {
            Material type = blocks.get(key());
            return type == null ? Material.AIR : type;
        }

        public void setType(Material type) {
            if (type == Material.AIR) {
                blocks.remove(key());
            } else {
                blocks.put(key(), type);
            }
            if (type != Material.WALL_SIGN && type != Material.SIGN_POST && type != Material.SIGN) {
                signLines.remove(key());
            }
        }

        public Block getRelative(BlockFace face) {
            return new BlockImpl(x + face.getModX(), y + face.getModY(), z + face.getModZ());
        }

        public Location getLocation() {
            return new Location(StandinWorld.this, x, y, z);
        }

        public World getWorld() {
            return StandinWorld.this;
        }

        public BlockState getState() {
            final Material type = getType();
            if (type != Material.WALL_SIGN && type != Material.SIGN_POST && type != Material.SIGN) {
                return new BlockState() {
                    public Material getType() {
                        return type;
                    }
                };
            }
            if (!signLines.containsKey(key())) {
                signLines.put(key(), new String[] {"", "", "", ""});
            }
            final String[] lines = signLines.get(key());
            return new Sign() {
                public Material getType() {
                    return type;
                }

                public String getLine(int index) {
                    return lines[index];
                }

                public void setLine(int index, String line) {
                    lines[index] = line;
                }
            };
        }

        public boolean breakNaturally() {
            setType(Material.AIR);
            return true;
        }

        @Override
        public boolean equals(Object obj) {
            return obj instanceof BlockImpl && ((BlockImpl) obj).getWorld() == getWorld() && key().equals(((BlockImpl) obj).key());
        }

        @Override
        public int hashCode() {
            return key().hashCode();
        }

        @Override
        public String toString() {
            return "Block{" + key() + "=" + getType() + "}";
        }
    }
}
