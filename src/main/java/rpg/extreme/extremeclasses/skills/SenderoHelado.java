/*
 * Turns water under one player into ice for a set time and then melts it back. useSkill acts only
 * when haveCoolDown() is false and hadPowerEnough() is true. It registers this copy for move and
 * quit events, subtracts cost, stamps lastUse and schedules an end task after duration seconds.
 * Each move into a new block freezes the 3x3 square of water beneath the caster and records those
 * blocks in bloquesCongelados. The end task unregisters both listeners, turns every recorded block
 * back into stationary water and empties the list.
 */
package rpg.extreme.extremeclasses.skills;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;

import rpg.extreme.extremeclasses.players.PlayerData;
import rpg.extreme.extremeclasses.powersource.PowerSource;

public class SenderoHelado extends Skill implements Listener {

	/**
	 * Blocks this copy has frozen. Only the copy constructor creates the list, so a template built
	 * with the no-argument constructor leaves it null.
	 */
	ArrayList<Block> bloquesCongelados;

	public SenderoHelado() {
		this.name = "Sendero Helado";
		this.type = SkillType.ACTIVACION;
		this.color = 4605640;
	}

	/**
	 * coolDown is raised to at least duration, as in the other skills: duration 8 with coolDown 6
	 * gives 8.
	 */
	public SenderoHelado(SenderoHelado s) {
		this.name = s.getName();
		this.type = s.getType();
		this.color = 4605640;
		this.level = s.getLevel();
		this.cost = s.getCost();
		this.duration = s.getDuration();
		this.coolDown = s.getCoolDown();
		this.plugin = s.getPlugin();
		this.bloquesCongelados = new ArrayList<Block>();
		if (coolDown <duration){
			this.coolDown = duration;
		}
	}

	@Override
	public Skill getCopiaSkill(Player p, PlayerData pData) {
		SenderoHelado s = new SenderoHelado(this);
		s.setCaster(p);
		s.setCasterData(pData);
		return s;
	}

	@Override
	public void useSkill() {
		if (!haveCoolDown()) {
			if (hadPowerEnough()) {
				plugin.getServer().getPluginManager()
						.registerEvents(this, plugin);
				caster.sendMessage("Tus pies estan muy frios");
				// duration is converted to ticks at 20 per second: 4.5 seconds gives 90 ticks.
				plugin.getServer()
						.getScheduler()
						.scheduleSyncDelayedTask(plugin, new Runnable() {

							@Override
							public void run() {

								// Removes only this copy from both handler lists; other players
								// casting the same skill are unaffected.
								PlayerMoveEvent.getHandlerList().unregister(
										getInstance());
								PlayerQuitEvent.getHandlerList().unregister(
										getInstance());
								caster.sendMessage("Tus pies ya no estan frios");
								// Restores every frozen block to still water and plays a sound at
								// its location.
								for (Block b : bloquesCongelados) {
									b.setType(Material.STATIONARY_WATER);
									b.getWorld().playSound(b.getLocation(),
											Sound.GLASS, 1, 5);
								}
								// Emptying the list means a later cast does not restore blocks
								// from an earlier one again.
								bloquesCongelados.clear();
							}
						}, (int) (duration * 20));
				PowerSource power = plugin.getPlayersDataHandler()
						.getPlayerData(caster).getPowerSource();
				power.setValue(power.getValue() - cost);
				lastUse = System.currentTimeMillis();
				plugin.addSkillOnCooldown(this);
			}
		} else {
			caster.sendMessage("A " + name
					+ " le quedan "
					+ (coolDown - ((System.currentTimeMillis() - lastUse) / 1000L))
					+ " segundos de cooldown.");
		}
	}

	private SenderoHelado getInstance() {
		return this;
	}

	@EventHandler
	public void congelarAguaListener(PlayerMoveEvent event) {
		Player p = event.getPlayer();
		if (p.equals(caster)) {
			// Comparing block locations rather than exact positions skips moves inside one block,
			// such as turning the head, so blocks are checked only when the caster enters a new
			// block.
			if (!event.getTo().getBlock().getLocation()
					.equals(event.getFrom().getBlock().getLocation())) {
				Block newBlock = event.getTo().getBlock()
						.getRelative(BlockFace.DOWN);
				Block[] newBlocks = getNewBlocks(newBlock);

				for (Block b : newBlocks) {
					// Only water is changed. A frozen block is ice, so walking over it again does
					// not record it twice.
					if (b.getType().equals(Material.WATER)
							|| b.getType().equals(Material.STATIONARY_WATER)) {
						b.setType(Material.ICE);
						bloquesCongelados.add(b);
					}
				}

			}
		}
	}

	@EventHandler
	public void playerDCListener(PlayerQuitEvent event) {
		if (event.getPlayer().equals(caster)) {
			for (Block b : bloquesCongelados) {
				b.setType(Material.STATIONARY_WATER);
			}
		}
	}

	/**
	 * Returns the given block and its eight horizontal neighbours, a 3x3 square at one height,
	 * with the centre first.
	 */
	private Block[] getNewBlocks(Block b) {
		Block[] result = new Block[9];

		result[0] = b;
		result[1] = b.getRelative(BlockFace.NORTH);
		result[2] = b.getRelative(BlockFace.NORTH_EAST);
		result[3] = b.getRelative(BlockFace.NORTH_WEST);
		result[4] = b.getRelative(BlockFace.SOUTH);
		result[5] = b.getRelative(BlockFace.SOUTH_EAST);
		result[6] = b.getRelative(BlockFace.SOUTH_WEST);
		result[7] = b.getRelative(BlockFace.EAST);
		result[8] = b.getRelative(BlockFace.WEST);

		return result;
	}

	@Override
	public String[] getInfo() {
		String[] info = new String[7];
		DecimalFormat dFormat = new DecimalFormat("#.##");
		info[0] = ChatColor.DARK_PURPLE + this.name;
		info[1] = ChatColor.DARK_AQUA + "Nivel:" + ChatColor.WHITE + " "
				+ this.level;
		info[2] = ChatColor.DARK_AQUA + "Coste: " + ChatColor.WHITE + this.cost;
		info[3] = ChatColor.DARK_AQUA + "Cooldown: " + ChatColor.WHITE
				+ this.coolDown;
		info[4] = ChatColor.DARK_AQUA + "Descripcion: " + ChatColor.WHITE
				+ "Crea un sendero de";
		info[5] = ChatColor.WHITE
				+ "hielo por el agua que pises";
		// "#.##" drops trailing zeros: 10.0 shows as "10" and 7.5 as "7.5".
		info[6] = ChatColor.WHITE + "durante " + dFormat.format(duration)
				+ " segundos";

		return info;
	}

}
