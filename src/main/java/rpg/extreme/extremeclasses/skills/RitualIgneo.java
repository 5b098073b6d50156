/*
 * Rings the caster with fire for a limited time, then restores the ground. useSkill lights a
 * circle of radius range around the caster's block, recording each changed block's previous
 * material in bloquesIncendiados, and schedules a task that writes those materials back after
 * duration seconds and clears the map. Cost and cooldown are applied right after the circle is
 * lit.
 */
package rpg.extreme.extremeclasses.skills;

import java.text.DecimalFormat;
import java.util.HashMap;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;

import rpg.extreme.extremeclasses.players.PlayerData;
import rpg.extreme.extremeclasses.powersource.PowerSource;

public class RitualIgneo extends Skill {
	
	/**
	 * Maps each block location changed by the circle to the material it had before, so the restore
	 * task can undo it.
	 */
	HashMap<Location,Material> bloquesIncendiados;

	public RitualIgneo() {
		this.name = "Ritual Igneo";
		this.type = SkillType.ACTIVA;
		this.color=16737280;
	}
	
	public RitualIgneo(RitualIgneo s){
		this.name = s.getName();
		this.type = s.getType();
		this.color = 16737280;
		this.level = s.getLevel();
		this.cost = s.getCost();
		this.duration= s.getDuration();
		this.range = s.getRange();
		this.coolDown = s.getCoolDown();
		this.plugin = s.getPlugin();
		
		this.bloquesIncendiados = new HashMap<Location,Material>();
		
		// Raises the cooldown to the duration when shorter, so it is never shorter than the fire
		// lasts.
		if (this.coolDown < this.duration){
			this.coolDown = this.duration;
		}
	}
	@Override
	public Skill getCopiaSkill(Player p,PlayerData pData){
		RitualIgneo s = new RitualIgneo(this);
		s.setCaster(p);
		s.setCasterData(pData);
		return s;
	}

	@Override
	public void useSkill(){
		if(!haveCoolDown()){
			if (this.hadPowerEnough()){
				
				// Passing the block's location snaps the centre to that block's corner
				// coordinates.
				prendeCirculo(caster.getLocation().getBlock().getLocation(), this.range, Material.FIRE);
				
				plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable(){

					@Override
					public void run() {
						for (Location loc : bloquesIncendiados.keySet()){
							 loc.getBlock().setType(bloquesIncendiados.get(loc));
						}
						bloquesIncendiados.clear();
					}
					
				}, (int)(this.duration*20));
				
				PowerSource power = plugin.getPlayersDataHandler().getPlayerData(caster).getPowerSource();
				power.setValue(power.getValue()-this.cost);
				this.lastUse=System.currentTimeMillis();
				plugin.addSkillOnCooldown(this);
			}
		}else {
			caster.sendMessage("A "+name+ " le quedan "+(this.coolDown-(System.currentTimeMillis()-this.lastUse)/1000)+" segundos de cooldown.");
		}
	}
	
	
	private void prendeCirculo(Location loc,Integer r,Material m){
		int x,z,y;
		y = loc.getBlockY();
		Block b,bDown;
		Block aux = null;
		
		// Steps of 0.1 degrees give 3600 samples around the ring; e.g. with r 3, angle 0 lands at
		// x+3, z+0, and angle 90 at x+0, z+3.
		for (double i=0 ; i < 360 ; i+=0.1){
			double angle = i * Math.PI / 180; 
			// The int cast truncates toward zero.
			x = (int)(loc.getX() + r * Math.cos(angle));
			z = (int)(loc.getZ() + r * Math.sin(angle));
			b = this.caster.getWorld().getBlockAt(x, y, z);
			// Only consecutive samples falling in the same block are skipped.
			if(!b.equals(aux)){
				aux = b;
				// Fire goes into the first open space: the block below when b is open with air
				// beneath, b itself when open over ground, or the block above a solid b when that
				// is air; a solid b with something above gets nothing.
				if(!b.getType().isSolid()){
					if(b.getRelative(BlockFace.DOWN).getType().equals(Material.AIR)){
						bDown = b.getRelative(BlockFace.DOWN);
						bloquesIncendiados.put(bDown.getLocation(), bDown.getType());
						bDown.setType(m);
					}else{
						bloquesIncendiados.put(b.getLocation(), b.getType());
						b.setType(m);
					}
				}else{
					if (b.getRelative(BlockFace.UP).getType().equals(Material.AIR)){
						bDown = b.getRelative(BlockFace.UP);
						bloquesIncendiados.put(bDown.getLocation(), bDown.getType());
						bDown.setType(m);
					}
				}
			}	
		}

		
	}

	@Override
	public String[] getInfo() {
		String[] info = new String[6];
		DecimalFormat dFormat = new DecimalFormat("#.##");
		
		info[0] = ChatColor.DARK_PURPLE+name;
		info[1] = ChatColor.DARK_AQUA+"Nivel:"+ChatColor.WHITE+ " "+this.level;
		info[2] = ChatColor.DARK_AQUA+"Coste: "+ChatColor.WHITE+this.cost;
		info[3] = ChatColor.DARK_AQUA+"Cooldown: "+ChatColor.WHITE+this.coolDown;
		info[4] =ChatColor.DARK_AQUA+"Descripcion: "+ChatColor.WHITE+"Crea un circulo de fuego"; 
		info[5] =ChatColor.WHITE+"a "+this.range+" bloques de ti durante "+dFormat.format(this.duration)+" segundos";
		
		return info;
	}

}
