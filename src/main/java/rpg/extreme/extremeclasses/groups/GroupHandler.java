package rpg.extreme.extremeclasses.groups;

import java.text.DecimalFormat;
import java.util.HashMap;

import org.bukkit.entity.Player;

import rpg.extreme.extremeclasses.ExtremeClasses;
import rpg.extreme.extremeclasses.players.PlayerData;

/**
 * Maps each leader's lowercased player-list name to a fixed array of the other members' names. The
 * leader is never stored in the array, and a null entry marks a free slot.
 */
public class GroupHandler {
	
	private final ExtremeClasses plugin;
	private HashMap<String, String[]> groups;
	private int groupMaxSize;
	
	public GroupHandler(ExtremeClasses plugin){
		this.plugin = plugin;
		// The configured size counts the leader, so the array is one shorter. The default of 5
		// gives 4 slots. The clamp keeps at least one slot, so a config of 1 still allows a group
		// of two.
		groupMaxSize = plugin.getConfig().getInt("group-max-size", 5) - 1;
		if(groupMaxSize < 1) groupMaxSize = 1;
		groups = new HashMap<String, String[]>();
	}
	
	public void addMemberGroup(Player lider, Player newMember){
		String liderName = lider.getPlayerListName().toLowerCase();
		String newMemberName = newMember.getPlayerListName().toLowerCase();
		
		// The first invite creates the group and sets both players' group name to the leader's
		// name.
		if(!groups.containsKey(liderName)){
			String[] members = new String[groupMaxSize];
			
			members[0] = newMemberName;
			groups.put(liderName, members);
			
			añadirGrupoPlayerData(lider, liderName);
			añadirGrupoPlayerData(newMember, liderName);
			
			newMember.sendMessage("Te has unido al grupo de " + liderName);
			lider.sendMessage("Has creado un grupo con " + newMemberName);	
			
		}else{
			String[] actualMembers = groups.get(liderName);
			
			if(!isGrupoLleno(actualMembers)){
				// Puts the new member in the first free slot.
				for(int i = 0; i < groupMaxSize; i++){
					if(actualMembers[i] == null){
						actualMembers[i] = newMemberName;
						broadcastMessageGroup(lider, newMemberName + " se ha unido al grupo");
						break;
					}
				}
				
				groups.put(liderName, actualMembers);
				
				añadirGrupoPlayerData(newMember, liderName);
				
			}else{
				lider.sendMessage("No puedes añadir al grupo a " + newMemberName + " porque el grupo esta lleno! (Tamaño max: " + (groupMaxSize + 1)  + ")");
				newMember.sendMessage("El grupo de " + liderName + " esta lleno!");
			}
		}
	}
	
	/**
	 * Metodo para eliminar a un jugador de uno grupo. Este metodo tambien disuelve y transfiere el grupo
	 * @param lider (Player) el jugador que invito a este miembro
	 * @param oldMember (Player) el jugador a eliminar
	 */
	public void removeMemberGroup(Player lider, Player oldMember){
		String liderName = lider.getPlayerListName().toLowerCase();
		String oldMemberName = oldMember.getPlayerListName().toLowerCase();
		
		String[] actualMembers = groups.get(liderName);
		
		//Si se quiere eliminar a si mismo
		if(liderName.equalsIgnoreCase(oldMemberName)){
			//Si solo queda otro miembro, borrar el grupo y eliminar el grupo de los jugadores
			if(miembrosGrupos(actualMembers) == 2){
				broadcastMessageGroup(lider, "Tu grupo se ha disuelto");
				groups.remove(liderName);
				añadirGrupoPlayerData(lider, null);
				
				for(int i = 0; i < actualMembers.length; i++){
					if(actualMembers[i] != null){
						añadirGrupoPlayerData(plugin.getServer().getPlayer(actualMembers[i]), null);
					}
				}
				
			//Si no, transferir el grupo al sgte miembro
			}else{
				String newLider = null;
				
				for(int i = 0; i < groupMaxSize; i++){
					// The new leader is taken out of the array because leaders are never stored in
					// their own member list. The map entry is re-keyed under the new leader's
					// name.
					if(actualMembers[i] != null){//Ya que el grupo se ordena en cola, el miembro mas antiguo se encuentra primero
						newLider = actualMembers[i];//Ahora este es el nuevo lider
						actualMembers[i] = null;//Lo eliminamos de este grupo
						
						groups.remove(liderName);//Cambiamos en nombre del grupo en el key de del hash
						groups.put(newLider, actualMembers);
							
						//El ex-lider sale del grupo
						añadirGrupoPlayerData(lider, null);
						
						lider.sendMessage("Has abandonado el grupo");

							
						//El jugador (ahora lider)
						añadirGrupoPlayerData(plugin.getServer().getPlayer(newLider), newLider);
							
						//Resto de miembros(menos el ex-lider)
						for(int j = 0; j < groupMaxSize; j++){
							// Every remaining member's stored group name must point at the new
							// key, or later lookups by group name miss the group.
							if(actualMembers[j] != null){
								añadirGrupoPlayerData(plugin.getServer().getPlayer(actualMembers[j]), newLider);
							}
						}
						
						broadcastMessageGroup(plugin.getServer().getPlayer(newLider), liderName + " ha abandonado el grupo. " + newLider + " es ahora el lider del grupo");
						break;
					}
				}
			}
		//Si se quiere eliminar a otro miembro	
		}else{ 
			// Membership is decided by the member's stored group name, not by searching the array.
			if(!liderName.equalsIgnoreCase(plugin.getPlayersDataHandler().getPlayerData(oldMember).getNombreGrupo())){
				lider.sendMessage(oldMemberName + " no esta en tu grupo!");
			}else{
				//Borramos al miembro
				for(int i = 0; i < groupMaxSize; i++){
					if(oldMemberName.equalsIgnoreCase(actualMembers[i])){
						actualMembers[i] = null;
						
						plugin.getServer().getPlayer(oldMemberName).sendMessage("Has abandonado el grupo");
						broadcastMessageGroup(lider, oldMemberName + " ha abandonado el grupo");
						añadirGrupoPlayerData(oldMember, null); 
					} 
				}
				//Revisamos si quedo un solo miembro
				if(miembrosGrupos(actualMembers) == 1){
					groups.remove(liderName);
					
					añadirGrupoPlayerData(lider, null);
					lider.sendMessage("Tu grupo se ha disuelto");
				}else{
					groups.put(liderName, actualMembers);
				}
			}
		}
	}
	
	
	public void repartirExp(Player lider, float exp, int mobLevel) {
		String liderName = lider.getPlayerListName().toLowerCase();
		String[] miembros = groups.get(liderName);
		
		int tamGrupo = miembrosGrupos(miembros);
		
		DecimalFormat dFormat = new DecimalFormat("#.##");
		
		// The share is split across everyone, including the leader, even members who will be
		// skipped for level gap. For example, 100 exp in a group of 3 gives 33.33 each, and
		// skipped shares are not redistributed.
		float expIndividual = exp / tamGrupo;
		
		PlayerData mDataAux = plugin.getPlayersDataHandler().getPlayerData(lider);
		
		// The level gap is inclusive: a gap equal to max-diff-get-mob-exp still earns exp.
		if(Math.abs(mobLevel - mDataAux.getLevel()) <= plugin.getConfig().getInt("max-diff-get-mob-exp")){
			mDataAux.giveExp(expIndividual);
			lider.sendMessage("Has recibido " + dFormat.format(expIndividual) + " de experiencia del grupo.");
		}
		
		for(int i = 0; i < groupMaxSize; i++){
			if(miembros[i] != null){
				Player miembroAux = plugin.getServer().getPlayer(miembros[i]);
				mDataAux = plugin.getPlayersDataHandler().getPlayerData(miembroAux);
				
				if(Math.abs(mobLevel - mDataAux.getLevel()) <= plugin.getConfig().getInt("max-diff-get-mob-exp")){
					mDataAux.giveExp(expIndividual);
					miembroAux.sendMessage("Has recibido " + dFormat.format(expIndividual) + " de experiencia del grupo.");
				}
			}
		}
	}
	
	/**
	 * The leader receives the message first, then each member. A leader with no group entry is not
	 * handled.
	 */
	public void broadcastMessageGroup(Player lider, String message){
		lider.sendMessage(message);
		
		String[] miembros = groups.get(lider.getPlayerListName().toLowerCase());
		
		for(int i = 0; i< groupMaxSize; i++){
			if(miembros[i] != null){
				Player miembro = plugin.getServer().getPlayer(miembros[i]);
				miembro.sendMessage(message);
			}
		}
	}
	
	public String[] getMiembrosGrupo(Player lider){
		String liderName = lider.getPlayerListName().toLowerCase();
		return groups.get(liderName);
	}
	
	private int miembrosGrupos(String[] miembros){
		// Starts at 1 because the leader is not in the array.
		int cont = 1; //Lider
		
		for(int i = 0; i < groupMaxSize; i++){
			if(miembros[i] != null){
				cont ++;
			}
		}
		return cont;
	}
	
	private boolean isGrupoLleno(String[] grupo){
		for(int i = 0; i < groupMaxSize; i++){
			if(grupo[i] == null){
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Passing null clears the player's group.
	 */
	private void añadirGrupoPlayerData(Player p, String nombreGrupo){
		plugin.getPlayersDataHandler().getPlayerData(p).setNombreGrupo(nombreGrupo);
	}
}
