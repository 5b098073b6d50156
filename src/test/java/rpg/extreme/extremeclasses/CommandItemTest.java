/*
 * Tests /item spawn, info, typeList and help for the two stored items looked up by name and by id.
 * Checks cover the display name, material and colour-stripped lore that ItemData.customize builds.
 * dropped() collects every item entity in the world and asserts each lies at alex's feet. The
 * refusal test uses it to confirm that nothing was dropped.
 */
package rpg.extreme.extremeclasses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;
import org.junit.Test;

public class CommandItemTest extends ServerFixture {

    private List<ItemStack> dropped() {
        List<ItemStack> items = new ArrayList<ItemStack>();
        for (Entity e : server.getWorld().getEntities()) {
            if (e instanceof Item) {
                assertEquals(alex.getLocation(), e.getLocation());
                items.add(((Item) e).getItemStack());
            }
        }
        return items;
    }

    // Job 21: /item spawn by name and by id drops the customized item at the player's feet.
    @Test
    public void spawnDropsCustomizedItemAtFeet() {
        alex.grant("ec.item.spawn");
        // A successful spawn sends no chat text, so both replies together are the empty string.
        assertEquals("", run(alex, "/item spawn EspadaLarga") + run(alex, "/item spawn 3"));
        List<ItemStack> items = dropped();
        assertEquals(2, items.size());
        assertEquals(Material.IRON_SWORD, items.get(0).getType());
        assertEquals(ChatColor.WHITE + "EspadaLarga", items.get(0).getItemMeta().getDisplayName());
        // stripColor removes the colour codes, so the lore is compared as plain text in
        // List.toString form. The lines follow customize's order, with only non-zero attributes
        // shown.
        assertEquals("[Nivel: 0, Daño: 4 - 6, Fuerza: +3, Agilidad: +1]",
                ChatColor.stripColor(items.get(0).getItemMeta().getLore().toString()));
        assertEquals(Material.BLAZE_ROD, items.get(1).getType());
        assertEquals(ChatColor.DARK_PURPLE + "BastonDelSabio", items.get(1).getItemMeta().getDisplayName());
        // Item 3 is persistent, so its lore ends with the marker line.
        assertEquals("[Nivel: 0, Daño: 2 - 3, Intelecto: +4, Disciplina: +2, Persistente]",
                ChatColor.stripColor(items.get(1).getItemMeta().getLore().toString()));
    }

    // Job 22: /item info by id, /item typeList and /item help.
    @Test
    public void infoTypeListAndHelp() {
        // Without any ec.item permission, help prints nothing at all.
        assertEquals("", run(alex, "/item help"));
        alex.grant("ec.item.*");
        // Info prints the price and the same attribute lines as attributesToString under an
        // "Atributos" header, with the persistence line last.
        assertEquals("     BastonDelSabio     \n-------------------\nMaterial: BLAZE_ROD\nNivel: 0\nDaño: 2 - 3\n"
                + "Precio: 150.0\nAtributos: \nIntelecto: +4\nDisciplina: +2\nPersistente\n", run(alex, "/item info 3"));
        assertTrue(run(alex, "/item info CascoDelGuardian").startsWith("     CascoDelGuardian     \n"));
        // The lowercase material name still matches IRON_SWORD.
        assertEquals("EspadaLarga\n", run(alex, "/item typeList iron_sword"));
        assertEquals("/item spawn <nombreItem/ID Item>:Spawnea el item a tus pies\n"
                + "/item typeList <Material>:Lista todos los items de tipo <Material>\n"
                + "/item info <nombreItem/ID Item>:Informacion sobre el objeto <nombre Item>\n", run(alex, "/item help"));
    }

    // Jobs 21-22: refusals (permission, console, unknown name or id, wrong arguments); nothing is dropped.
    @Test
    public void refusals() {
        String refused = "No tienes suficientes permisos.\n";
        assertEquals(refused + refused + refused,
                run(alex, "/item spawn 1") + run(alex, "/item info 1") + run(alex, "/item typeList IRON_SWORD"));
        server.dispatch(server.console, "/item spawn 1");
        assertTrue(server.output.contains("Este comando solo puede ser usado por un jugador."));
        alex.grant("ec.item.*");
        // "Espada Rota" is reported as one name, so the words after the subcommand are joined into
        // a single item name. Ids 99 and 0 match no item.
        assertEquals("ERROR: No existe el objeto Espada Rota\nERROR: No existe el objeto 99\n"
                + "ERROR: No existe el objeto 0\nERROR: Faltan argumentos\n"
                + "Argumentos invalidos: /item typelist <Material>\n",
                run(alex, "/item spawn Espada Rota") + run(alex, "/item spawn 99") + run(alex, "/item info 0")
                        + run(alex, "/item") + run(alex, "/item typeList"));
        assertEquals(0, dropped().size());
    }
}
