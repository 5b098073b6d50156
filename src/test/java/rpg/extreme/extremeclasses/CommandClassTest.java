/*
 * Checks the /class command and its /cl alias. These tests cover the class sheet, the
 * forbidden-items and permitted-recipes lists, help, refusals of extra arguments and unknown
 * subcommands, and the player-only refusal when the console runs each subcommand.
 */
package rpg.extreme.extremeclasses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CommandClassTest extends ServerFixture {

    // job 13: /class, noPermittedItems, permittedRecipes, help, and the /cl alias
    @Test
    public void classShowsTheSendersClassItemsRecipesAndHelp() {
        String sheet = "     ExampleClass     \n-------------------\nPower Source: mana\nNivel minimo: 0\nNivel maximo: 20\n"
                + "Multiplicadores:\n  Intelecto: +50%\n";
        assertEquals(sheet, run(alex, "/class"));
        assertEquals(sheet, run(alex, "/cl"));
        // ExampleClass forbids nothing, so both forbidden lists print empty, and the recipe list
        // holds the single wildcard "*".
        assertEquals("Items no permitidos: [][]\n", run(alex, "/class noPermittedItems"));
        assertEquals("Recetas permitidas: [*]\n", run(alex, "/cl permittedRecipes"));
        assertEquals("/class: Muestra informacion sobre tu clase\n"
                + "/class noPermittedItems: Muestra los objetos prohibidos para tu clase\n"
                + "/class permittedRecipes: Muestra las recetas permitidas para tu clase\n", run(alex, "/class help"));
    }

    // job 13: refusals of /class
    @Test
    public void classRefusesConsoleExtraArgumentsAndUnknownSubcommands() {
        assertEquals("Argumentos invalidos: /class noPermittedItems\n", run(alex, "/class noPermittedItems x"));
        assertEquals("Argumentos invalidos: /class permittedRecipes\n", run(alex, "/class permittedRecipes x"));
        // An unknown subcommand gets only a pointer to help.
        assertEquals("/cl help\n", run(alex, "/cl x"));
        server.dispatch(server.console, "/class");
        server.dispatch(server.console, "/class permittedRecipes");
        server.dispatch(server.console, "/class help");
        // Each console variant gets its own wording. The test only checks that all three appear
        // somewhere in the console output.
        assertTrue(server.output.containsAll(java.util.Arrays.asList("Este comando solo puede ser usado por un jugador.",
                "ERROR: Este comando solo puede ser usado por un jugador", "Los comandos de clase son solo para jugadores!")));
    }
}
