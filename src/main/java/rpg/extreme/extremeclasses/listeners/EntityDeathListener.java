/*
 * Two handlers on Bukkit's EntityDeathEvent. The HIGHEST-priority handler zeroes vanilla
 * experience drops for every dying entity. For custom monsters and slimes it replaces the drops
 * with loot rolled from the mob's data and grants experience, through the killer's group or
 * directly when the level gap is small enough. Player deaths clear the combat timer, strip drops
 * whose display name contains "[S]", and, when there is a killer, move a configured fraction of
 * the victim's economy balance to that killer.
 */
package rpg.extreme.extremeclasses.listeners;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;

import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;
import org.bukkit.entity.Slime;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.inventory.ItemStack;

import rpg.extreme.extremeclasses.ExtremeClasses;
import rpg.extreme.extremeclasses.mobs.MobData;
import rpg.extreme.extremeclasses.players.PlayerData;
import rpg.extreme.extremeclasses.utils.MobDataUtils;

public class EntityDeathListener implements Listener {

	ExtremeClasses plugin;
	
	public EntityDeathListener(ExtremeClasses plugin){
		this.plugin=plugin;
	}
	@EventHandler(priority=EventPriority.HIGHEST)
	public void onMonsterDeath(EntityDeathEvent e){
		// This runs for every dying entity, including ones not handled below and players.
		e.setDroppedExp(0);
		if (e.getEntity() instanceof Monster || e.getEntity() instanceof Slime){
			LivingEntity mon = e.getEntity();
			// Monsters that are not custom keep their vanilla drops.
			if (MobDataUtils.isCustom(mon)){
				String mobName = plugin.getMobDataUtils().getMobName(mon);
				int mobLevel = plugin.getMobDataUtils().getMobLevel(mon);
				MobData mData= plugin.getMobDataHandler().getMobData(mobName);
				// Vanilla drops are cleared first, so an empty loot roll leaves the mob dropping
				// nothing.
				e.getDrops().clear();
				ArrayList<ItemStack> drop  = mData.getRandomLoot(mobLevel);	
				if (!drop.isEmpty()){
					e.getDrops().addAll(drop);
				}
				if (e.getEntity().getKiller() instanceof Player){
					Player p = e.getEntity().getKiller();
					
					PlayerData pData = plugin.getPlayersDataHandler().getPlayerData(p);
					
					float exp = plugin.getMobDataUtils().getMobExp(mobName, mobLevel);
					
					// The group name is resolved as an online player's name, and the whole
					// experience amount and the mob level go to repartirExp.
					if (pData.getNombreGrupo()!=null){
						plugin.getGroupsHandler().repartirExp(plugin.getServer().getPlayer(pData.getNombreGrupo()), exp, mobLevel);
					} else {
						// For example, a mob of level 10 and a player of level 13 with a limit of
						// 5 give a gap of 3, so the experience is granted.
						if (Math.abs(mobLevel-pData.getLevel())<= plugin.getConfig().getInt("max-diff-get-mob-exp")){
							p.sendMessage("Has recibido "+exp+" de experiencia de "+mobName);
							pData.giveExp(exp);
						}
					}
				}
			}
		}
	}
	@EventHandler
	public void onPlayerDeath(EntityDeathEvent e){
		if (e.getEntity() instanceof Player){
			Player p = (Player) e.getEntity();
			PlayerData pData = plugin.getPlayersDataHandler().getPlayerData(p);
			e.setDroppedExp(0);
			
			pData.setContadorTiempoCombate(0);
			// Removal goes through the iterator so the drops list can shrink while it is being
			// traversed.
			Iterator<ItemStack> itr = e.getDrops().iterator();
			while(itr.hasNext()){
				ItemStack aux = itr.next();
				// The hasItemMeta and hasDisplayName checks come first, so getDisplayName is
				// reached only when a name exists.
				if (aux.hasItemMeta() && aux.getItemMeta().hasDisplayName() && aux.getItemMeta().getDisplayName().contains("[S]")){
					itr.remove();
				}
			}
			
			//Robar dinero al morir por otro jugador
			if (e.getEntity().getKiller()!=null){
				// The stolen amount is the balance times this fraction; for example, 0.1 of a
				// balance of 250 moves 25. The "#.##" format prints at most two decimals, so 25.0
				// shows as "25".
				double porcentajeDineroRobado = plugin.getConfig().getDouble("money-stolen-on-kill");
				DecimalFormat dFormat = new DecimalFormat("#.##");
				double dineroARobar = ExtremeClasses.getiConomy().getBalance(p.getName())*porcentajeDineroRobado;
				ExtremeClasses.getiConomy().withdrawPlayer(p.getName(), dineroARobar);
				ExtremeClasses.getiConomy().depositPlayer(p.getKiller().getName(), dineroARobar);
				p.sendMessage("Te han robado el 10% del dinero que llevabas encima! ("+dFormat.format(dineroARobar) +" "+ ExtremeClasses.getiConomy().currencyNamePlural()+")");
				p.getKiller().sendMessage("Le has robado a "+p.getPlayerListName()+ " el 10% del dinero que llevaba encima! ("+dFormat.format(dineroARobar) +" "+ ExtremeClasses.getiConomy().currencyNamePlural()+")");
			}
		}
	}
}
