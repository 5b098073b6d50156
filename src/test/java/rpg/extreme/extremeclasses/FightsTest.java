package rpg.extreme.extremeclasses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Fireball;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.player.PlayerItemHeldEvent;
import org.junit.Test;

import standin.Entities.PlayerImpl;

/** Jobs 26-30 and 41: fights. */
public class FightsTest extends ServerFixture {

    @Override
    protected void prepare() throws Exception {
        // Every player starts with armor 50 and agility 0; the monster-damage test below expects
        // only half of a level-1 Zombi's damage to reach Alex.
        write("config.yml", "startattributes: {agility: 0, armor: 50}");
        write("classes/ExampleClass.yml", "classname: ExampleClass", "default: true", "power-source: fury", "maxlevel: 20",
                "skills: {Centella: {0: {damage: 15, range: 10}}, InstantDeath: {0: {range: 10}}}");
        // min-damage and max-damage are both 4, so the sword's own damage has no random spread and
        // the expected health values are exact.
        write("items/items.yml", "Espada: {id: 1, material: IRON_SWORD, min-damage: 4, max-damage: 4, rarity: COMMON,"
                + " attributes: {strength: 5, agility: 100}}");
        // Level 1 on both bounds fixes every natural Zombi at level 1, hence the [1] prefix in the
        // custom names.
        zombieRegion(1);
        write("mobs/mobs.yml", "Zombi: {type: ZOMBIE, base-attributes: {health: 20.0, damage: 3.0, exp: 20},"
                + " attributes-per-level: {damage: 1, exp: 1.0}}");
    }

    /**
     * 3, 64, 3 lies inside the region written by zombieRegion, so a zombie spawned here is turned
     * into a custom Zombi.
     */
    private LivingEntity spawn(EntityType type) {
        return spawnNaturally(type, 3, 64, 3);
    }

    @Test // 26 (and issue 5: bare hand deals base-damage plus strength)
    public void hitOnMonsterDealsStrengthItemAndCriticalDamageGivesFuryAndCombatTime() {
        LivingEntity zombie = spawn(EntityType.ZOMBIE);
        // Bare hand: health drops from 20 to 17, so the hit removes 3.
        server.damage(alex, zombie, DamageCause.ENTITY_ATTACK, 1);
        assertEquals("[1]Zombi (17.0/20.0)", zombie.getCustomName());
        alex.getInventory().setItem(1, spawnItem("Espada"));
        // The plugin learns of the switch through PlayerItemHeldEvent, so the test fires that
        // event itself before changing the held slot.
        server.callEvent(new PlayerItemHeldEvent(alex, 0, 1));
        alex.getInventory().setHeldItemSlot(1);
        server.damage(alex, zombie, DamageCause.ENTITY_ATTACK, 1);
        // 17 to 5 is 12 points, against 3 bare-handed; with the sword held, the next test shows
        // strength 10 worth +2 damage.
        assertEquals(5, zombie.getHealth(), 0);
        assertEquals("[1]Zombi (5.0/20.0)", zombie.getCustomName());
        assertEquals(0.2, alex.getExp(), 0.001);
        // Combat time ends between 180 and 220 ticks after the last hit: there is no exit message
        // at 180, and there is one by 220.
        server.tick(180);
        assertFalse(said(alex, 0).contains("Has salido de combate"));
        server.tick(40);
        assertTrue(said(alex, 0).contains("Has salido de combate"));
    }

    @Test // issue 5: an item's strength counts while it is held
    public void heldItemStrengthShowsInAttributesUntilSwitchedAway() {
        alex.getInventory().setItem(1, spawnItem("Espada"));
        server.callEvent(new PlayerItemHeldEvent(alex, 0, 1));
        assertTrue(run(alex, "/char attributes").contains("Fuerza: 10 (+2 puntos de daño)"));
        server.callEvent(new PlayerItemHeldEvent(alex, 1, 0));
        assertTrue(run(alex, "/char attributes").contains("Fuerza: 5 (+1 puntos de daño)"));
    }

    @Test // 27
    public void customMonsterDealsItsLevelDamageLessArmorShare() {
        server.damage(spawn(EntityType.ZOMBIE), alex, DamageCause.ENTITY_ATTACK, 1);
        // Zombi damage at level 1 is base 3 plus 1 per level, so 4; Alex loses 2 of 20, and the
        // other half is the armor share.
        assertEquals(18, alex.getHealth(), 0);
    }

    @Test // 28
    public void playerHitIsCancelledOverLevelDifferenceAndInSameGroup() {
        PlayerImpl bob = server.join("Bob");
        server.damage(alex, bob, DamageCause.ENTITY_ATTACK, 1);
        // Bob starts at 20, so 1.5 got through.
        assertEquals(18.5, bob.getHealth(), 0);
        server.dispatch(server.console, "/char setLevel 4 Bob");
        // Bob at level 4 against Alex's 0 is too far apart: the hit is cancelled and Bob is told
        // why.
        assertTrue(server.damage(alex, bob, DamageCause.ENTITY_ATTACK, 1).isCancelled());
        assertTrue(said(bob, 0).contains("La diferencia de nivel no permite el combate."));
        server.dispatch(server.console, "/char setLevel 0 Bob");
        run(alex, "/group addMember Bob");
        run(bob, "/group confirm");
        // Back at equal levels, group membership alone now cancels the hit, and Bob's health stays
        // at 18.5.
        assertTrue(server.damage(alex, bob, DamageCause.ENTITY_ATTACK, 1).isCancelled());
        assertTrue(said(alex, 0).contains("No puedes atacar a miembros de tu grupo!"));
        assertEquals(18.5, bob.getHealth(), 0);
    }

    @Test // 29
    public void hitOnAnimalDealsStrengthAndBaseDamage() {
        LivingEntity pig = spawn(EntityType.PIG);
        server.damage(alex, pig, DamageCause.ENTITY_ATTACK, 1);
        // The pig loses 3 of 20, the same as a bare-hand hit on a Zombi.
        assertEquals(17, pig.getHealth(), 0);
    }

    @Test // 30
    public void arrowCarriesShooterDamageAndPlayerFireballBreaksNoBlocks() {
        LivingEntity zombie = spawn(EntityType.ZOMBIE);
        // The arrow from shootBow carries Alex as its shooter, and the zombie loses the same 3 as
        // from a melee hit.
        server.damage(server.shootBow(alex), zombie, DamageCause.PROJECTILE, 1);
        assertEquals(17, zombie.getHealth(), 0);
        assertEquals("[1]Zombi (17.0/20.0)", zombie.getCustomName());
        Block block = server.getWorld().getBlockAt(9, 64, 9);
        block.setType(Material.STONE);
        // The explosion is handed the stone block in its list, yet the block stays, so a player's
        // fireball breaks no blocks.
        server.explode(alex.launchProjectile(Fireball.class), new ArrayList<Block>(Arrays.asList(block)));
        assertEquals(Material.STONE, block.getType());
    }

    @Test // 41 (issue 11 item 3: through Centella and Instant Death, which fire these events)
    public void skillDamageShowsHealthKillsGiveExpOrMoneyAndFollowPvpRules() {
        // Placed at 0.5, 64, 4.5, within the skills' range of 10 and inside the level-1 region.
        LivingEntity zombie = spawnNaturally(EntityType.ZOMBIE, 0.5, 64, 4.5);
        run(alex, "/skill cast Centella");
        // Centella's damage of 15 takes 20 to 5; the second cast kills, and the kill's exp message
        // comes back as that command's output.
        assertEquals(5, zombie.getHealth(), 0);
        assertEquals("[1]Zombi (5.0/20.0)", zombie.getCustomName());
        assertEquals("Has recibido 20.0 de experiencia de Zombi\n", run(alex, "/skill cast Centella"));
        assertTrue(zombie.isDead());
        spawnNaturally(EntityType.ZOMBIE, 0.5, 64, 4.5);
        assertEquals("Has aniquilado al enemigo\nHas recibido 20.0 de experiencia de Zombi\n",
                run(alex, "/skill cast Instant Death"));
        // Two kills at 20 exp each make 40.
        assertEquals(40, plugin.getPlayersDataHandler().getPlayerData(alex).getExp(), 0);
        PlayerImpl bob = server.join("Bob");
        bob.teleport(new Location(server.getWorld(), 0.5, 64, 4.5));
        server.dispatch(server.console, "/char setLevel 4 Bob");
        // Bob at level 4 is refused by the level rule, and his health stays at 20.
        assertEquals("La diferencia de nivel no permite el combate.\n", run(alex, "/skill cast Centella"));
        assertEquals(20, bob.getHealth(), 0);
        server.dispatch(server.console, "/char setLevel 0 Bob");
        run(alex, "/skill cast Centella");
        // At equal levels, Centella's 15 takes Bob from 20 to 5.
        assertEquals(5, bob.getHealth(), 0);
        economy.depositPlayer("Bob", 100);
        run(alex, "/skill cast Instant Death");
        // 10% of Bob's 100 is 10, which is now Alex's balance.
        assertEquals(10, economy.getBalance("Alex"), 0);
        assertTrue(said(alex, 0).contains("Le has robado a Bob el 10% del dinero que llevaba encima! (10 monedas)"));
    }
}
