package rpg.extreme.extremeclasses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Fireball;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;
import org.junit.Test;

import standin.Entities.FireballImpl;
import standin.Entities.PlayerImpl;

public class SkillsTest extends ServerFixture {

    @Override
    protected void prepare() throws Exception {
        write("config.yml", "startattributes: {agility: 0}");
        // ExampleClass has no skills. Todas is the default class, so Alex joins with every skill
        // at its level-0 values.
        write("classes/ExampleClass.yml", "classname: ExampleClass", "skills: {}");
        // Natural zombies are level 0.
        zombieRegion(0);
        write("classes/Todas.yml", "classname: Todas", "default: true", "power-source: fury", "maxlevel: 9", "skills:",
                "  Curar: {0: {damage: 2, range: 5}}", "  BolaDeFuego: {0: {damage: 7, area: 2}}",
                "  Cargar: {0: {range: 10, value: 2}}", "  Centella: {0: {damage: 6, range: 10}}", "  Cocer: {0: {}}",
                "  FlechaDeEnder: {0: {range: 10}}", "  FlechaDeFuego: {0: {duration: 3}}",
                "  FlechaDeHielo: {0: {duration: 3, damage: 1}}", "  GolpeContundente: {0: {damage: 4}}",
                "  GritoDeGuerra: {0: {value: 30}}", "  HeridaProfunda: {0: {damage: 2, duration: 2}}",
                "  InstantDeath: {0: {range: 10}}", "  PiesDeHielo: {0: {duration: 5}}",
                "  Prisa: {0: {value: 0.5, duration: 5}}", "  Repulsion: {0: {range: 10}}",
                "  RitualIgneo: {0: {range: 3, duration: 5}}", "  SaltoAlto: {0: {value: 2}}",
                "  Sanguijuela: {0: {value: 0.5, duration: 5}}", "  SenderoHelado: {0: {duration: 5}}");
    }

    private Location at(double x, double y, double z) {
        return new Location(server.getWorld(), x, y, z);
    }

    private LivingEntity zombie() {
        // Unlike spawnNaturally, this spawns with no spawn reason. It uses the spot the skills
        // target.
        return (LivingEntity) server.getWorld().spawnEntity(at(0.5, 64, 4.5), EntityType.ZOMBIE);
    }

    private String cast(String skill) {
        return run(alex, "/skill cast " + skill);
    }

    private void hit(Entity target) {
        server.damage(alex, target, DamageCause.ENTITY_ATTACK, 1);
    }

    private LivingEntity shootAfter(String skill) {
        // The skill is cast before the shot so that the arrow carries its effect.
        cast(skill);
        LivingEntity zombie = zombie();
        server.damage(server.shootBow(alex), zombie, DamageCause.PROJECTILE, 1);
        return zombie;
    }

    private Material block(int x, int y, int z) {
        return server.getWorld().getBlockAt(x, y, z).getType();
    }

    private void water(int x, int y, int z) {
        server.getWorld().getBlockAt(x, y, z).setType(Material.STATIONARY_WATER);
    }

    // job 20: Curar heals the caster
    @Test
    public void curarHealsTheCaster() {
        assertEquals("Te has curado 2 puntos de vida.\n", cast("Curar"));
        // Curar's damage of 2 is healing here: 20 to 22.
        assertEquals(22, alex.getHealth(), 0);
    }

    // job 20: Bola de Fuego launches a fireball of its damage and area that breaks no blocks
    @Test
    public void bolaDeFuegoDealsItsDamageInItsAreaAndBreaksNoBlocks() {
        LivingEntity zombie = zombie();
        cast("Bola de Fuego");
        Fireball ball = null;
        for (Entity e : server.getWorld().getEntities()) {
            // Only a fireball shot by Alex counts.
            if (e instanceof Fireball && ((Fireball) e).getShooter() == alex) {
                ball = (Fireball) e;
            }
        }
        // The area of 2 becomes the explosion yield.
        assertEquals(2, ((FireballImpl) ball).yield, 0);
        server.damage(ball, zombie, DamageCause.ENTITY_EXPLOSION, 1);
        // 20 - 7 = 13.
        assertEquals(13, zombie.getHealth(), 0);
        server.getWorld().getBlockAt(0, 64, 5).setType(Material.STONE);
        server.explode(ball, new ArrayList<Block>(Arrays.asList(server.getWorld().getBlockAt(0, 64, 5))));
        assertEquals(Material.STONE, block(0, 64, 5));
    }

    // job 20: Cargar throws the caster towards the target, and needs one
    @Test
    public void cargarThrowsTheCasterTowardsTheTarget() {
        // Without a creature in range, Cargar only reports that there is no target.
        assertEquals("No hay ningún objetivo seleccionado!\n", cast("Cargar"));
        zombie();
        cast("Cargar");
        // The target is at +z. A value of 2 gives a z speed above 1.9 and some lift.
        assertTrue(alex.getVelocity().getZ() > 1.9 && alex.getVelocity().getY() > 0);
    }

    // job 20 (issue 7 item 3): Centella lowers a monster's health by its damage
    @Test
    public void centellaHitsTheTargetWithItsDamage() {
        LivingEntity zombie = zombie();
        cast("Centella");
        // 20 - 6 = 14.
        assertEquals(14, zombie.getHealth(), 0);
    }

    // job 20: Cocer cooks the food in hand
    @Test
    public void cocerCooksTheFoodInHand() {
        alex.setItemInHand(new ItemStack(Material.RAW_BEEF));
        cast("Cocer");
        assertEquals(Material.COOKED_BEEF, alex.getItemInHand().getType());
    }

    // job 20: Flecha del Ender teleports the caster where his next arrow lands
    @Test
    public void flechaDelEnderTeleportsTheCasterWhereTheArrowLands() {
        assertEquals("Flecha encantada\n", cast("Flecha del Ender"));
        Arrow arrow = server.shootBow(alex);
        arrow.teleport(at(0.5, 64, 6.5));
        server.callEvent(new ProjectileHitEvent(arrow));
        assertEquals(6.5, alex.getLocation().getZ(), 0);
    }

    // job 20: Flecha de Fuego sets the target on fire for its duration
    @Test
    public void flechaDeFuegoSetsTheTargetOnFire() {
        // A duration of 3 seconds gives 3 * 20 + 19 = 79 fire ticks.
        assertEquals(3 * 20 + 19, shootAfter("Flecha de Fuego").getFireTicks());
    }

    // job 20: Flecha de Hielo slows the target
    @Test
    public void flechaDeHieloSlowsTheTarget() {
        assertTrue(shootAfter("Flecha de Hielo").hasPotionEffect(PotionEffectType.SLOW));
    }

    // job 20: Golpe Contundente adds its damage to the next attack only
    @Test
    public void golpeContundenteAddsItsDamageToTheNextAttack() {
        LivingEntity zombie = zombie();
        assertEquals("Preparado para asestar un golpe contundente\n", cast("Golpe Contundente"));
        hit(zombie);
        // The first hit deals the bare 3 plus 4 from the skill. The second hit deals only 3.
        assertEquals(20 - 3 - 4, zombie.getHealth(), 0);
        hit(zombie);
        assertEquals(20 - 3 - 4 - 3, zombie.getHealth(), 0);
    }

    // job 20: Grito de Guerra raises the caster's fury
    @Test
    public void gritoDeGuerraRaisesTheFury() {
        assertEquals("La ira de la batalla corre por tus venas.\n", cast("Grito de Guerra"));
        assertEquals(30, plugin.getPlayersDataHandler().getPlayerData(alex).getPowerSource().getValue(), 0);
    }

    // job 20: Herida Profunda makes the next hit bleed its damage every 3 seconds for its duration
    @Test
    public void heridaProfundaMakesTheTargetBleed() {
        LivingEntity zombie = zombie();
        cast("Herida Profunda");
        hit(zombie);
        server.tick(20);
        // One bleed of 2 has happened by tick 20.
        assertEquals(20 - 3 - 2, zombie.getHealth(), 0);
        server.tick(200);
        // By tick 220 there has been only one more bleed.
        assertEquals(20 - 3 - 2 - 2, zombie.getHealth(), 0);
    }

    // job 20 (issue 6, issue 11 item 3): Instant Death kills the monster in front, says so, and its exp reaches the caster once
    @Test
    public void instantDeathKillsTheMonsterAndGivesItsExp() {
        LivingEntity mob = spawnNaturally(EntityType.ZOMBIE, 0.5, 64, 4.5);
        assertEquals("[0]Zombi (20.0/20.0)", mob.getCustomName());
        assertEquals("Has aniquilado al enemigo\nHas recibido 20.0 de experiencia de Zombi\n", cast("Instant Death"));
        assertTrue(mob.isDead());
        // 20, not 40: the kill's exp is given only once.
        assertEquals(20, plugin.getPlayersDataHandler().getPlayerData(alex).getExp(), 0);
    }

    // job 20 (issue 6): Instant Death does nothing to a player over attackdifflevel levels apart
    @Test
    public void instantDeathSparesAPlayerOverAttackDiffLevelApart() {
        PlayerImpl bob = server.join("Bob");
        server.dispatch(server.console, "/char setLevel 5 Bob");
        bob.teleport(at(0.5, 64, 4.5));
        double health = bob.getHealth();
        assertEquals("La diferencia de nivel no permite el combate.\n", cast("Instant Death"));
        assertEquals(health, bob.getHealth(), 0);
        // Bob is told as well as Alex.
        assertTrue(bob.messages.contains("La diferencia de nivel no permite el combate."));
    }

    // job 20: Pies De Hielo freezes the water under the caster, and it thaws behind him
    @Test
    public void piesDeHieloFreezesTheWaterUnderTheCaster() {
        // The water sits under (0.5, 64, 1.5), where Alex steps next.
        water(0, 63, 1);
        assertEquals("Tus pies estan muy frios\n", cast("Pies De Hielo"));
        server.move(alex, at(0.5, 64, 1.5));
        assertEquals(Material.ICE, block(0, 63, 1));
        server.move(alex, at(0.5, 64, 5.5));
        assertEquals(Material.STATIONARY_WATER, block(0, 63, 1));
    }

    // job 20: Prisa raises the walk speed for its duration
    @Test
    public void prisaRaisesTheWalkSpeedForItsDuration() {
        cast("Prisa");
        // The speed goes from the default 0.2 up to 0.6. It returns to 0.2 after 100 ticks, which
        // is the 5-second duration.
        assertEquals(0.6, alex.getWalkSpeed(), 1e-6);
        server.tick(100);
        assertEquals(0.2, alex.getWalkSpeed(), 1e-6);
    }

    // job 20: Repulsion pushes the target away
    @Test
    public void repulsionPushesTheTarget() {
        LivingEntity zombie = zombie();
        cast("Repulsion");
        Vector v = zombie.getVelocity();
        // The push is along +z, away from Alex.
        assertTrue(v.getZ() > 0.9 && v.getY() > 0);
    }

    // job 20: Ritual Igneo makes a circle of fire at its range for its duration
    @Test
    public void ritualIgneoMakesACircleOfFire() {
        // The stone gives the fire at (3, 64, 0) a floor. That spot is on the ring of radius 3.
        server.getWorld().getBlockAt(3, 63, 0).setType(Material.STONE);
        cast("Ritual Igneo");
        assertEquals(Material.FIRE, block(3, 64, 0));
        server.tick(100);
        assertEquals(Material.AIR, block(3, 64, 0));
    }

    // job 20: Salto Alto makes the caster jump with its strength
    @Test
    public void saltoAltoMakesTheCasterJump() {
        cast("Salto Alto");
        // A value of 2 gives a vertical velocity of sqrt(2), about 1.414.
        assertEquals(Math.sqrt(2), alex.getVelocity().getY(), 1e-6);
    }

    // job 20: Sanguijuela heals the caster by its share of the damage he deals during its duration
    @Test
    public void sanguijuelaStealsItsShareOfTheDamageDealt() {
        LivingEntity zombie = zombie();
        assertEquals("Estas sediento de sangre\n", cast("Sanguijuela"));
        hit(zombie);
        // Half of the 3 damage dealt, 1.5, heals Alex.
        assertEquals(20 + 1.5, alex.getHealth(), 0);
        server.tick(100);
        hit(zombie);
        // After the 5-second duration a hit heals nothing.
        assertEquals(20 + 1.5, alex.getHealth(), 0);
        assertTrue(alex.messages.contains("Tu sed esta saciada"));
    }

    // job 20: Sendero Helado leaves a path of ice on the water for its duration (issue 17 items 6 and 9: then it
    // lets go of its quit handler and of the thawed spots, so a next cast leaves a block built there alone)
    @Test
    public void senderoHeladoLeavesAPathOfIce() {
        // The listener count is taken before the cast, to check it is back to the same number once
        // the skill ends.
        int quitHandlers = PlayerQuitEvent.getHandlerList().getRegisteredListeners().size();
        water(0, 63, 1);
        cast("Sendero Helado");
        server.move(alex, at(0.5, 64, 1.5));
        server.move(alex, at(0.5, 64, 5.5));
        assertEquals(Material.ICE, block(0, 63, 1));
        server.tick(100);
        assertEquals(Material.STATIONARY_WATER, block(0, 63, 1));
        assertEquals(quitHandlers, PlayerQuitEvent.getHandlerList().getRegisteredListeners().size());
        // Stone is built on the thawed spot. The second cast must leave it alone.
        server.getWorld().getBlockAt(0, 63, 1).setType(Material.STONE);
        // The cooldown is cleared so the second cast is allowed.
        plugin.getPlayersDataHandler().getPlayerData(alex).getSkill("Sendero Helado").setLastUse(0);
        cast("Sendero Helado");
        server.tick(100);
        assertEquals(Material.STONE, block(0, 63, 1));
    }
}
