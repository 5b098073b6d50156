/*
 * Applies the plugin's combat rules to bow and projectile events. When a player shoots, the
 * projectile is tagged with "ataque" metadata, which is the strength bonus plus the held item's
 * damage. On a hit, that stored value becomes the base damage, may be doubled as a critical
 * through agility, and is reduced by the target player's armor. Hits between players are cancelled
 * when their levels are too far apart or they share a group, and fury classes gain power on each
 * hit. Typed arrows add fire, slowness or teleport, and a MONITOR handler syncs the displayed
 * health of custom mobs and players last.
 */
package rpg.extreme.extremeclasses.skills;

import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Animals;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Fireball;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.entity.Slime;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

import rpg.extreme.extremeclasses.ExtremeClasses;
import rpg.extreme.extremeclasses.items.ItemData;
import rpg.extreme.extremeclasses.players.PlayerData;
import rpg.extreme.extremeclasses.utils.MobDataUtils;

public class ArrowsListener implements Listener {

    /**
     * Source of the config, player data, class data and mob utilities used by every handler.
     */
    ExtremeClasses plugin;
    //informacion para el combate
    int totalTimeOnCombat;
    
    public ArrowsListener(ExtremeClasses plugin) {
        this.plugin = plugin;
        //logica informativa para el combate
        totalTimeOnCombat = plugin.getConfig().getInt("timeoncombat");
    }

    /**
     * Damage is fixed when the shot is fired: strength 7 with strength-damage-increase 1.5 gives
     * floor(10.5) = 10, plus an item damage of 4, which stores 14 for use on impact.
     */
    @EventHandler
    public void agregarDañoFlechaListener(EntityShootBowEvent event) {
        if (event.getEntity() instanceof Player) {
            Player p = (Player) event.getEntity();
            PlayerData pData = plugin.getPlayersDataHandler().getPlayerData(p);
            Projectile flecha = (Projectile) event.getProjectile();
            MetadataValue fAtaque = new FixedMetadataValue(plugin,
                    Math.floor(pData.getStrength() * plugin.getConfig()
                    .getDouble("strength-damage-increase"))
                    + ItemData.getItemDamage(p.getItemInHand()));
            flecha.setMetadata("ataque", fAtaque);
        }
    }

    /**
     * Any entity damage aimed at a fireball entity is cancelled, so hitting a fireball has no
     * effect through this event.
     */
    @EventHandler
    public void onFireballHit(EntityDamageByEntityEvent event){
        if(event.getEntity() instanceof Fireball){
            event.setCancelled(true);
        }
    }
    
    /**
     * Explosions of fireballs shot by players still happen, but the cleared block list means no
     * blocks are destroyed.
     */
    @EventHandler
    public void onFireballExplode(EntityExplodeEvent event){
        if(event.getEntity() instanceof Fireball 
                && (((Fireball)event.getEntity()).getShooter() instanceof Player)){
            event.blockList().clear();
        }
    }
    
    @EventHandler
    public void onArrowHitExp(EntityDamageByEntityEvent event) {
        // Monster shooters and player shooters are tested by separate ifs, so each case is handled
        // on its own and other shooters fall through untouched.
        if (event.getDamager() instanceof Projectile) {
            Projectile proj = (Projectile) event.getDamager();
            //bool para manejar excepciones cuando se cancela el evento
            boolean cancelado = false;
            //logica cuando la flecha fue disparada por un mob
            if(proj.getShooter() instanceof Monster){
                Monster mon = (Monster) proj.getShooter();
                // Custom monsters replace the vanilla projectile damage with their level-based
                // damage before the armor reduction below.
                if(MobDataUtils.isCustom(mon)){
                    int mobLevel = plugin.getMobDataUtils().getMobLevel(mon);
                    event.setDamage(plugin.getMobDataUtils().getMobDealDamage(
                            mon, mobLevel));
                }
                if (event.getEntity() instanceof Player) {
                    Player p1 = (Player) event.getEntity();
                    PlayerData pData = plugin.getPlayersDataHandler().getPlayerData(p1);
                        //cuenta el tiempo de combate
                        pData.setContadorTiempoCombate(totalTimeOnCombat);
                        //maneja la proteccion de la armadura con tope
                        double damageIgnored = plugin.getConfig().getDouble("armor-percent-defense") 
                                * pData.getArmor() * event.getDamage();
                        if(event.getDamage() < damageIgnored){
                            event.setDamage(0);
                        }else{
                            event.setDamage(event.getDamage() - damageIgnored);
                        }
                        // The damage is truncated before it is subtracted, so 20 health minus 6.4
                        // damage passes 14.
                        pData.updatePlayerLife(p1, p1.getHealth() - (int)event.getDamage());
                }
            }
            if (proj.getShooter() instanceof Player) {
                //seccion para el daño de un jugador a mob
                if ((event.getEntity() instanceof Monster || event.getEntity() instanceof Slime)
                        && proj instanceof Arrow) {
                    Player p = (Player) proj.getShooter();
                    LivingEntity mon = (LivingEntity) event.getEntity();
                    PlayerData pData
                            = plugin.getPlayersDataHandler().getPlayerData(p);
                    //cuenta el tiempo de combate
                    pData.setContadorTiempoCombate(totalTimeOnCombat);
                    //logica para la flecha normal
                    double damage = (double) proj.getMetadata("ataque").get(0).value();
                    //logica para el daño critico
                    if (Math.random() < pData.getAgility() * plugin.getConfig()
                            .getDouble("agility-critic-prob-increase")) {
                        damage *= 2;
                        playCriticalEffect(event.getEntity());
                    }
                    event.setDamage(damage);
                    //logica para actualizar el hp del mob
                    if (MobDataUtils.isCustom(mon)) {
                        double newHealth = Math.floor(mon.getHealth())
                                - Math.floor(event.getDamage());
                        plugin.getMobDataUtils().changeDisplayedMobHealth(mon, newHealth);
                    }
                }
                //seccion si ataca animales
                if (event.getEntity() instanceof Animals && proj instanceof Arrow) {
                    Player p = (Player) proj.getShooter();
                    PlayerData pData = plugin.getPlayersDataHandler().getPlayerData(p);
                    double damage = (double) proj.getMetadata("ataque").get(0).value();
                    //logica para el daño critico
                    if (Math.random() < pData.getAgility() * plugin.getConfig().getDouble("agility-critic-prob-increase")) {
                        damage *= 2;
                        playCriticalEffect(event.getEntity());
                    }
                    event.setDamage(damage);
                }
                //capturamos el evento cuando el atacado es un jugador
                if (event.getEntity() instanceof Player) {
                    // A NullPointerException anywhere in the player-versus-player block is caught
                    // and ignored, which leaves the event with whatever damage was set before it
                    // was thrown.
                    try{
                        Player p1 = (Player) event.getEntity();
                        Player p2 = (Player) proj.getShooter();
                        //Esto comprueba que los jugadores esten dentro del rango de nivel permitido
                        //para atacarse
                        int levelP1 = plugin.getPlayersDataHandler().getPlayerData(p1).getLevel();
                        int levelP2 = plugin.getPlayersDataHandler().getPlayerData(p2).getLevel();
                        int maxDiffLevel = plugin.getConfig().getInt("attackdifflevel");
                        //logica para ver si la diferencia de nivel entre los jugadores
                        //es la permitida
                        if (Math.abs(levelP1 - levelP2) > maxDiffLevel) {
                            p1.sendMessage("La diferencia de nivel no permite el combate.");
                            p2.sendMessage("La diferencia de nivel no permite el combate.");
                            cancelado = true;
                            event.setCancelled(true);
                        } else //logica para ver si el atacado es miembro del grupo del atacante,
                        //en este caso se cancela el evento
                        {
                            PlayerData pData1 = plugin.getPlayersDataHandler().getPlayerData(p1);
                            PlayerData pData2 = plugin.getPlayersDataHandler().getPlayerData(p2);
                            // The group check runs only when both players have a group name, and
                            // the names are compared ignoring case.
                            if (pData1.getNombreGrupo() != null && pData2.getNombreGrupo() != null) {
                                if (pData1.getNombreGrupo().equalsIgnoreCase(pData2.getNombreGrupo())) {
                                    p2.sendMessage("No puedes atacar a miembros de tu grupo!");
                                    cancelado = true;
                                    event.setCancelled(true);
                                }
                            }
                        }
                        //ni la diferencia de nivel es permitida ni hay miembro
                        //del grupo de por medio
                        if(!cancelado){
                            // Only arrows get the stored damage, critical, fury and armor steps.
                            // Other projectiles hitting a player skip them.
                            if (event.getDamager() instanceof Arrow) {
                                Projectile flecha = (Arrow) event.getDamager();
                                PlayerData pData
                                        = plugin.getPlayersDataHandler().getPlayerData(p2);
                                //cuenta el tiempo de combate
                                pData.setContadorTiempoCombate(totalTimeOnCombat);
                                //logica para la flecha normal
                                double damage = (double) flecha.getMetadata("ataque").get(0).value();
                                //logica para el daño critico
                                if (Math.random() < pData.getAgility() * plugin.getConfig().getDouble("agility-critic-prob-increase")) {
                                    damage *= 2;
                                    playCriticalEffect(event.getEntity());
                                }
                                event.setDamage(damage);
                                //logica para activar la furia, depende de si la clase del atacante
                                //tiene furia como power source
                                 if (plugin.getClassesDataHandler()
                                        .getClassData(pData.getEntityClass()).
                                        getPowerSource().equalsIgnoreCase("fury")
                                        || plugin.getClassesDataHandler().
                                     getClassData(pData.getEntityClass()).
                                     getPowerSource().equalsIgnoreCase("furia")) {
                                     pData.getPowerSource().setValue(pData.
                                             getPowerSource().getValue() + plugin
                                             .getConfig().getInt("fury.fury-per-hit"));
                                 }
                                 //logica para la armadura del jugador atacado
                                pData = plugin.getPlayersDataHandler().getPlayerData(p1);
                                //cuenta el tiempo de combate
                                pData.setContadorTiempoCombate(totalTimeOnCombat);
                                //logica para la armadura con tope
                                double damageIgnored = plugin.getConfig().
                                         getDouble("armor-percent-defense") *
                                         pData.getArmor() * event.getDamage();
                                if(event.getDamage() < damageIgnored){
                                    event.setDamage(0);
                                }else{
                                    event.setDamage(event.getDamage() - damageIgnored);
                                } 
                                pData.updatePlayerLife(p1, p1.getHealth() - (int)event.getDamage());
                            }
                        }
                    }catch(NullPointerException e){
                    }
                }
                //preguntamos si la flecha es de fuego o de hielo
                if (proj.hasMetadata("tipoFlecha")) {
                    ArrowType tipo = (ArrowType) proj.getMetadata("tipoFlecha").get(0).value();

                    if (tipo.equals(ArrowType.FUEGO)) {
                        // The arrow's own fire is cleared, and the target burns for duracion
                        // seconds at 20 ticks per second plus 19 ticks. For example, 3.0 seconds
                        // gives 79 ticks.
                        proj.setFireTicks(0);
                        Double duracion = (Double) proj.getMetadata("duracion").get(0).value();
                        event.getEntity().setFireTicks((int) (duracion * 20 + 19));
                    } else if (tipo.equals(ArrowType.HIELO)) {
                        double duracion = (Double) proj.getMetadata("duracion").get(0).value();
                        double daño = (Double) proj.getMetadata("daño").get(0).value();
                        // The slowness lasts duracion × 20 ticks, with its amplifier taken from
                        // the truncated "daño" value. For example, 2.5 and 1.0 give 50 ticks of
                        // level II slowness.
                        LivingEntity e = (LivingEntity) event.getEntity();
                        e.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, (int) (duracion * 20), (int) daño));
                    }
                }
                //logica para el fireball
                if (event.getDamager() instanceof Fireball) {
                    Fireball bolaFuego = (Fireball) event.getDamager();
                    if (bolaFuego.hasMetadata("daño")) {
                        event.setDamage(((Double) bolaFuego.getMetadata("daño").get(0).value()));
                    }
                }
            }
        }
    }

    /**
     * Handles arrows landing rather than hitting an entity, and is separate from the damage
     * handler of the same name.
     */
    @EventHandler
    public void onArrowHitExp(ProjectileHitEvent event) {
        if (event.getEntity() instanceof Arrow) {
            Arrow flecha = (Arrow) event.getEntity();
            if (flecha.hasMetadata("tipoFlecha")) {
                ArrowType tipo = (ArrowType) flecha.getMetadata("tipoFlecha").get(0).value();

                if (tipo.equals(ArrowType.TELETRANSPORTADORA) && flecha.getShooter() instanceof Player) {
                    Player caster = (Player) flecha.getShooter();
                    Location posCaster = caster.getLocation();
                    Location posFlecha = flecha.getLocation();

                    // The teleport happens only when the landing point is strictly closer than
                    // "distanciaMaxima". With a maximum of 30, a landing point 30.0 blocks away
                    // fails.
                    if (posCaster.distance(posFlecha) < ((Integer) flecha.getMetadata("distanciaMaxima").get(0).value()).intValue()) {
                        caster.getWorld().playSound(caster.getLocation(), Sound.ENDERMAN_TELEPORT, 1, 1);
                        caster.getWorld().playEffect(flecha.getLocation(), Effect.SMOKE, 0);
                        // The teleport sound plays at the caster's starting spot before the move,
                        // and the smoke marks the arrow's landing point.
                        caster.teleport(flecha);
                        flecha.getWorld().playEffect(flecha.getLocation(), Effect.SMOKE, 0);

                    } else {
                        caster.sendMessage("Tu flecha del Ender ha caido demasiado lejos !");
                        // Removing "tipoFlecha" here means later hit events on this arrow no
                        // longer treat it as a teleport or typed arrow.
                        flecha.removeMetadata("tipoFlecha", plugin);
                    }
                }
            }
        }
    }

    /**
     * The cue for a critical hit is the nether wart block-break effect played at the target's
     * location.
     */
    private void playCriticalEffect(Entity e){
        e.getWorld().playEffect(e.getLocation(), Effect.STEP_SOUND, Material.NETHER_WARTS);
    }
    
    /**
     * At MONITOR priority this runs after the other handlers, so it sees the final damage, and it
     * skips cancelled events. The damage has not been applied yet, so the shown health is the
     * current health minus that damage. It also covers melee and any other entity-on-entity
     * damage, not only projectiles.
     */
    @EventHandler(priority=EventPriority.MONITOR)
    private void updateDamageBar(EntityDamageByEntityEvent e){
        if(e.getEntity() instanceof LivingEntity && !(e.isCancelled())){
            LivingEntity lE = (LivingEntity)e.getEntity();
            if((lE instanceof Monster || lE instanceof Slime) 
                    && MobDataUtils.isCustom(lE)){
                plugin.getMobDataUtils().changeDisplayedMobHealth(lE,
                        lE.getHealth() - e.getDamage());
            }
            if(lE instanceof Player){
                Player p = (Player)lE;
                plugin.getPlayersDataHandler().getPlayerData(p).
                        updatePlayerLife(p, p.getHealth() - e.getDamage());
            }
        }
    }
}
