/*
 * Tests /skill and its /sk alias: listing, info, cast, adding to and removing from the hotbar,
 * casting by switching the held slot, cooldowns, lack of power, and power regeneration. prepare
 * writes Furia and Energia, classes with no skills whose fury and energy power sources are
 * compared with the default mana in the regeneration test.
 */
package rpg.extreme.extremeclasses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.EntityType;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.player.PlayerItemHeldEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.LeatherArmorMeta;
import org.junit.Test;

import rpg.extreme.extremeclasses.powersource.PowerSource;

public class CommandSkillTest extends ServerFixture {

    @Override
    protected void prepare() throws Exception {
        write("classes/Furia.yml", "classname: Furia", "power-source: fury", "skills: {}");
        write("classes/Energia.yml", "classname: Energia", "power-source: energy", "skills: {}");
    }

    private PowerSource power() {
        return plugin.getPlayersDataHandler().getPlayerData(alex).getPowerSource();
    }

    // job 14: /skill list and /skill list <player>
    @Test
    public void skillListShowsOwnSkillsAndAnotherPlayersWithPermission() {
        // The player's own list separates names with two spaces, while another player's list uses
        // one space. Bob at level 1 also has Salto Alto.
        assertEquals("Curar  Centella  Prisa  \n", run(alex, "/skill list"));
        server.join("Bob");
        server.dispatch(server.console, "/char setLevel 1 Bob");
        assertEquals("No tienes suficientes permisos\n", run(alex, "/skill list Bob"));
        alex.grant("ec.skill.listplayerskills");
        assertEquals("Curar Centella Prisa Salto Alto \n", run(alex, "/sk list Bob"));
        assertEquals("ERROR: Zed no esta conectado!\n", run(alex, "/skill list Zed"));
    }

    // jobs 14-17: refusals of /skill
    @Test
    public void skillRefusesMissingOrWrongArgumentsUnknownSkillsAndConsole() {
        assertEquals("ERROR: Faltan argumentos\n", run(alex, "/skill"));
        assertEquals("Argumentos invalidos: /skill list (nombreJugador)\n", run(alex, "/skill list a b"));
        assertEquals("No tienes el hechizo Salto Alto\n", run(alex, "/skill info Salto Alto"));
        assertEquals("No tienes el hechizo Cocer\n", run(alex, "/skill addBar Cocer"));
        assertEquals("/sk help\n", run(alex, "/sk x"));
        server.dispatch(server.console, "/skill cast Curar");
        assertTrue(server.output.contains("Este comando solo puede ser usado por un jugador."));
    }

    // job 15: /skill info <skill>
    @Test
    public void skillInfoShowsTheSkillsInfoLines() {
        assertEquals("-----Curar-----\nNivel: 0\nCoste: 10.0\nCooldown: 10.0\nAlcance: 10\nDescripcion: Curate a ti mismo o a\n"
                + "un objetivo 7.5 puntos de vida.\nMejora con intellect\n", run(alex, "/skill info Curar"));
    }

    // job 16: /skill cast <skill>
    @Test
    public void skillCastUsesTheSkillOrSaysThePlayerLacksIt() {
        assertEquals("", run(alex, "/skill cast Prisa"));
        assertEquals(0.44, alex.getWalkSpeed(), 1e-6);
        // Prisa is cast from 50 mana, leaving 40, so it costs 10.
        assertEquals(40, power().getValue(), 0);
        assertEquals("No tienes el hechizo Salto Alto\n", run(alex, "/skill cast Salto Alto"));
    }

    // job 17: /skill addBar and /skill removeBar
    @Test
    public void addBarPutsTheSkillItemInTheHeldSlotAndRemoveBarFreesIt() {
        String info = run(alex, "/skill info Prisa");
        run(alex, "/skill addBar Prisa");
        ItemStack item = alex.getInventory().getItem(0);
        LeatherArmorMeta meta = (LeatherArmorMeta) item.getItemMeta();
        assertEquals(Material.LEATHER_CHESTPLATE, item.getType());
        assertEquals("[S]Prisa", ChatColor.stripColor(meta.getDisplayName()));
        assertEquals(14469120, meta.getColor().asRGB());
        // The skill item's lore equals the /skill info text without its title line.
        assertEquals(info.substring(info.indexOf('\n') + 1), ChatColor.stripColor(String.join("\n", meta.getLore())) + "\n");
        // The skill goes into the held slot 0, and the held slot then moves on to 1.
        assertEquals(1, alex.getInventory().getHeldItemSlot());
        alex.setItemInHand(new ItemStack(Material.BOW));
        assertEquals("Tienes que tener las manos vacias para hacer eso!\n", run(alex, "/skill addBar Curar"));
        String refused = "Argumentos invalidos: /skill removeBar <numeroSlot> (Los slots van del 1 al 9)\n";
        // Slots are numbered 1 to 9 for the player; 0, 10 and a non-number are refused, and slot 1
        // maps to inventory index 0.
        assertEquals(refused + refused + refused, run(alex, "/skill removeBar 0") + run(alex, "/skill removeBar 10")
                + run(alex, "/skill removeBar x"));
        assertEquals("", run(alex, "/skill removeBar 1"));
        assertNull(alex.getInventory().getItem(0));
        assertNull(plugin.getPlayersDataHandler().getPlayerData(alex).getSkillHotkey(0));
    }

    // job 18: changing the held slot to a skill slot casts the skill and cancels the change
    @Test
    public void heldSlotChangeToASkillSlotCastsItAndIsCancelled() {
        run(alex, "/skill addBar Prisa");
        // The event arguments are the previous slot, then the new slot. Only the switch into slot
        // 0, which holds Prisa, casts the skill and is cancelled.
        PlayerItemHeldEvent toSkill = new PlayerItemHeldEvent(alex, 1, 0);
        PlayerItemHeldEvent toOther = new PlayerItemHeldEvent(alex, 1, 2);
        server.callEvent(toSkill);
        server.callEvent(toOther);
        assertTrue(toSkill.isCancelled());
        assertFalse(toOther.isCancelled());
        assertEquals(0.44, alex.getWalkSpeed(), 1e-6);
    }

    // job 19: cooldown message, not enough power, dynamic cooldown durability
    @Test
    public void castInCooldownOrWithoutPowerIsRefusedAndTheBarShowsTheCooldown() {
        run(alex, "/skill addBar Prisa");
        run(alex, "/skill cast Prisa");
        assertEquals("A Prisa le quedan 20.0 segundos de cooldown.\n", run(alex, "/skill cast Prisa"));
        // Right after a cast the bar item's durability is 0. After 20 fixture ticks it has reached
        // the material's maximum.
        assertEquals(0, alex.getInventory().getItem(0).getDurability());
        server.tick(20);
        assertEquals(Material.LEATHER_CHESTPLATE.getMaxDurability(), alex.getInventory().getItem(0).getDurability());
        server.op("Alex");
        run(alex, "/char setPower 0 Alex");
        assertEquals("No tienes suficiente poder!\n", run(alex, "/skill cast Curar"));
        assertEquals(20, alex.getHealth(), 0);
        // With power at 0, Curar is refused, and health and power are both left unchanged.
        assertEquals(0, power().getValue(), 0);
    }

    // job 19: mana and energy regenerate each power-regen-interval, fury grows per hit and drains out of combat
    @Test
    public void powerRegeneratesEachIntervalAndFuryDrainsOutOfCombat() {
        server.op("Alex");
        run(alex, "/char setPower 0 Alex");
        server.tick(40);
        // Mana regenerates from 0 to 4.5, a fractional amount, so the comparison uses a small
        // tolerance.
        assertEquals(4.5, power().getValue(), 1e-9);
        run(alex, "/char setClass Energia Alex");
        server.tick(40);
        assertEquals(14, power().getValue(), 0);
        run(alex, "/char setClass Furia Alex");
        server.damage(alex, server.getWorld().spawnEntity(alex.getLocation(), EntityType.ZOMBIE), DamageCause.ENTITY_ATTACK, 1);
        server.tick(40);
        // One hit received in the fury class gives 10 power. After 400 more ticks out of combat it
        // has drained to 0 and the out-of-combat message has been sent.
        assertEquals(10, power().getValue(), 0);
        server.tick(400);
        assertEquals(0, power().getValue(), 0);
        assertTrue(alex.messages.contains("Has salido de combate"));
    }
}
