/*
 * Handles the plugin's EntityKilledBySkillEvent, which EntityDamagedBySkillListener fires when a
 * skill hit drops a player to zero health. It mirrors the rewards of the vanilla death listener. A
 * custom monster kill gives experience to the killer's group or, within the level-gap limit, to
 * the killer alone. A killed player has the combat timer cleared and loses a configured fraction
 * of the economy balance to the killer.
 */
package rpg.extreme.extremeclasses.listeners;

import java.text.DecimalFormat;

import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

import rpg.extreme.extremeclasses.ExtremeClasses;
import rpg.extreme.extremeclasses.customevents.EntityKilledBySkillEvent;
import rpg.extreme.extremeclasses.players.PlayerData;
import rpg.extreme.extremeclasses.utils.MobDataUtils;

public class EntityKilledBySkillListener implements Listener {

	ExtremeClasses plugin;
	
	public EntityKilledBySkillListener(ExtremeClasses plugin){
		this.plugin=plugin;
	}
	
	@EventHandler
	public void onEntityDeath(EntityKilledBySkillEvent e){
		//Exp y dinero a robar al jugador que mato 
		if (e.getKiller() instanceof Player){
			// The Monster and Player branches are independent checks on the same entity, so at
			// most one of them applies.
			if (e.getEntity() instanceof Monster){
				Player p = e.getKiller();
				Monster mon = (Monster) e.getEntity();
				if (MobDataUtils.isCustom(mon)){
					PlayerData pData = plugin.getPlayersDataHandler().getPlayerData(p);
					
					String mobName = plugin.getMobDataUtils().getMobName(mon);
					int mobLevel = plugin.getMobDataUtils().getMobLevel(mon);
					float exp = plugin.getMobDataUtils().getMobExp(mobName, mobLevel);
					
				
					// As in EntityDeathListener, the group name is resolved as an online player's
					// name before repartirExp.
					if (pData.getNombreGrupo() != null){
						//repartir el exp
						plugin.getGroupsHandler().repartirExp(plugin.getServer().getPlayer(pData.getNombreGrupo()), exp, mobLevel);
					} else {
						//No tiene grupo, ganaria el 100% del exp
						if (Math.abs(mobLevel-pData.getLevel())<= plugin.getConfig().getInt("max-diff-get-mob-exp")){
							// The mob must be within max-diff-get-mob-exp levels of the killer's
							// PlayerData level for any experience to be given.
							p.sendMessage("Has recibido "+exp+" de experiencia de "+mobName);
							pData.giveExp(exp);
						}
					}
				}
			}
			if (e.getEntity() instanceof Player){
				Player p = (Player) e.getEntity();
				PlayerData pData = plugin.getPlayersDataHandler().getPlayerData(p);
				// Clearing the combat timer marks the dead player as out of combat.
				pData.setContadorTiempoCombate(0);
				if (e.getKiller()!=null){
					Player killer = e.getKiller();
					DecimalFormat dFormat = new DecimalFormat("#.##");
					double porcentajeDineroRobado = plugin.getConfig().getDouble("money-stolen-on-kill");
					// The stolen amount is the balance times the configured fraction; for example,
					// a balance of 80 with 0.1 moves 8, shown by "#.##" as "8".
					double dineroARobar = ExtremeClasses.getiConomy().getBalance(p.getName())*porcentajeDineroRobado;
					ExtremeClasses.getiConomy().withdrawPlayer(p.getName(),dineroARobar);
					ExtremeClasses.getiConomy().depositPlayer(killer.getName(), dineroARobar);
					p.sendMessage("Te han robado el 10% del dinero que llevabas encima! ("+dFormat.format(dineroARobar) +" "+ ExtremeClasses.getiConomy().currencyNamePlural()+")");
					killer.sendMessage("Le has robado a "+p.getPlayerListName()+ " el 10% del dinero que llevaba encima! ("+dFormat.format(dineroARobar) +" "+ ExtremeClasses.getiConomy().currencyNamePlural()+")");
				}
			}
		}
		
	}
}
