package rpg.extreme.extremeclasses.listeners;

import java.io.IOException;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

import rpg.extreme.extremeclasses.ExtremeClasses;
import rpg.extreme.extremeclasses.players.PlayerData;

public class DisconnectListener implements Listener {

	ExtremeClasses plugin;
	
	public DisconnectListener(ExtremeClasses plugin){
		this.plugin=plugin;
	}
	
	@EventHandler
	public void onPlayerExit(PlayerQuitEvent event) throws IOException{
		Player p = event.getPlayer();
		 PlayerData pData = plugin.getPlayersDataHandler().getPlayerData(p);
		//Guarda sus datos y borra la referencia de memoria del jugador que se ha desconectado
		if (pData.isEnCombate()){
			p.setHealth(0);
			pData.setContadorTiempoCombate(0);
		
		}
		
		if (pData.getNombreGrupo() != null){
			//Si esta en un grupo echa al jugador del grupo
			plugin.getGroupsHandler().removeMemberGroup(plugin.getServer().getPlayer(pData.getNombreGrupo()), p);
		}
		
		plugin.getPlayersDataHandler().removePlayerData(p);
	}
}
