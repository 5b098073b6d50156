/*
 * Handles the /group subcommands that invite, accept, decline, leave, kick, list and chat within a
 * player group, dispatching on the first argument in one onCommand. Pending invitations live only
 * in this executor's in-memory map: addMember writes them, and confirm or cancel consume them,
 * treating any invitation older than about 30 seconds as gone. A group is identified by its
 * leader's player list name, which PlayerData stores as the group name and which the code resolves
 * back to the online leader through the server. Membership changes themselves are handed to the
 * plugin's groups handler.
 */
package rpg.extreme.extremeclasses.commands;

import java.util.HashMap;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import rpg.extreme.extremeclasses.ExtremeClasses;
import rpg.extreme.extremeclasses.players.PlayerData;

public class CommandGroup implements CommandExecutor {

	ExtremeClasses plugin;
	/**
	 * Pending invitations keyed by the invited player's lowercased list name; each value holds the
	 * inviting leader's lowercased list name at index 0 and the send time in milliseconds, as a
	 * decimal string, at index 1. A player can hold only one entry, so a new invitation replaces
	 * an expired one.
	 */
	private HashMap<String, String[]> addGroupEspera;

	public CommandGroup(ExtremeClasses plugin) {
		this.plugin = plugin;
		//Nombre lider, Tiempo envio
		addGroupEspera = new HashMap<String, String[]>();
	}

	/**
	 * Returns true for every recognised subcommand, even after an error message, so the usage text
	 * is only triggered for unknown subcommands.
	 */
	@Override
	public boolean onCommand(CommandSender sender, Command command,
			String label, String[] args) {

		if(args.length < 1){
			sender.sendMessage(ChatColor.RED + "ERROR: Faltan argumentos");
			return true;
		}
		
		
//------------------------------ Subcomando addMember ------------------------------
		if(args[0].equalsIgnoreCase("addmember")){
			
			if(args.length != 2){
				sender.sendMessage(ChatColor.RED + "Argumentos invalidos: /group addMember <nombreJugador>");
				return true;
			}
			
			
			if( !(sender instanceof Player) ){
				sender.sendMessage(ChatColor.RED + "Este comando solo puede ser usado por un jugador.");
			}
			else{	
				if(!sender.hasPermission("ec.group.addmember") && !sender.hasPermission("ec.group.*") && !sender.hasPermission("ec.*") ){
					sender.sendMessage(ChatColor.RED + "No tienes suficientes permisos.");
				}
				else{
				
					Player lider = (Player) sender;
					PlayerData liderData = plugin.getPlayersDataHandler().getPlayerData(lider);

					// A group name equal to the sender's own list name marks the leader; a null
					// group name means the sender is in no group yet, so they may also invite and
					// thereby start a group.
					if ( !(lider.getPlayerListName().equalsIgnoreCase(liderData.getNombreGrupo())) && liderData.getNombreGrupo() != null) {
						sender.sendMessage(ChatColor.RED + "No eres el lider del grupo..");
					} 
					else if(plugin.getServer().getPlayer(args[1]) == null || lider.getPlayerListName().toLowerCase().equalsIgnoreCase(args[1].toLowerCase())){
						sender.sendMessage(ChatColor.RED + "No existe el jugador " + args[1]);
					}
					else{
						
						String[] aux;
						aux = new String[2];
						// Stored lowercased so the later getPlayer lookup in confirm and cancel
						// uses the same spelling as the map keys.
						aux[0] = lider.getPlayerListName().toLowerCase();
						aux[1] = System.currentTimeMillis() + "";

						// Elapsed time is truncated to whole seconds before comparing, so an
						// invitation sent at 1000 ms is still live at 31999 ms (30 s) and expired
						// at 32000 ms (31 s).
						boolean haCaducado = false;
						
						if (addGroupEspera.containsKey(plugin.getServer().getPlayer(args[1]).getPlayerListName().toLowerCase())) {
							String[] aux2 = addGroupEspera.get(plugin.getServer().getPlayer(args[1]).getPlayerListName().toLowerCase());
							if((System.currentTimeMillis() - Long.parseLong(aux2[1]))/1000 > 30 ){
								haCaducado = true;
							}
						} 
						
						// Only an unexpired invitation blocks a new one; an expired entry falls
						// through and is overwritten below.
						if (addGroupEspera.containsKey(plugin.getServer().getPlayer(args[1]).getPlayerListName().toLowerCase() ) && !haCaducado) {
							lider.sendMessage(ChatColor.RED + args[1] + " ya tiene una solicitud de grupo pendiente");
						}
						else{
							// Put is keyed by the target's list name as reported by the server,
							// not by the typed argument, so a differently cased name still hits
							// the same key.
							addGroupEspera.put(plugin.getServer().getPlayer(args[1]).getPlayerListName().toLowerCase(), aux);
							
							lider.sendMessage("Has invitado a " + args[1] + " a unirse a tu grupo");
							
							plugin.getServer().getPlayer(args[1]).sendMessage(lider.getPlayerListName() + " te ha invitado a unirte a su grupo.");
							plugin.getServer().getPlayer(args[1]).sendMessage("Escribe " + ChatColor.GREEN + "/group confirm "+ ChatColor.WHITE + "para aceptar o " + ChatColor.GREEN + "/group cancel " + ChatColor.WHITE + "para rechazar");
						}
					}
				}
			}
			return true;
			
			
//------------------------------ Subcomando cancel ------------------------------
		}
		else if(args[0].equalsIgnoreCase("cancel")){
			
			if(args.length != 1){
				sender.sendMessage(ChatColor.RED + "Argumentos invalidos: /group cancel");
				return true;
			}
			
			if( !(sender instanceof Player) ){
				sender.sendMessage(ChatColor.RED + "Este comando solo puede ser usado por un jugador.");
			}
			else{
				Player player = (Player) sender;
				
				String[] aux;
				// The entry is removed before the expiry check, so an expired invitation is also
				// cleared here while the player is told they have none.
				if (addGroupEspera.containsKey(player.getPlayerListName().toLowerCase())) {
					aux = addGroupEspera.get(player.getPlayerListName().toLowerCase());
					addGroupEspera.remove(player.getPlayerListName().toLowerCase());
					
					if((System.currentTimeMillis() - Long.parseLong(aux[1]))/1000 > 30 ){
						player.sendMessage(ChatColor.RED + "No tienes ninguna solicitud de grupo pendiente");
					}
					else{
						player.sendMessage("Has rechazado la solicitud de grupo de " + aux[0]);
						// The leader may have gone offline since inviting; they are only notified
						// when the server still finds them by the stored name.
						if(plugin.getServer().getPlayer(aux[0]) != null)
							plugin.getServer().getPlayer(aux[0]).sendMessage(player.getPlayerListName() +" ha rechazado tu solicitud de grupo");
					}
				}
				else{
					player.sendMessage(ChatColor.RED + "No tienes ninguna solicitud de grupo pendiente.");
				}
			}
			return true;
			
//------------------------------ Subcomando confirm ------------------------------
		}
		else if(args[0].equalsIgnoreCase("confirm")){
			
			if(args.length != 1){
				sender.sendMessage(ChatColor.RED + "Argumentos invalidos: /group cancel");
				return true;
			}
			
			if( !(sender instanceof Player) ){
				sender.sendMessage(ChatColor.RED + "Este comando solo puede ser usado por un jugador.");
			}
			else{
				// Only confirm and addMember check permissions; cancel, let, removeMember, list
				// and msg are open to any player.
				if(!sender.hasPermission("ec.group.join") && !sender.hasPermission("ec.group.*") && !sender.hasPermission("ec.*") ){
					sender.sendMessage(ChatColor.RED + "No tienes suficientes permisos.");
				}
				else{
				
					Player player = (Player) sender;
					PlayerData pData = plugin.getPlayersDataHandler().getPlayerData(player);
					
					String[] aux;
					if (addGroupEspera.containsKey(player.getPlayerListName().toLowerCase())) {
						aux = addGroupEspera.get(player.getPlayerListName().toLowerCase());
						// Consuming the entry first means a failed confirm (expired, leader
						// offline or already grouped) still discards the invitation, and it must
						// be sent again.
						addGroupEspera.remove(player.getPlayerListName().toLowerCase());
						
						if((System.currentTimeMillis() - Long.parseLong(aux[1]))/1000 > 30 ){
							player.sendMessage(ChatColor.RED + "No tienes ninguna solicitud de grupo pendiente");
						}
						else{
							// The leader is resolved from the stored lowercased name at accept
							// time, because the invitation records only a name, not the Player.
							if(plugin.getServer().getPlayer(aux[0]) != null){
								
								String nombreGrupo = pData.getNombreGrupo();
								
								// A player already in any group cannot join another; the leader is
								// told the request was refused instead.
								if(nombreGrupo == null){
									plugin.getGroupsHandler().addMemberGroup(plugin.getServer().getPlayer(aux[0]),player);
								}
								else{
									player.sendMessage(ChatColor.RED + "Ya estas en un grupo. Tienes que abandonarlo primero");
									plugin.getServer().getPlayer(aux[0]).sendMessage(player.getPlayerListName() +" ha rechazado tu solicitud de grupo");
								}
							}
							else{
								sender.sendMessage(aux[0] + "ya no esta conectado");
							}
						}
					}
					else{
						player.sendMessage(ChatColor.RED + "No tienes ninguna solicitud de grupo pendiente.");
					}
				}
			}
			return true;
			
//------------------------------ Subcomando let ------------------------------
		}
		else if(args[0].equalsIgnoreCase("let")){
			if(args.length != 1){
				sender.sendMessage(ChatColor.RED + "Argumentos invalidos: /group let");
				return true;
			}
			
			if( !(sender instanceof Player) ){
				sender.sendMessage(ChatColor.RED + "Este comando solo puede ser usado por un jugador.");
			}
			else{	
				Player player = (Player) sender;
				PlayerData pData = plugin.getPlayersDataHandler().getPlayerData(player);
				
				String nombreGrupo = pData.getNombreGrupo();
				
				if(nombreGrupo != null){
					// The group name is the leader's list name, so it is passed back through
					// getPlayer to obtain the leader the groups handler expects.
					plugin.getGroupsHandler().removeMemberGroup(plugin.getServer().getPlayer(nombreGrupo), player);
				}
				else{
					player.sendMessage(ChatColor.RED + "No estas en ningun grupo!");
				}
			}
			return true;
			
//------------------------------ Subcomando removeMember ------------------------------
		}
		else if(args[0].equalsIgnoreCase("removeMember")){
			
			if(args.length != 2){
				sender.sendMessage(ChatColor.RED + "Argumentos invalidos: /group removeMember <nombreJugador>");
				return true;
			}
			
			
			if( !(sender instanceof Player) ){
				sender.sendMessage(ChatColor.RED + "Este comando solo puede ser usado por un jugador.");
			}
			else{	
				Player player = (Player) sender;
				PlayerData pData = plugin.getPlayersDataHandler().getPlayerData(player);
				
				String nombreGrupo = pData.getNombreGrupo();
				
				Player miembro = plugin.getServer().getPlayer(args[1]);
				if(miembro != null){
					PlayerData pDataMiembro = plugin.getPlayersDataHandler().getPlayerData(miembro);
					
					if(nombreGrupo != null){
						// Only the leader, whose group name equals their own list name, may expel
						// others.
						if(nombreGrupo.toLowerCase().equals(player.getPlayerListName().toLowerCase())){
							// The target must belong to this same group, checked by comparing the
							// target's group name with the leader's list name case-insensitively.
							if( player.getPlayerListName().toLowerCase().equalsIgnoreCase(pDataMiembro.getNombreGrupo()) ){
								
								plugin.getGroupsHandler().removeMemberGroup(player, miembro);
							}
							else{
								player.sendMessage(ChatColor.RED + miembro.getPlayerListName() + " no esta en tu grupo!");
							}	
						}
						else{
							player.sendMessage(ChatColor.RED + "No eres el lider del grupo!");
						}
					}
					else{
						player.sendMessage(ChatColor.RED + "No estas en ningun grupo!");
					}
				}
				else{
					sender.sendMessage(ChatColor.RED + "No existe el jugador " + args[1]);
				}
			}
			return true;
			
//------------------------------ Subcomando list ------------------------------			
		}
		else if(args[0].equalsIgnoreCase("list")){
			if(args.length != 1){
				sender.sendMessage(ChatColor.RED + "Argumentos invalidos: /group list");
				return true;
			}
			
			
			
			if( !(sender instanceof Player) ){
				sender.sendMessage(ChatColor.RED + "Este comando solo puede ser usado por un jugador.");
			}
			else{	
				Player player = (Player) sender;
				PlayerData pData = plugin.getPlayersDataHandler().getPlayerData(player);
				
				String nombreGrupo = pData.getNombreGrupo();
				
				if(nombreGrupo != null){
					
					// The member array is fetched by the leader's Player and may contain null
					// slots, which are skipped when printing below.
					String[] miembros = plugin.getGroupsHandler().getMiembrosGrupo(plugin.getServer().getPlayer(nombreGrupo));
					sender.sendMessage(ChatColor.BLUE + nombreGrupo);
					for (int i = 0; i < miembros.length; i++) {
						if(miembros[i] != null) sender.sendMessage(miembros[i]);
					}
				}
				else{
					sender.sendMessage(ChatColor.RED + "No estas en ningun grupo!");
				}
				
				
			}
			return true;
			
//------------------------------ Subcomando msg ------------------------------
		}
		else if ( args[0].equalsIgnoreCase("msg") ) {
			if( sender instanceof Player ) {
				
				Player player = (Player) sender;
				PlayerData pData = plugin.getPlayersDataHandler().getPlayerData(player);
				String nombreGrupo = pData.getNombreGrupo();
		
				if ( nombreGrupo != null ) {
					String[] miembros = plugin.getGroupsHandler().getMiembrosGrupo( plugin.getServer().getPlayer(nombreGrupo) );

					String mensaje = sender.getName() +" -> ";
					
					for(int i = 1; i < args.length; i++){
						mensaje += args[i] + " ";
					}
					
					// Null slots in the member array are skipped.
					for(int i = 0; i < miembros.length; i++){
						if(miembros[i] != null){
							Player miembro = plugin.getServer().getPlayer(miembros[i]);
							miembro.sendMessage(ChatColor.DARK_PURPLE + mensaje);
						}
					}
					
					// The leader receives the message separately from the member loop.
					plugin.getServer().getPlayer(nombreGrupo).sendMessage(ChatColor.DARK_PURPLE + mensaje);
					
				} else {
					sender.sendMessage(ChatColor.RED + "No estas en ningun grupo!");
				}
				
				
				
			} else {
				sender.sendMessage(ChatColor.RED + "Este comando solo puede ser usado por un jugador.");
			}
			return true;
	
//------------------------------ Subcomando help ------------------------------
		}
		else if(args[0].equalsIgnoreCase("help")){
			if(args.length != 1){
				sender.sendMessage(ChatColor.RED + "Argumentos invalidos: /char help");
				return true;
			}
			
			if( !(sender instanceof Player) ){
				sender.sendMessage("Los comandos de grupo son solo para jugadores!");
			}
			else{
				if(sender.hasPermission("ec.group.addmember") || sender.hasPermission("ec.group.*") || sender.hasPermission("ec.*") ){
					sender.sendMessage(ChatColor.YELLOW + "/group addMember <nombreJugador>:" + ChatColor.WHITE +  " Manda una solicitud de grupo al jugador");
				}
				// The removeMember line is gated on the same addmember permissions as the invite
				// line.
				if(sender.hasPermission("ec.group.addmember") || sender.hasPermission("ec.group.*") || sender.hasPermission("ec.*") ){
					sender.sendMessage(ChatColor.YELLOW + "/group removeMember <nombreJugador>:" + ChatColor.WHITE +  " Expulsa al jugador de tu grupo");
				}
				sender.sendMessage(ChatColor.YELLOW + "/group let:" + ChatColor.WHITE +  " Abandona tu grupo actual");
				sender.sendMessage(ChatColor.YELLOW + "/group list:" + ChatColor.WHITE +  " Lista los miembros de tu grupo");
				sender.sendMessage(ChatColor.YELLOW + "/group msg <Mensaje>:" + ChatColor.WHITE + " "+" Manda un mensaje a los miembros de tu grupo");
			}
			
			
			return true;
		}
//------------------------------------------------------------------------------------------
		else{
			// Returning false makes Bukkit show the command's usage text for an unrecognised
			// subcommand.
			return false;
		}	
	}
}
