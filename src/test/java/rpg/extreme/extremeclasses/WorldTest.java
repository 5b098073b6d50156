package rpg.extreme.extremeclasses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Sign;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.CreatureSpawnEvent.SpawnReason;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityRegainHealthEvent;
import org.bukkit.event.entity.EntityRegainHealthEvent.RegainReason;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerExpChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.junit.Test;

import standin.Entities.PlayerImpl;
import standin.StandinServer;

/** Jobs 31-40 and 42: mobs, deaths, respawns and the rules of the world. */
public class WorldTest extends ServerFixture {

    @Override
    protected void prepare() throws Exception {
        // Test 31 depends on this flag: a monster that spawns outside every region is removed.
        write("config.yml", "despawn-mob-out-region: true");
        // The tests' expectations match this default class as Alex's: Curar for the skill bar,
        // SaltoAlto learned at level 1, DIAMOND_SWORD and leather armour refused, and only
        // WOOD_SWORD craftable.
        write("classes/ExampleClass.yml", "classname: ExampleClass", "default: true", "power-source: fury", "maxlevel: 20",
                "nopermitteditems: [DIAMOND_SWORD]", "nopermittedarmors: [LEATHER]", "permittedrecipes: [WOOD_SWORD]",
                "skills: {Curar: {'0': {cost: 10}}, SaltoAlto: {'1': {cost: 10}}}");
        // The price of 50.0 appears in test 40's total of 150.0 (50.0 class price plus 100.0 swap
        // price).
        write("classes/Guerrero.yml", "classname: Guerrero", "price: 50.0", "power-source: fury", "maxlevel: 20", "skills: {}");
        // Pantano (x and z 10 to 20, priority 2) lies inside Llanura (x and z -100 to 100,
        // priority 1). A spawn at (3, 3) is only in Llanura and gives a Zombi, while (15, 15) is
        // in both and gives a Limo, so the higher priority wins. Both regions fix the mob level at
        // 1.
        write("mobs/mobRegions.yml", "Llanura: {world: world, p1: {x: -100, y: 0, z: -100}, p2: {x: 100, y: 256, z: 100},"
                + " priority: 1, min-level: 1, max-level: 1, mobs: {Zombi: 1.0}}",
                "Pantano: {world: world, p1: {x: 10, y: 0, z: 10}, p2: {x: 20, y: 256, z: 20}, priority: 2,"
                + " min-level: 1, max-level: 1, mobs: {Limo: 1.0}}");
        // The zombie's custom loot keyed '2' is the item the tests see as CascoDelGuardian. Its
        // BONE needs mob level 2 to 5, so a level-1 zombie drops only CascoDelGuardian x1 and
        // ROTTEN_FLESH x2.
        write("mobs/mobs.yml", "Limo: {type: SLIME, base-attributes: {health: 1.0, exp: 10}, attributes-per-level: {exp: 1.0},"
                + " loot: {BONE: {custom: false, probability: 1, min-mob-level: 1, max-mob-level: 1, amount: 1}}}",
                "Zombi:", "  type: ZOMBIE", "  base-attributes: {health: 1.0, damage: 1.0, exp: 100}",
                "  attributes-per-level: {exp: 1.0}", "  loot:",
                "    '2': {custom: true, probability: 1, min-mob-level: 1, max-mob-level: 1, amount: 1}",
                "    ROTTEN_FLESH: {custom: false, probability: 1, min-mob-level: 1, max-mob-level: 1, amount: 2}",
                "    BONE: {custom: false, probability: 1, min-mob-level: 2, max-mob-level: 5, amount: 1}");
    }

    /**
     * Lists every dropped Item entity in getEntities order. An item with meta is shown by its
     * colour-stripped display name and any other by its material, each followed by " xN " with a
     * trailing space, so an empty ground gives "".
     */
    private String ground() {
        StringBuilder s = new StringBuilder();
        for (Entity e : server.getWorld().getEntities()) {
            if (e instanceof Item) {
                ItemStack i = ((Item) e).getItemStack();
                s.append(i.hasItemMeta() ? ChatColor.stripColor(i.getItemMeta().getDisplayName()) : i.getType())
                        .append(" x").append(i.getAmount()).append(' ');
            }
        }
        return s.toString();
    }

    /**
     * Fills slots from 1 upward and leaves slot 0 free; in these tests that slot holds the skill
     * item added by /skill addBar.
     */
    private void pick(String... items) {
        for (int i = 0; i < items.length; i++) {
            alex.getInventory().setItem(i + 1, spawnItem(items[i]));
        }
    }

    /**
     * Setting health to 1 first means the single point of damage always kills. A null killer gives
     * a death with nobody to steal money or be credited.
     */
    private void kill(Player killer) {
        server.dispatch(server.console, "/char setHealth 1 Alex");
        server.damage(killer, alex, DamageCause.ENTITY_ATTACK, 1);
    }

    @Test // 31
    public void monsterSpawnInRegionBecomesItsCustomMobAndOutsideIsRemoved() {
        // The custom name reads as [level]Name (health/max health).
        assertEquals("[1]Zombi (1.0/1.0)", spawnNaturally(EntityType.ZOMBIE, 3, 64, 3).getCustomName());
        LivingEntity outside = server.getWorld().spawn(new Location(server.getWorld(), 500, 64, 500), EntityType.ZOMBIE,
                SpawnReason.NATURAL);
        // (500, 500) is outside Llanura's ±100 box, so despawn-mob-out-region removes the zombie
        // at once.
        assertFalse(outside.isValid());
    }

    @Test // 32 (and issue 5, issue 7 item 1: loot of the mob's level only, loot named by item id)
    public void customMobDeathDropsItsLevelLootAndExpLevelsUpTheKiller() {
        // One point kills because the Zombi's base health is 1.0.
        server.damage(alex, spawnNaturally(EntityType.ZOMBIE, 3, 64, 3), DamageCause.ENTITY_ATTACK, 1);
        assertEquals("CascoDelGuardian x1 ROTTEN_FLESH x2 ", ground());
        // The 100.0 experience is enough to reach level 1, which unlocks SaltoAlto (listed under
        // level '1').
        assertEquals("Has recibido 100.0 de experiencia de Zombi\nHas subido al nievl 1!\nHas aprendido Salto Alto nivel 1!\n",
                said(alex, 0));
        assertEquals(1, alex.getLevel());
    }

    @Test // 32 (issue 11 item 1: a slime is no Monster, yet a custom one is a mob like the others)
    public void customSlimeMobDeathDropsItsLootAndGivesExp() {
        // A slime spawned in the Pantano area must still become a custom mob.
        LivingEntity limo = spawnNaturally(EntityType.SLIME, 15, 64, 15);
        assertEquals("[1]Limo (1.0/1.0)", limo.getCustomName());
        server.damage(alex, limo, DamageCause.ENTITY_ATTACK, 1);
        assertEquals("BONE x1 ", ground());
        assertEquals("Has recibido 10.0 de experiencia de Limo\n", said(alex, 0));
    }

    @Test // 33
    public void playerDeathKeepsLevelDropsNoSkillOrPersistentItemAndKillerStealsMoney() {
        server.dispatch(server.console, "/char setLevel 2 Alex");
        PlayerImpl bob = server.join("Bob");
        economy.depositPlayer("Alex", 100);
        // Curar goes to slot 0, BastonDelSabio to slot 1 and EspadaLarga to slot 2. Only
        // EspadaLarga ends on the ground, so the skill item and BastonDelSabio are kept.
        run(alex, "/skill addBar Curar");
        pick("BastonDelSabio", "EspadaLarga");
        kill(bob);
        assertTrue(alex.isDead());
        assertEquals("EspadaLarga x1 ", ground());
        assertEquals(2, alex.getLevel());
        // Bob steals 10% of Alex's 100: Alex keeps 90 and Bob gets 10.
        assertEquals(90, economy.getBalance("Alex"), 0);
        assertEquals(10, economy.getBalance("Bob"), 0);
        assertTrue(said(bob, 0).contains("Le has robado a Alex el 10% del dinero que llevaba encima! (10 monedas)"));
    }

    @Test // 34 (and issue 6: the persistent item comes back once)
    public void respawnGivesBackPowerAttributesSkillItemsAndKeptItemsAlsoAfterRestart() throws Exception {
        server.dispatch(server.console, "/char setPower 50 Alex");
        run(alex, "/skill addBar Curar");
        pick("BastonDelSabio", "EspadaLarga");
        kill(null);
        server.respawn(alex);
        PlayerInventory inv = alex.getInventory();
        // After respawn the experience bar is 0 and max health is 25 with power set to 50.
        assertEquals(0, alex.getExp(), 0);
        assertEquals(25, alex.getMaxHealth(), 0);
        assertEquals(ChatColor.DARK_PURPLE + "[S]Curar", inv.getItem(0).getItemMeta().getDisplayName());
        // BastonDelSabio comes back as a BLAZE_ROD in slot 9, the first storage slot after hotbar
        // slots 0 to 8.
        assertEquals(Material.BLAZE_ROD, inv.getItem(9).getType());
        kill(null);
        // The second death is followed by a fresh server built on the same temp folder and
        // economy. The kept item then has to come back from what the plugin saved on disk.
        server.disablePlugins();
        server = new StandinServer(tmp.getRoot());
        server.register(Economy.class, economy);
        server.loadPlugin(getClass().getClassLoader());
        server.enablePlugins();
        alex = server.join("Alex");
        server.respawn(alex);
        inv = alex.getInventory();
        assertEquals(Material.BLAZE_ROD, inv.getItem(9).getType());
        // Removing the returned item and dying again must not bring it back, because it is
        // returned only once per death.
        inv.setItem(9, null);
        kill(null);
        server.respawn(alex);
        assertNull(inv.getItem(9));
        assertEquals(ChatColor.DARK_PURPLE + "[S]Curar", inv.getItem(0).getItemMeta().getDisplayName());
    }

    @Test // 35
    public void fallDamageIsMaxHealthShareOfBasicDamagesPerBlock() {
        // The raw fall amount of 4 is replaced by the plugin's own fall formula, which leaves
        // health at 15.
        server.damage(null, alex, DamageCause.FALL, 4);
        assertEquals(15, alex.getHealth(), 0);
    }

    @Test // 36
    public void healthRegainFollowsBaseRegenAndDiscipline() {
        EntityRegainHealthEvent regain = new EntityRegainHealthEvent(alex, 1, RegainReason.REGEN);
        server.callEvent(regain);
        // A regen of 1 becomes 0.75; the 1e-9 tolerance absorbs floating-point error.
        assertEquals(0.75, regain.getAmount(), 1e-9);
    }

    @Test // 37
    public void onlyEveryFourthFoodLossGoesThroughAndVanillaExpIsDisabled() {
        String through = "";
        // Four separate one-point losses: the first three are cancelled and the fourth passes,
        // recorded in order as "---+".
        for (int i = 0; i < 4; i++) {
            FoodLevelChangeEvent loss = new FoodLevelChangeEvent(alex, 19);
            server.callEvent(loss);
            through += loss.isCancelled() ? "-" : "+";
        }
        assertEquals("---+", through);
        PlayerExpChangeEvent exp = new PlayerExpChangeEvent(alex, 5);
        server.callEvent(exp);
        // Vanilla experience is zeroed, so experience comes only from the plugin, as in test 32.
        assertEquals(0, exp.getAmount());
    }

    @Test // 38
    public void craftingOutsidePermittedRecipesIsCancelled() {
        CraftItemEvent bow = new CraftItemEvent(() -> new ItemStack(Material.BOW), alex);
        CraftItemEvent sword = new CraftItemEvent(() -> new ItemStack(Material.WOOD_SWORD), alex);
        // BOW is not in ExampleClass's permittedrecipes and is cancelled; WOOD_SWORD is listed and
        // goes through.
        server.callEvent(bow);
        server.callEvent(sword);
        assertTrue(bow.isCancelled());
        assertFalse(sword.isCancelled());
    }

    @Test // 39
    public void forbiddenOrHigherLevelItemsLeaveHotbarAndArmorAndSkillItemsCannotBeClicked() {
        run(alex, "/skill addBar Curar");
        PlayerInventory inv = alex.getInventory();
        pick("CascoDelGuardian");
        inv.setItem(2, new ItemStack(Material.DIAMOND_SWORD));
        inv.setHelmet(new ItemStack(Material.LEATHER_HELMET));
        // Closing the inventory runs the checks. Refused hotbar items move to storage in slot
        // order: the CascoDelGuardian helmet from slot 1 goes to 9 and the diamond sword from slot
        // 2 goes to 10. The refused leather helmet is dropped on the ground.
        server.callEvent(new InventoryCloseEvent(alex));
        assertEquals(Material.IRON_HELMET, inv.getItem(9).getType());
        assertEquals(Material.DIAMOND_SWORD, inv.getItem(10).getType());
        assertNull(inv.getItem(1));
        assertNull(inv.getHelmet());
        assertEquals("LEATHER_HELMET x1 ", ground());
        assertTrue(said(alex, 0).contains("Objeto/s no permitidos en la hotbar\n"));
        assertTrue(said(alex, 0).contains("No puedes usar esta armadura\n"));
        Item sword = server.getWorld().dropItem(alex.getLocation(), new ItemStack(Material.DIAMOND_SWORD));
        PlayerPickupItemEvent pickup = new PlayerPickupItemEvent(alex, sword, 0);
        // The pickup is cancelled, but the plugin itself puts the sword in the next free storage
        // slot, 11, and removes the dropped entity, so it cannot land in the hotbar.
        server.callEvent(pickup);
        assertTrue(pickup.isCancelled());
        assertEquals(Material.DIAMOND_SWORD, inv.getItem(11).getType());
        assertFalse(sword.isValid());
        // Slot 0 holds the Curar skill item, and clicking it must be cancelled.
        InventoryClickEvent click = new InventoryClickEvent(alex, ClickType.LEFT, -1, inv.getItem(0));
        server.callEvent(click);
        assertTrue(click.isCancelled());
    }

    @Test // 40
    public void classSignMakesASwapRequestAsSwapClassDoes() {
        Block block = server.getWorld().getBlockAt(5, 64, 5);
        server.placeSign(alex, block, "[ClassRequest]", "Guerrero", "", "");
        assertTrue(said(alex, 0).contains("No tienes permisos para crear este cartel!"));
        // A refused sign is not kept: the block stays AIR.
        assertEquals(Material.AIR, block.getType());
        alex.grant("ec.createclassrequestsign");
        alex.grant("ec.class.Guerrero");
        server.placeSign(alex, block, "[ClassRequest]", "Guerrero", "", "");
        assertEquals("Guerrero", ((Sign) block.getState()).getLine(2));
        server.callEvent(new PlayerInteractEvent(alex, Action.RIGHT_CLICK_BLOCK, null, block, BlockFace.NORTH));
        assertTrue(said(alex, 0).contains(
                "Escribe /char swapClass confirm para cambiar de clase. Precio: 150.0(50.0 precio clase + 100.0 precio swap)"));
        // Depositing exactly the quoted 150 and confirming leaves 0, so the class price and swap
        // price are both withdrawn.
        economy.depositPlayer("Alex", 150);
        assertEquals("Tu clase ha sido cambiada a Guerrero\n", run(alex, "/char swapClass confirm"));
        assertEquals(0, economy.getBalance("Alex"), 0);
    }

    @Test // 42
    public void droppedItemTakesNoDamage() {
        Item stone = server.getWorld().dropItem(alex.getLocation(), new ItemStack(Material.STONE));
        // The dropped stone must survive the explosion damage, so the plugin cancels damage to
        // item entities.
        server.damage(null, stone, DamageCause.BLOCK_EXPLOSION, 5);
        assertTrue(stone.isValid());
    }
}
