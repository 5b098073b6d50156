/*
 * Arms the caster's next bow shot as a teleporting arrow limited by the skill's range. useSkill
 * charges power, starts the cooldown, sets the encantada flag and registers this object as an
 * event listener. The first bow shot by the caster then gets arrow-type and maximum-distance
 * metadata. After that shot the flag is cleared and the listener unregisters itself. Power is
 * spent when the skill is armed, not when the arrow is fired.
 */
package rpg.extreme.extremeclasses.skills;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.metadata.MetadataValue;

import rpg.extreme.extremeclasses.players.PlayerData;
import rpg.extreme.extremeclasses.powersource.PowerSource;

public class FlechaDeEnder extends Skill implements Listener {
	
	/**
	 * True from arming until the caster's next bow shot, which blocks a second arming and a double
	 * registration of the listener.
	 */
	private boolean encantada = false;
	
	public FlechaDeEnder(){
		name = "Flecha del Ender";
		type = SkillType.ACTIVA;
		color = 0x1E1E5A;
	}
	
	/**
	 * Copies only the stats this skill uses (level, cost, cooldown and range) plus the plugin.
	 */
	public FlechaDeEnder(FlechaDeEnder s) {
		name = s.getName();
		type = s.getType();
		color = 0x1E1E5A;
		level = s.getLevel();
		cost = s.getCost();
		coolDown = s.getCoolDown();
		range = s.getRange();
		plugin = s.getPlugin();
	}

	@Override
	public Skill getCopiaSkill(Player p, PlayerData pData) {
		FlechaDeEnder s = new FlechaDeEnder(this);
		s.setCaster(p);
		s.setCasterData(pData);
		return s;
	}

	@Override
	public void useSkill() {
		if(!haveCoolDown()){
			if(hadPowerEnough()){
				if(!encantada){
					// Listening starts only here, so bow shots are ignored until the skill has
					// been armed.
					plugin.getServer().getPluginManager().registerEvents(this, plugin);
					caster.sendMessage("Flecha encantada");
					PowerSource power = plugin.getPlayersDataHandler().getPlayerData(caster).getPowerSource();
					power.setValue(power.getValue()-cost);
					lastUse = System.currentTimeMillis();
					plugin.addSkillOnCooldown(this);
					encantada = true;
				}else{
					caster.sendMessage("Tu flecha ya esta encantada!");
				}
			}
		}else{
			caster.sendMessage("A "+name+" le quedan "+(coolDown-((System.currentTimeMillis() - lastUse) / 1000))+" segundos de cooldown.");
		}
	}
	
	@EventHandler
	public void encantarFlechaListener(EntityShootBowEvent event){
		if(event.getEntity() instanceof Player){
			Player p = (Player) event.getEntity();
			if(p.equals(caster)){
				Projectile flecha = (Projectile) event.getProjectile();
				MetadataValue fMetaTipo = new FixedMetadataValue(plugin,ArrowType.TELETRANSPORTADORA);
				// The range is stored on the arrow as its maximum teleport distance.
				MetadataValue distanciaMaxima = new FixedMetadataValue(plugin,range);
				flecha.setMetadata("tipoFlecha",fMetaTipo);
				flecha.setMetadata("distanciaMaxima",distanciaMaxima);
				encantada = false;
				// Unregistering right after the first tagged shot limits the enchantment to a
				// single arrow.
				EntityShootBowEvent.getHandlerList().unregister(this);
			}
		}
		
	}
	
	@Override
	public String[] getInfo() {
		String[] info = new String[7];
		info[0] = ChatColor.DARK_PURPLE+name;
		info[1] = ChatColor.DARK_AQUA+"Nivel:"+ChatColor.WHITE+" "+level;
		info[2] = ChatColor.DARK_AQUA+"Coste: "+ChatColor.WHITE+cost;
		info[3] = ChatColor.DARK_AQUA+"Cooldown: "+ChatColor.WHITE+coolDown;
		info[4] = ChatColor.DARK_AQUA+"Descripcion: "+ChatColor.WHITE+"La siguiente flecha que";
		info[5] = ChatColor.WHITE+"dispares te teletransportara alla";
		info[6] = ChatColor.WHITE+"donde impacte (Maximo "+range+" bloques).";
		return info;
	}
}
