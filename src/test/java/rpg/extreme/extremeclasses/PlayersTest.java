/*
 * Checks how player data moves between files and the running plugin. prepare writes
 * players/alex.yml before enabling, so Alex joins with that class, level, exp, health, power and
 * skill hotbar. The tests then compare /char output, the hotbar item in slot 0 and the file
 * written on quit; they also join a new player to check the defaults, and quit a player who is
 * both in combat and in a group.
 */
package rpg.extreme.extremeclasses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.junit.Test;

import rpg.extreme.extremeclasses.players.PlayerData;
import rpg.extreme.extremeclasses.powersource.Mana;
import standin.Entities.PlayerImpl;

public class PlayersTest extends ServerFixture {

    @Override
    protected void prepare() throws Exception {
        // Health 15 and power 20 sit below their level-2 maximums of 33 and 82, so later changes
        // to them show in the file.
        write("players/alex.yml", "class: ExampleClass", "level: 2", "exp: 28.8", "health: 15", "power: 20",
                "skill-hotbar: [Curar, null, null, null, null, null, null, null, null]");
    }

    private String slot0(PlayerImpl p) {
        // Slot 0 holds the first hotbar skill as an item named like [S]Curar; colours are stripped
        // before comparing.
        return ChatColor.stripColor(p.getInventory().getItem(0).getItemMeta().getDisplayName());
    }

    // job 3
    @Test
    public void joinGivesANewPlayerTheDefaultClassPowerHealthAndTeam() {
        PlayerImpl bob = server.join("Bob");
        PlayerData d = plugin.getPlayersDataHandler().getPlayerData(bob);
        assertEquals("ExampleClass", d.getEntityClass());
        assertEquals(0, d.getLevel());
        assertTrue(d.getPowerSource() instanceof Mana);
        // Max health is 25, while the health bar is scaled to show 20.
        assertEquals(25, bob.getMaxHealth(), 0);
        assertEquals(20, bob.getHealthScale(), 0);
        assertTrue(server.getMainScoreboard().getTeam("vidaJugadores").hasPlayer(bob));
    }

    // job 4: the file is read on join (issue 11 item 2: exp with its decimals) and written on quit
    @Test
    public void quitKeepsTheFileAndALaterJoinRestoresIt() {
        assertTrue(run(alex, "/char").contains("Nivel: 2\nExp: 28.8/225\nVida: 15/33\nMana: 20/82\n"));
        assertEquals("[S]Curar", slot0(alex));
        server.dispatch(server.console, "/char setLevel 3 Alex");
        run(alex, "/skill addBar Curar");
        // Curar heals 12, taking health from 15 to 27, and costs 10 power, taking it from 20 to
        // 10; both values are read back from the file below.
        assertEquals("Te has curado 12 puntos de vida.\n", run(alex, "/skill cast Curar"));
        server.quit(alex);
        YamlConfiguration f = YamlConfiguration.loadConfiguration(new File(dataFolder, "players/alex.yml"));
        assertEquals("ExampleClass", f.getString("class"));
        assertEquals(3, f.getInt("level"));
        // setLevel left exp at 0.
        assertEquals(0, f.getDouble("exp"), 0);
        assertEquals(27, f.getDouble("health"), 0);
        assertEquals(10, f.getDouble("power"), 0);
        assertEquals(Arrays.asList("Curar", null, null, null, null, null, null, null, null), f.getList("skill-hotbar"));
        assertTrue(f.getStringList("skill-cooldowns").get(0).startsWith("Curar:"));
        PlayerImpl back = server.join("Alex");
        // At level 3 the exp needed grows from 225 to 337.5, which is 1.5 times as much; max
        // health rises from 33 to 37 and max mana from 82 to 93.
        assertTrue(run(back, "/char").contains("Nivel: 3\nExp: 0/337.5\nVida: 27/37\nMana: 10/93\n"));
        assertEquals("[S]Curar", slot0(back));
        // The cooldown saved in the file survives the rejoin, so the cast is refused with the time
        // left.
        assertTrue(run(back, "/skill cast Curar").startsWith("A Curar le quedan "));
    }

    // job 4: quitting in combat kills, quitting in a group leaves it
    @Test
    public void quitInCombatDiesAndLeavesTheGroup() {
        PlayerImpl bob = server.join("Bob");
        // Bob hitting Alex puts Bob in combat, which makes the quit below kill him.
        server.damage(bob, alex, DamageCause.ENTITY_ATTACK, 1);
        run(alex, "/group addMember Bob");
        run(bob, "/group confirm");
        // Reading from this index skips the messages sent before the quit.
        int from = alex.messages.size();
        server.quit(bob);
        assertTrue(bob.isDead());
        // With Bob gone, the two-member group is dissolved and Alex's group name is cleared.
        assertEquals("bob ha abandonado el grupo\nTu grupo se ha disuelto\n", said(alex, from));
        assertNull(plugin.getPlayersDataHandler().getPlayerData(alex).getNombreGrupo());
    }
}
