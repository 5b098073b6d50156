/*
 * Drives the /char command and its /ch alias through ServerFixture. Each test runs commands as a
 * player or as the console, compares the exact text sent back, then checks PlayerData, health,
 * economy balance and class. The players start in ExampleClass. prepare adds Guerrero, a priced
 * fury class with a stamina multiplier, and Novato, a mana class with minimum level 1 and tier -1;
 * these supply the class-change and refusal cases.
 */
package rpg.extreme.extremeclasses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import rpg.extreme.extremeclasses.players.PlayerData;
import rpg.extreme.extremeclasses.powersource.Fury;
import standin.Entities.PlayerImpl;

public class CommandCharTest extends ServerFixture {

    @Override
    protected void prepare() throws Exception {
        write("classes/Guerrero.yml", "classname: Guerrero", "price: 50.0", "power-source: fury", "maxlevel: 20",
                "tier: 0", "attributemultipliers: {stamina: 2.0}", "skills: {GolpeContundente: {'0': {cooldown: 5}}}");
        write("classes/Novato.yml", "classname: Novato", "power-source: mana", "minlevel: 1", "tier: -1", "skills: {}");
    }

    private PlayerData data() {
        return plugin.getPlayersDataHandler().getPlayerData(alex);
    }

    // job 5
    @Test
    public void charShowsTheSheetOfTheSenderOfAnotherAndToTheConsole() {
        // The sender's own sheet includes the Exp and combat lines. The view of another player,
        // checked next, leaves them out and prints health as "20/25.0" and mana as a single value.
        String own = "     Alex     \n-------------------\nClase: ExampleClass\nNivel: 0\nExp: 0/100\nVida: 20/25\n"
                + "Mana: 50/60\nEn combate: 0\n";
        assertEquals(own, run(alex, "/char"));
        assertEquals(own, run(alex, "/ch"));
        PlayerImpl bob = server.join("Bob");
        assertEquals("     Alex     \n-------------------\nClase: ExampleClass\nNivel: 0\nVida: 20/25.0\nMana: 50.0\n",
                run(bob, "/char Alex"));
        assertEquals("No existe el jugador Nadie\n", run(bob, "/char Nadie"));
        // The output size is recorded first, so only console lines written after it are compared.
        // Those lines are joined with "\n" and get a trailing newline so they match the per-player
        // format.
        int from = server.output.size();
        server.dispatch(server.console, "/char Alex");
        server.dispatch(server.console, "/char Nadie");
        assertEquals(own + "No existe el jugador Nadie\n",
                String.join("\n", server.output.subList(from, server.output.size())) + "\n");
    }

    // jobs 6, 7, 8, 9: without permission or with an unknown player every admin command is refused
    @Test
    public void adminCommandsRefuseWithoutPermissionAnUnknownPlayerOrWrongArguments() {
        PlayerImpl bob = server.join("Bob");
        String no = "No tienes suficientes permisos.\n";
        // A non-op player is refused every admin command with the same message. The console passes
        // the permission check, reaches the player lookup, and gets the unknown-player line as its
        // last output.
        for (String c : new String[] {"setHealth 1", "setLevel 1", "setClass Guerrero", "setPower 1"}) {
            assertEquals(no, run(bob, "/char " + c + " Alex"));
            server.dispatch(server.console, "/char " + c + " Nadie");
            assertEquals("No existe el jugador Nadie", server.output.get(server.output.size() - 1));
        }
        // Bob is not op, yet he gets the argument error rather than the permission error, so the
        // argument count is checked before the permission.
        assertEquals("Argumentos invalidos: /char setHealth <cantidad> <nombreJugador>\n", run(bob, "/char setHealth 1"));
        assertEquals(20, alex.getHealth(), 0);
    }

    // job 6
    @Test
    public void setHealthSetsHealthUpToTheMaxAndRefusesANonNumber() {
        server.op("Alex");
        run(alex, "/char setHealth 10 Alex");
        assertEquals(10, alex.getHealth(), 0);
        run(alex, "/char setHealth 99 Alex");
        // 99 is above the maximum, so health stops at the max of 25.
        assertEquals(25, alex.getHealth(), 0);
        assertEquals("ERROR: La cantidad tiene que ser un numero entero\n", run(alex, "/char setHealth diez Alex"));
    }

    // job 7
    @Test
    public void setLevelSetsLevelAttributesAndSkillsAndRefusesANegativeLevel() {
        server.op("Alex");
        run(alex, "/char setLevel 1 Alex");
        assertEquals(1, alex.getLevel());
        assertEquals(1, data().getLevel());
        // Level 1 raises strength from its base of 5 to 7 and intellect to 8, lifts max health
        // from 25 to 29 and grants Salto Alto.
        assertEquals(7, data().getStrength());
        assertEquals(8, data().getIntellect());
        assertEquals(29, alex.getMaxHealth(), 0);
        assertNotNull(data().getSkill("Salto Alto"));
        assertEquals("ERROR: El nivel tiene que ser mayor que 0\n", run(alex, "/char setLevel -1 Alex"));
        // The refused negative level leaves the earlier level of 1 in place.
        assertEquals(1, data().getLevel());
    }

    // job 8
    @Test
    public void setClassSetsClassAttributesPowerAndSkillsAndRefusesAnUnknownClass() {
        server.op("Alex");
        assertEquals("Tu clase ha sido cambiada a Guerrero\n", run(alex, "/char setClass Guerrero Alex"));
        assertEquals("Guerrero", data().getEntityClass());
        // Guerrero's stamina multiplier of 2.0 turns the base 5 into 10. Max health goes from 25
        // to 30, matching the attributes sheet where each stamina point adds one health.
        assertEquals(10, data().getStamina());
        assertTrue(data().getPowerSource() instanceof Fury);
        assertNotNull(data().getSkill("Golpe Contundente"));
        assertNull(data().getSkill("Curar"));
        assertEquals(30, alex.getMaxHealth(), 0);
        assertEquals("ERROR: No existe la clase Nada\n", run(alex, "/char setClass Nada Alex"));
    }

    // job 9
    @Test
    public void setPowerSetsAPercentOfTheMaxAndRefusesOutside0To100() {
        server.op("Alex");
        run(alex, "/char setPower 50 Alex");
        // Power is set as a percent of the maximum: the sheet shows mana 50/60, and 50% of 60 is
        // 30.
        assertEquals(30, data().getPowerSource().getValue(), 0);
        String refused = "ERROR: El poder tiene que ser mayor que 0 y menor que 100\n";
        assertEquals(refused, run(alex, "/char setPower 101 Alex"));
        assertEquals(refused, run(alex, "/char setPower -1 Alex"));
        // Both out-of-range values are refused and the earlier value of 30 is kept.
        assertEquals(30, data().getPowerSource().getValue(), 0);
    }

    // job 10
    @Test
    public void swapClassThenConfirmPaysThePriceAndChangesTheClass() {
        alex.grant("ec.class.Guerrero");
        economy.depositPlayer("Alex", 200);
        // The quoted price is the class price of 50 plus a swap price of 100, 150 in all.
        // Confirming takes the balance from 200 to 50.
        assertEquals("Escribe /char swapClass confirm para cambiar de clase. Precio: 150.0(50.0 precio clase + 100.0 precio swap)\n",
                run(alex, "/char swapClass Guerrero"));
        assertEquals("Tu clase ha sido cambiada a Guerrero\n", run(alex, "/ch swapClass confirm"));
        assertEquals(50, economy.getBalance("Alex"), 0);
        assertEquals("Guerrero", data().getEntityClass());
        assertTrue(data().getPowerSource() instanceof Fury);
        assertEquals(30, alex.getMaxHealth(), 0);
    }

    // job 10: every refusal of swapClass
    @Test
    public void swapClassRefusals() {
        // The refusals run in a set order. First, confirm with no pending request. Then the
        // missing ec.class permission. Then Novato's minimum level of 1 while the player is at
        // level 0. Then too few coins at confirm, which leaves the class unchanged. Finally, once
        // the player reaches level 1, Novato is refused as a lower class.
        assertEquals("No hay ninguna solicitud pendiente de cambio de clase.\n", run(alex, "/char swapClass confirm"));
        assertEquals("No tienes suficientes permisos.\n", run(alex, "/char swapClass Guerrero"));
        alex.grant("ec.class.Guerrero");
        alex.grant("ec.class.Novato");
        assertEquals("Para cambiarte a esta clase necesitas ser mínimo de nivel 1\n", run(alex, "/char swapClass Novato"));
        run(alex, "/char swapClass Guerrero");
        assertEquals("No tienes suficientes monedas para cambiar de clase.\n", run(alex, "/char swapClass confirm"));
        assertEquals("ExampleClass", data().getEntityClass());
        server.dispatch(server.console, "/char setLevel 1 Alex");
        assertEquals("No puedes cambiar a una clase de nivel inferior.\n", run(alex, "/char swapClass Novato"));
    }

    // job 11
    @Test
    public void attributesListsTheSixAttributesAndWhatEachAdds() {
        // The starting sheet has 5 in each of the five attributes and 0 armor, each with the
        // amount that attribute adds.
        assertEquals("   ATRIBUTOS (P1) \n-------------------\nFuerza: 5 (+1 puntos de daño)\nAguante: 5 (+5 puntos de vida)\n"
                + "Intelecto: 5 (+10 de maná)\nAgilidad: 5 (+5% de probabilidad de crítico)\n"
                + "Disciplina: 5 (+0.01/+0.03 de regeneracion de vida/mana)\nArmadura: 0 (+0% de daño ignorado)\n",
                run(alex, "/char attributes"));
    }

    // job 12
    @Test
    public void helpListsTheCommandsTheSenderMayUse() {
        String all = "/char: Muestra informacion para tu personaje\n/char attributes: Muestra los atributos de tu personaje\n"
                + "/char swapClass: solicita un cambio de clase. /ch swapClass <nombreClase>\n";
        assertEquals(all, run(alex, "/char help"));
        server.op("Alex");
        // An op sees the four admin commands appended after the three general ones.
        assertEquals(all + "/char setHealth <cantidadVida> <nombrePersonaje>\n/char setLevel <nivel> <nombrePersonaje>\n"
                + "/char setPower <% poder> <nombrePersonaje>\n/char setClass <nombreClase> <nombrePersonaje>\n",
                run(alex, "/char help"));
    }
}
