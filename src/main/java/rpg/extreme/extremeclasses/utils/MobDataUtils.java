/*
 * Writes and parses the custom name format "[level]name (health/max)" that marks custom mobs. It
 * also works out mob damage and experience from the MobData the plugin holds for each mob name.
 * setInitialDisplayedName writes the name, changeDisplayedMobHealth rewrites the health part, and
 * getMobName, getMobLevel and isCustom read it back. The constructor stores the plugin in a static
 * field, so an instance must exist before any method that uses the data handler is called.
 */
package rpg.extreme.extremeclasses.utils;

import org.bukkit.entity.LivingEntity;
import org.bukkit.metadata.FixedMetadataValue;

import rpg.extreme.extremeclasses.ExtremeClasses;
import rpg.extreme.extremeclasses.mobs.MobData;

public class MobDataUtils {

    static ExtremeClasses plugin;

    public MobDataUtils(ExtremeClasses p) {
        plugin = p;
    }

    public void changeDisplayedMobHealth(LivingEntity mon, double newHealth) {
        double maxHealth = mon.getMaxHealth();

        if (newHealth < 0.0) {
            newHealth = 0.0;
        }

        // trunca el número a un decimal
        String aux = newHealth + "";
        // Keeps the integer part and the first decimal digit: 7.86 gives "7" + "." + "8", which is
        // 7.8.
        newHealth = Double.parseDouble(aux.split("\\.")[0] + "."
                + aux.split("\\.")[1].substring(0, 1));
        // Keeps everything before the first "(", including the space: "[3]Lobo (20.0/20.0)"
        // becomes "[3]Lobo (7.8/20.0)".
        String updateLife = mon.getCustomName().split("[(]")[0] + "("
                + newHealth + "/" + maxHealth + ")";
        mon.setCustomName(updateLife);
    }

    public void setInitialDisplayedName(LivingEntity mon, String name,
            int level, double health) {
        mon.setCustomName("[" + level + "]" + name + " (" + health + "/"
                + health + ")");
    }

    public double getMobDealDamage(LivingEntity mob, int level) {

        // Stored damage metadata takes priority. Otherwise damage is base plus perLevel times
        // level: base 4, perLevel 0.5 and level 6 give 7.
        if (mob.hasMetadata("dañoMob")) {

            return mob.getMetadata("dañoMob").get(0).asDouble();
        } else {

            MobData mData = plugin.getMobDataHandler().getMobData(
                    getMobName(mob));

            double mobDamage = mData.getBaseDamage()
                    + (mData.getDamagePerLevel() * level);

            new FixedMetadataValue(plugin, mobDamage);

            return mobDamage;
        }
    }

    /**
     * 
     * @param mon
     *            - must be a custom entity in order to retrieve the correct
     *            name.
     * @return Name of the type of mob
     */
    public String getMobName(LivingEntity mon) {
        // For "[3]Lobo (20.0/20.0)", the text after "]" and before "(" is "Lobo ", which is
        // trimmed to "Lobo".
        return mon.getCustomName().split("]")[1].split("[(]")[0]
                .trim();
    }

    public int getMobLevel(LivingEntity mon) {
        // The text before "]" is "[3", and substring(1) leaves "3".
        return Integer.parseInt(mon.getCustomName().split("]")[0]
                .substring(1));
    }

    public float getMobExp(String mobId, int level) {
        MobData mData = plugin.getMobDataHandler().getMobData(mobId);

        // Experience grows geometrically with level: base 10, expPerLevel 1.1 and level 2 give
        // 12.1.
        return (float) (mData.getBaseExp() * Math.pow(mData.getExpPerLevel(),
                level));
    }

    public static boolean isCustom(LivingEntity mon) {
        // A custom mob is one whose name exists and starts with '[', as written by
        // setInitialDisplayedName.
        if (mon.getCustomName() != null
                && mon.getCustomName().charAt(0) == '[') {
            return true;
        } else {
            return false;
        }
    }
}
