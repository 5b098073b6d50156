/*
 * Handles the /skill command, where the first argument picks a subcommand (list, cast, info,
 * addbar, removebar or help), matched without regard to case. Most branches fetch the sender's
 * PlayerData from the plugin's players data handler and act on the skills or hotkeys stored there.
 * A lone player name is read as a target only by list. Every other skill-taking branch joins the
 * remaining arguments back into one skill name. Every recognized subcommand returns true, even
 * after an error message, so the server's usage text appears only for an unknown subcommand.
 */
package rpg.extreme.extremeclasses.commands;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import rpg.extreme.extremeclasses.ExtremeClasses;
import rpg.extreme.extremeclasses.players.PlayerData;
import rpg.extreme.extremeclasses.skills.Skill;

public class CommandSkill implements CommandExecutor{
	
	/**
	 * Set once in the constructor; used to reach the players data handler and the server's player
	 * lookup.
	 */
	ExtremeClasses plugin;;
	
	public CommandSkill(ExtremeClasses plugin) {
		this.plugin = plugin;
	}
	
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		
		// Checked first so that every later read of args[0] is safe.
		if (args.length < 1) {
			sender.sendMessage(ChatColor.RED + "ERROR: Faltan argumentos");
			return true;
		}
		
		//LIST SKILL
		if(args [0].equalsIgnoreCase("list")){
			// With no name the sender's own skills are listed; with one name, those of that online
			// player.
			if(args.length == 1){
				//Listar skills propias
				if(sender instanceof Player){
					String skills = "";
					
					Player player = (Player) sender;
					PlayerData pData = plugin.getPlayersDataHandler().getPlayerData(player);
					
					for(Skill s : pData.getSkills()){
						// Names are joined with two spaces and keep a trailing separator; a player
						// with no skills gets an empty message.
						skills += s.getName() + "  ";
					}
					
					sender.sendMessage(skills);
					
					return true;
					
				}else{
					sender.sendMessage(ChatColor.RED + "Este comando solo puede ser usado por un jugador.");
					return true;
				}
				
			}else if(args.length == 2){
				if(sender instanceof Player){
					// Only player senders are checked, so the console and other non-player senders
					// can list anyone's skills.
					if(!sender.hasPermission("ec.skill.listplayerskills") && !sender.hasPermission("ec.skill.*")){
						sender.sendMessage(ChatColor.RED + "No tienes suficientes permisos");
						return true;
					}
				}
				
				String skills = "";
				
				// getPlayer returns null when no online player matches the name, which the next
				// check reports.
				Player p = plugin.getServer().getPlayer(args[1]);
				if(p == null){
					sender.sendMessage(ChatColor.RED + "ERROR: " + args[1] + " no esta conectado!");
					return true;
				}
				
				PlayerData pData = plugin.getPlayersDataHandler().getPlayerData(p);
				
				for(Skill s : pData.getSkills()){
					skills += s.getName() + " ";
				}
				sender.sendMessage(skills);
				return true;
				
			}else{
				sender.sendMessage(ChatColor.RED + "Argumentos invalidos: /skill list (nombreJugador)");
				return true;
			}
			
		
		//CAST SKILL
		}else if(args[0].equalsIgnoreCase("cast")){
			if(sender instanceof Player){
				Player p = (Player) sender;
				PlayerData pData = plugin.getPlayersDataHandler().getPlayerData(p);
				
				String nombreSkill ="";
				// Arguments after the subcommand are joined with single spaces so names with
				// spaces work: "cast bola de fuego" builds " bola de fuego", which trim turns into
				// "bola de fuego". With no name given, the empty string is looked up.
				for(int i = 1; i< args.length; i++){
					nombreSkill += " " + args[i];
				}
				nombreSkill = nombreSkill.trim();
				
				Skill s = pData.getSkill(nombreSkill);
				if(s != null){
					// Only useSkill is called here, so any cost, cooldown or effect is left to the
					// Skill itself.
					s.useSkill();
				}else{
					sender.sendMessage(ChatColor.RED + "No tienes el hechizo " + nombreSkill);
				}
				return true;
			}else{
				sender.sendMessage(ChatColor.RED + "Este comando solo puede ser usado por un jugador.");
				return true;
			}
		
			
		//INFO SKILL
		}else if(args[0].equalsIgnoreCase("info")){
			if(sender instanceof Player){
				Player p = (Player) sender;
				PlayerData pData = plugin.getPlayersDataHandler().getPlayerData(p);
				
				String nombreSkill ="";
				for(int i = 1; i< args.length; i++){
					nombreSkill += " " + args[i];
				}
				nombreSkill = nombreSkill.trim();
				
				Skill s = pData.getSkill(nombreSkill);
				if(s != null){
					// info[0] is shown as a title between dashes and each later entry as its own
					// line, so getInfo must return at least one element.
					String[] info = s.getInfo();
					sender.sendMessage(ChatColor.DARK_RED + "-----" + info[0] + ChatColor.DARK_RED + "-----");
					for(int i = 1; i< info.length; i++){
						sender.sendMessage(info[i]);
					}
				}else{
					sender.sendMessage(ChatColor.RED + "No tienes el hechizo " + nombreSkill);
				}
				return true;
			}else{
				sender.sendMessage(ChatColor.RED + "Este comando solo puede ser usado por un jugador.");
				return true;
			}
	
		
		//ADDBAR SKILL	
		}else if(args[0].equalsIgnoreCase("addbar")){
			if(sender instanceof Player){
				Player p = (Player) sender;
				PlayerData pData = plugin.getPlayersDataHandler().getPlayerData(p);
				
				String nombreSkill ="";
				for(int i = 1; i< args.length; i++){
					nombreSkill += " " + args[i];
				}
				nombreSkill = nombreSkill.trim();
				
				Skill s = pData.getSkill(nombreSkill);
				if(s != null){
					// Stores the name the Skill reports, not the text the player typed.
					pData.setSkillHotkey(s.getName());
				}else{
					sender.sendMessage(ChatColor.RED + "No tienes el hechizo " + nombreSkill);
				}
				
				return true;
				
			}else{
				sender.sendMessage(ChatColor.RED + "Este comando solo puede ser usado por un jugador.");
				return true;
			}
		
			
		//REMOVE SKILL
		}else if(args[0].equalsIgnoreCase("removebar")){
			if (args.length == 2){
				if(sender instanceof Player){
					Player p = (Player) sender;

					PlayerData pData = plugin.getPlayersDataHandler().getPlayerData(p);
					
					try{
						// Non-numeric input throws NumberFormatException, which the catch answers
						// with the same usage message as an out-of-range slot.
						int pos = Integer.parseInt(args[1]);
						// Players count slots from 1 to 9, and this converts them to indexes 0 to
						// 8. For example, "3" becomes 2, while "0" becomes -1 and "10" becomes 9,
						// and both are rejected.
						pos--;
						
						if(pos > 8 || pos < 0){
							p.sendMessage(ChatColor.RED + "Argumentos invalidos: /skill removeBar <numeroSlot> (Los slots van del 1 al 9)");
							return true;
						}
						pData.removeSkillHotKey(pos);
					}catch (NumberFormatException ex){
						//Comprobar si es numero
						p.sendMessage(ChatColor.RED + "Argumentos invalidos: /skill removeBar <numeroSlot> (Los slots van del 1 al 9)");
					}

					return true;
					
				}else{
					sender.sendMessage(ChatColor.RED + "Este comando solo puede ser usado por un jugador.");
					return true;
				}
			}else{
				sender.sendMessage(ChatColor.RED + "Argumentos invalidos: /skill removeBar <numeroSlot> (Los slots van del 1 al 9)");
				return true;
			}
	
			
		//HELP	
		}else if(args[0].equalsIgnoreCase("help")){
			if (args.length == 1) {
				if(sender instanceof Player){
					sender.sendMessage(ChatColor.YELLOW + "/skill list: " 
							+ ChatColor.WHITE + "Lista tus skills actuales.");
					sender.sendMessage(ChatColor.YELLOW + "/skill cast <nombreSkill>: " 
							+ ChatColor.WHITE + "Usa la skill");
					sender.sendMessage(ChatColor.YELLOW + "/skill info <nombreSkill>: " 
							+ ChatColor.WHITE + "Muestra informacion acerca de la skill");
					sender.sendMessage(ChatColor.YELLOW + "/skill addBar <nombreSkill>: " 
							+ ChatColor.WHITE + "Añade la skill a la casilla seleccionada");
					sender.sendMessage(ChatColor.YELLOW + "/skill removeBar <numeroCasilla>: " 
							+ ChatColor.WHITE + "Libera la casilla.");
					Player p = (Player) sender;
					// The list <nombreJugador> line is only shown to players who hold either
					// permission that the two-argument list checks.
					if(p.hasPermission("ec.skill.listplayerskills") || p.hasPermission("ec.skill.*")){
						sender.sendMessage(ChatColor.YELLOW + "/skill list <nombreJugador>");
					}
				}else{
					// Non-players only get the list usage, because list with a player name is the
					// one subcommand they can run.
					sender.sendMessage(ChatColor.YELLOW + "/skill list " 
							+ ChatColor.WHITE + " <nombreJugador>");
				}
				
				return true;
			} else {
				sender.sendMessage(ChatColor.RED + "Argumentos invalidos: /char help");
				return true;
			}
		}
		
		// Bukkit treats false as a failed command and sends the usage text declared for /skill.
		return false;
	}

}
