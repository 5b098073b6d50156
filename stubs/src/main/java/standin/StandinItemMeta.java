// Stand-in for the Minecraft server's item meta (not the real one): display name, lore and leather colour.
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.bukkit.Color;
import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.LeatherArmorMeta;

/**
 * Only display name, lore and leather colour are kept; a material whose name starts with LEATHER_
 * gets the leather kind, and every other material gets plain meta. Copies and equality follow name
 * and lore, plus colour for leather, and getLore and setLore copy the list.
 */
public class StandinItemMeta implements ItemMeta, Cloneable {
    private String displayName;
    private List<String> lore;

    public static StandinItemMeta forType(Material type) {
        return type.name().startsWith("LEATHER_") ? new Leather() : new StandinItemMeta();
    }

    public boolean isEmpty() {
        return displayName == null && lore == null;
    }

    public boolean hasDisplayName() {
        return displayName != null;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String name) {
        displayName = name;
    }

    public boolean hasLore() {
        return lore != null;
    }

    public List<String> getLore() {
        return lore == null ? null : new ArrayList<String>(lore);
    }

    public void setLore(List<String> lore) {
        this.lore = lore == null ? null : new ArrayList<String>(lore);
    }

    @Override
    public StandinItemMeta clone() {
        try {
            StandinItemMeta copy = (StandinItemMeta) super.clone();
            copy.setLore(lore);
            return copy;
        } catch (CloneNotSupportedException ex) {
            throw new IllegalStateException(ex);
        }
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof StandinItemMeta && Objects.equals(displayName, ((StandinItemMeta) obj).displayName)
                && Objects.equals(lore, ((StandinItemMeta) obj).lore);
    }

    @Override
    public int hashCode() {
        return Objects.hash(displayName, lore);
    }

    @Override
    public String toString() {
        return displayName + " " + lore;
    }

    /** Meta of leather armour, which also has a colour. */
    public static class Leather extends StandinItemMeta implements LeatherArmorMeta {
        private Color color = Color.fromRGB(0xA06540);
        private boolean colored;

        @Override
        public boolean isEmpty() {
            return super.isEmpty() && !colored;
        }

        public Color getColor() {
            return color;
        }

        public void setColor(Color color) {
            this.color = color;
            colored = true;
        }

        @Override
        public boolean equals(Object obj) {
            return super.equals(obj) && obj instanceof Leather && color.equals(((Leather) obj).color);
        }

        @Override
        public int hashCode() {
            return super.hashCode();
        }
    }
}
