/*
 * Gives the caster a timed effect that turns water under their feet into ice as they walk, then
 * melts it back behind them. useSkill charges the cost, registers this per-caster copy as an event
 * listener and schedules a task that unregisters it and thaws the remaining ice after duration
 * seconds. While registered, each move by the caster into a new block freezes the 3x3 water area
 * under the destination and restores last step's ice that has fallen outside it. The two block
 * lists are shared by the move handler, the quit handler and the end task.
 */
package rpg.extreme.extremeclasses.skills;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;

import rpg.extreme.extremeclasses.players.PlayerData;
import rpg.extreme.extremeclasses.powersource.PowerSource;

public class PiesDeHielo extends Skill implements Listener {
	/**
	 * Blocks currently held as ice by the latest move; these are the ones thawed when the effect
	 * ends or the caster quits.
	 */
	ArrayList<Block> ultimosBloquesCongelados;
	/**
	 * Scratch list holding the previous move's ice while a new move is processed.
	 */
	ArrayList<Block> penultimosBloquesCongelados;
	
	public PiesDeHielo() {
		this.name = "Pies De Hielo";
		this.type = SkillType.ACTIVACION;
		this.color=11842810;
	}
	
	public PiesDeHielo(PiesDeHielo s){
		this.name = s.getName();
		this.type = s.getType();
		this.color = 11842810;
		this.level = s.getLevel();
		this.cost = s.getCost();
		this.duration = s.getDuration();
		this.coolDown = s.getCoolDown();
		this.plugin = s.getPlugin();
		
		// Each per-caster copy gets its own lists, sized for one 3x3 footprint.
		this.penultimosBloquesCongelados = new ArrayList<Block>(9);
		this.ultimosBloquesCongelados = new ArrayList<Block>(9);
		
		// Raises the cooldown to the duration when shorter, e.g. cooldown 5 and duration 8 become
		// 8.
		if (this.coolDown<this.duration){
			this.coolDown = this.duration;
		}
	}

	@Override
	public Skill getCopiaSkill(Player p,PlayerData pData) {
		PiesDeHielo s =  new PiesDeHielo(this);
		s.setCaster(p);
		s.setCasterData(pData);
		return s;
	}

	@Override
	public void useSkill() {
		if(!haveCoolDown()){
			if (this.hadPowerEnough()){
				// The handlers receive every player's events once registered, which is why both of
				// them check the caster first.
				plugin.getServer().getPluginManager().registerEvents(getInstance(), plugin);
				caster.sendMessage("Tus pies estan muy frios");
				// The delay converts duration seconds to server ticks at 20 per second, e.g. 7.5
				// seconds gives 150 ticks.
				plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable(){

					@Override
					public void run() {
						// getInstance() is needed here because inside the anonymous Runnable, this
						// refers to the Runnable, not the skill.
						PlayerMoveEvent.getHandlerList().unregister(getInstance());
						PlayerQuitEvent.getHandlerList().unregister(getInstance());
						caster.sendMessage("Tus pies ya no estan frios");
						
						for (Block b : ultimosBloquesCongelados){
							b.setType(Material.STATIONARY_WATER);
						}
						
						ultimosBloquesCongelados.clear();
						penultimosBloquesCongelados.clear();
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
	
	
	private PiesDeHielo getInstance(){
		return this;
	}
	
	@EventHandler
	public void congelarAguaListener(PlayerMoveEvent event){
		Player p = event.getPlayer();
		if (p.equals(caster)){
			// Comparing block locations ignores moves inside the same block, such as turning the
			// head, so the area is recomputed only when the feet enter a new block.
			if (!event.getTo().getBlock().getLocation().equals(event.getFrom().getBlock().getLocation())){
				Block newBlock = event.getTo().getBlock().getRelative(BlockFace.DOWN);
				Block[] arrayBlock ;
				
				// Only the blocks frozen on the previous move are candidates for thawing
				penultimosBloquesCongelados.clear();
				if (!ultimosBloquesCongelados.isEmpty()){
					penultimosBloquesCongelados.addAll(ultimosBloquesCongelados);
					ultimosBloquesCongelados.clear();
				}
				
				arrayBlock = getNewBlocks(newBlock);
				// Example: stepping one block north over open water, the six blocks shared with
				// the old footprint are already ice and carry over through the previous list, the
				// three new ones freeze, and the three left behind are thawed by the next loop.
				for (Block b : arrayBlock){
					// Both still and flowing water freeze; a block that is neither and was not ice
					// from the last step is left untouched.
					if (b.getType().equals(Material.WATER) || b.getType().equals(Material.STATIONARY_WATER)){
						b.setType(Material.ICE);
						ultimosBloquesCongelados.add(b);
					}else if (penultimosBloquesCongelados.contains(b)){
						ultimosBloquesCongelados.add(b);
					}
				}
				// Membership tests rely on Block equality matching the same position across moves.
				for (Block b : penultimosBloquesCongelados){
					if (!ultimosBloquesCongelados.contains(b)){
						b.setType(Material.STATIONARY_WATER);
					}
				}
			}
		}
	}
	
	@EventHandler
	public void playerDCListener(PlayerQuitEvent event){
		// Thaws the ice under the caster when they leave the server.
		if (event.getPlayer().equals(this.caster)){
			for (Block b: ultimosBloquesCongelados){
				b.setType(Material.STATIONARY_WATER);
			}
			ultimosBloquesCongelados.clear();
		}
	}
	
	private Block[] getNewBlocks(Block b){
		// The block itself plus its eight horizontal neighbours at the same height; callers do not
		// depend on the order.
		Block[] result = new Block[9];
		result[0]=b;
		result[1]=b.getRelative(BlockFace.NORTH);
		result[2]=b.getRelative(BlockFace.NORTH_EAST);
		result[3]=b.getRelative(BlockFace.NORTH_WEST);
		result[4]=b.getRelative(BlockFace.SOUTH);
		result[5]=b.getRelative(BlockFace.SOUTH_EAST);
		result[6]=b.getRelative(BlockFace.SOUTH_WEST);
		result[7]=b.getRelative(BlockFace.EAST);
		result[8]=b.getRelative(BlockFace.WEST);
		return result;
	}

	@Override
	public String[] getInfo() {
		String[] info = new String[6];
		DecimalFormat dFormat = new DecimalFormat("#.##");
		
		info[0] = ChatColor.DARK_PURPLE+name;
		info[1] = ChatColor.DARK_AQUA+"Nivel:"+ChatColor.WHITE+ " "+this.level;
		info[2] = ChatColor.DARK_AQUA+"Coste: "+ChatColor.WHITE+this.cost;
		info[3] = ChatColor.DARK_AQUA+"Cooldown: "+ChatColor.WHITE+this.coolDown;
		info[4] = ChatColor.DARK_AQUA+"Descripcion: "+ChatColor.WHITE+"Congela el agua a tus pies";
		// Duration is shown with at most two decimals.
		info[5] = ChatColor.WHITE+"durante "+dFormat.format(this.duration)+" segundos";
		
		return info;
	}
	
	
}
