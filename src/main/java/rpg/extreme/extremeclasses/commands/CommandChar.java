/*
 * Handles the /char command for an RPG classes plugin: with no arguments it prints the caller's
 * own character sheet, and otherwise it dispatches on the first argument. The subcommands are
 * admin setters for health, level, class and power, a two-step class swap, an attribute page and
 * help. Any other first argument is treated as a player name to look up. Every subcommand reads or
 * changes PlayerData obtained from the plugin's player data handler. Class data comes from the
 * class data handler, and formula constants come from the plugin config. The only state this class
 * keeps itself is the map of pending swap requests, which a swap request writes and a later
 * confirm consumes within 30 seconds.
 */
package rpg.extreme.extremeclasses.commands;

import java.text.DecimalFormat;
import java.util.HashMap;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.RemoteConsoleCommandSender;
import org.bukkit.entity.Player;

import rpg.extreme.extremeclasses.ExtremeClasses;
import rpg.extreme.extremeclasses.players.PlayerData;
import rpg.extreme.extremeclasses.powersource.Energy;
import rpg.extreme.extremeclasses.powersource.Fury;
import rpg.extreme.extremeclasses.powersource.Mana;

public class CommandChar implements CommandExecutor
{
	/*
	 * mapa con: [  NombreJugador,  [String(Clase)|long(momento en el que se hizo request)]  ]
	 */
	private HashMap<String, String[]> swapClaseEspera;

	ExtremeClasses plugin;

	public CommandChar(ExtremeClasses p)
	{
		plugin = p;
		swapClaseEspera = new HashMap<String, String[]>();
	}

	/**
	 * Returns the live map rather than a copy, so callers that change it change the pending
	 * requests seen by swapClass confirm.
	 */
	public HashMap<String, String[]> getSwapClaseEspera()
	{
		return swapClaseEspera;
	}

	/**
	 * Replaces any earlier request for the same key, because HashMap.put overwrites.
	 */
	public void addSwaprequest(String nombre, String[] datos)
	{
		swapClaseEspera.put(nombre, datos);
	}

	/**
	 * Most paths report their own error and return true. The method returns false only when a
	 * non-player, non-console sender (for example a command block) names a player; Bukkit then
	 * shows the command's usage text.
	 */
	public boolean onCommand(CommandSender cs, Command cmnd, String string, String[] args)
	{
		// Prints at most two decimals and drops trailing zeros, so 3.14159 becomes "3.14" and 2.0
		// becomes "2".
		DecimalFormat dFormat = new DecimalFormat("#.##");

		if (args.length == 0)
		{
			if (cs instanceof Player)
			{
				Player p = (Player) cs;

				// The same player is looked up again by the sender's name rather than through p,
				// so the sheet always describes the sender.
				PlayerData pData = plugin.getPlayersDataHandler().getPlayerData(plugin.getServer().getPlayer(cs.getName()));

				p.sendMessage(ChatColor.GOLD + "     " + pData.getName() + "     ");
				p.sendMessage(ChatColor.GOLD + "-------------------");
				p.sendMessage(ChatColor.DARK_AQUA + "Clase: " + pData.getEntityClass());
				p.sendMessage(ChatColor.DARK_GREEN + "Nivel: " + pData.getLevel());
				p.sendMessage(ChatColor.DARK_GREEN + "Exp: " + dFormat.format(pData.getExp()) + "/"
						+ dFormat.format(pData.getExpTonextLevel()));
				// Casting to int truncates rather than rounds, so 19.5 health shows as 19.
				p.sendMessage(ChatColor.GREEN + "Vida: " + (int) p.getHealth() + "/" + (int) p.getMaxHealth());
				// Only the three known power source types get a line. Any other type prints no
				// power line at all.
				if (pData.getPowerSource() instanceof Mana)
				{
					p.sendMessage(ChatColor.BLUE + "Mana: " + (int) pData.getPowerSource().getValue() + "/"
							+ pData.getPowerSource().getMaxValue());
				} else if (pData.getPowerSource() instanceof Energy)
				{
					p.sendMessage(ChatColor.YELLOW + "Energia: " + (int) pData.getPowerSource().getValue() + "/"
							+ pData.getPowerSource().getMaxValue());
				} else if (pData.getPowerSource() instanceof Fury)
				{
					p.sendMessage(ChatColor.RED + "Furia: " + (int) pData.getPowerSource().getValue() + "/"
							+ pData.getPowerSource().getMaxValue());
				}
				p.sendMessage(ChatColor.GRAY + "En combate: " + pData.getContadorTiempoCombate());
				return true;

			} else
			{
				cs.sendMessage(ChatColor.RED + "Este comando solo puede ser usado por un jugador.");
				return true;
			}

		} else if (args.length >= 1)
		{

			if (args[0].equalsIgnoreCase("sethealth"))
			{
				if (args.length == 3)
				{
					// The permission check is applied only to players, so the console and remote
					// console can always run this subcommand. The same pattern is used by
					// setLevel, setClass and setPower.
					if (cs instanceof Player && !cs.hasPermission("ec.char.sethealth") && !cs.hasPermission("ec.char.*"))
					{
						cs.sendMessage(ChatColor.RED + "No tienes suficientes permisos.");
						return true;
					}
					try
					{
						// NumberFormatException is a subclass of IllegalArgumentException, so a
						// non-integer amount is caught below with the "must be an integer"
						// message.
						int newHealth = Integer.parseInt(args[1]);
						Player p = plugin.getServer().getPlayer(args[2]);
						if (p == null)
						{
							cs.sendMessage(ChatColor.RED + "No existe el jugador " + args[2]);
							return true;
						}
						// A requested value above the maximum is clamped to the maximum. For
						// example, with max health 40, asking for 100 sets 40. The PlayerData copy
						// is updated with the same value as the entity so the two stay in step.
						if (p.getMaxHealth() < newHealth)
						{
							p.setHealth(p.getMaxHealth());
							plugin.getPlayersDataHandler().getPlayerData(p).updatePlayerLife(p, p.getMaxHealth());
							return true;
						} else
						{
							p.setHealth(newHealth);
							plugin.getPlayersDataHandler().getPlayerData(p).updatePlayerLife(p, newHealth);
							return true;
						}

					} catch (IllegalArgumentException exception)
					{
						cs.sendMessage(ChatColor.RED + "ERROR: La cantidad tiene que ser un numero entero");
						return true;
					}

				} else
				{
					cs.sendMessage(ChatColor.RED + "Argumentos invalidos: /char setHealth <cantidad> <nombreJugador>");
					return true;
				}

			} else if (args[0].equalsIgnoreCase("setlevel"))
			{
				if (args.length == 3)
				{
					if (cs instanceof Player && !cs.hasPermission("ec.char.setlevel") && !cs.hasPermission("ec.char.*"))
					{
						cs.sendMessage(ChatColor.RED + "No tienes suficientes permisos.");
						return true;
					}

					// The outer catch turns any NullPointerException in this block, such as one
					// caused by a player who is not online (getPlayer returns null), into an
					// "unknown player" message. The inner catch handles only a bad number.
					try
					{
						Player p = plugin.getServer().getPlayer(args[2]);
						PlayerData pData = plugin.getPlayersDataHandler().getPlayerData(p);
						try
						{
							int newLevel = Integer.parseInt(args[1]);
							// Zero is accepted; only negative levels are refused.
							if (newLevel < 0)
							{
								cs.sendMessage(ChatColor.RED + "ERROR: El nivel tiene que ser mayor que 0");
								return true;
							} else
							{
								// Experience is reset to zero both in PlayerData and on the
								// vanilla player. Attributes and skills are then rebuilt for the
								// new level before the vanilla level bar is set to match.
								pData.setLevel(newLevel);
								p.setExp(0.0F);
								pData.setExp(0.0F);

								pData.reloadAttributes();
								pData.reloadSkills(true);

								p.setLevel(newLevel);
								return true;
							}
						} catch (NumberFormatException exc)
						{
							cs.sendMessage(ChatColor.RED + "ERROR: El nivel ha de ser un numero entero mayor que 0");
							return true;
						}

					} catch (NullPointerException exc)
					{
						cs.sendMessage(ChatColor.RED + "No existe el jugador " + args[2]);
						return true;
					}

				} else
				{
					cs.sendMessage(ChatColor.RED + "Argumentos invalidos: /char setLevel <nivel> <nombreJugador>");
					return true;
				}

			} else if (args[0].equalsIgnoreCase("setClass"))
			{
				if (args.length == 3)
				{

					if (cs instanceof Player && !cs.hasPermission("ec.char.setclass") && !cs.hasPermission("ec.char.*"))
					{
						cs.sendMessage(ChatColor.RED + "No tienes suficientes permisos.");
						return true;
					}

					String newClass = args[1];
					// The class is validated before the player lookup, so an unknown class is
					// reported even if the player name is also wrong.
					if (plugin.getClassesDataHandler().getClassData(newClass) == null)
					{
						cs.sendMessage(ChatColor.RED + "ERROR: No existe la clase " + newClass);
						return true;
					}

					try
					{

						// A missing target player surfaces as a NullPointerException somewhere in
						// this block and is caught below as an unknown player.
						Player p = plugin.getServer().getPlayer(args[2]);
						PlayerData pData = plugin.getPlayersDataHandler().getPlayerData(p);

						// The class must be set first, because each attribute line reads its
						// multiplier from the class returned by getEntityClass. Each attribute is
						// computed as (start + perLevel * level) * classMultiplier, truncated to
						// int. For example, with start 10, perLevel 2, level 5 and multiplier
						// 1.33, the result is (10 + 10) * 1.33 = 26.6, which becomes 26.
						pData.setEntityClass(newClass);
						pData.setStrength((int) ((plugin.getConfig().getInt("startattributes.strength") + plugin.getConfig().getInt(
								"attributesperlevel.strength")
								* pData.getLevel()) * plugin.getClassesDataHandler().getClassData(pData.getEntityClass())
								.getAttributeMultiplier("strength")));
						pData.setStamina((int) ((plugin.getConfig().getInt("startattributes.stamina") + plugin.getConfig().getInt(
								"attributesperlevel.stamina")
								* pData.getLevel()) * plugin.getClassesDataHandler().getClassData(pData.getEntityClass())
								.getAttributeMultiplier("stamina")));
						pData.setIntellect((int) ((plugin.getConfig().getInt("startattributes.intellect") + plugin.getConfig().getInt(
								"attributesperlevel.intellect")
								* pData.getLevel()) * plugin.getClassesDataHandler().getClassData(pData.getEntityClass())
								.getAttributeMultiplier("intellect")));
						pData.setAgility((int) ((plugin.getConfig().getInt("startattributes.agility") + plugin.getConfig().getInt(
								"attributesperlevel.agility")
								* pData.getLevel()) * plugin.getClassesDataHandler().getClassData(pData.getEntityClass())
								.getAttributeMultiplier("agility")));
						pData.setDiscipline((int) ((plugin.getConfig().getInt("startattributes.discipline") + plugin.getConfig().getInt(
								"attributesperlevel.discipline")
								* pData.getLevel()) * plugin.getClassesDataHandler().getClassData(pData.getEntityClass())
								.getAttributeMultiplier("discipline")));

						// The new class's power source type replaces the old one but keeps the old
						// current value, truncated to int.
						String powerSource = plugin.getClassesDataHandler().getClassData(pData.getEntityClass()).getPowerSource();
						pData.setPowerSource(powerSource, (int) pData.getPowerSource().getValue());

						pData.reloadSkills(true);

						// Max health is derived from the freshly computed stamina, so this must
						// come after setStamina. For example, base 20 plus stamina 30 times an
						// increase of 2 gives 80.
						double maxHealth = plugin.getBaseHealth()
								+ (pData.getStamina() * plugin.getConfig().getInt("staminalifeincrease"));

						p.setMaxHealth(maxHealth);
						// Scales the client display to 20 points however large max health becomes.
						// The current health is then pushed back into PlayerData.
						p.setHealthScale(20);
						pData.updatePlayerLife(p, p.getHealth());

						// The message goes to the target player, not to the sender who ran the
						// command.
						p.sendMessage("Tu clase ha sido cambiada a " + args[1]);

						return true;

					} catch (NullPointerException exc)
					{
						cs.sendMessage(ChatColor.RED + "No existe el jugador " + args[2]);
						return true;
					}

				} else
				{
					cs.sendMessage(ChatColor.RED + "Argumentos invalidos: /char setClass <nombreClase> <nombreJugador>");
					return true;
				}
			} else if (args[0].equalsIgnoreCase("setPower"))
			{
				if (args.length == 3)
				{
					if (cs instanceof Player && !cs.hasPermission("ec.char.setpower") && !cs.hasPermission("ec.char.*"))
					{
						cs.sendMessage(ChatColor.RED + "No tienes suficientes permisos.");
						return true;
					}

					try
					{
						Player p = plugin.getServer().getPlayer(args[2]);
						PlayerData pData = plugin.getPlayersDataHandler().getPlayerData(p);
						try
						{
							int newPower = Integer.parseInt(args[1]);

							// Both 0 and 100 are accepted. The value is treated as a percentage of
							// the source's maximum: with a max of 200 and 30%, the new value is
							// 200 * 30 / 100 = 60.
							if (newPower < 0 || newPower > 100)
							{
								cs.sendMessage(ChatColor.RED + "ERROR: El poder tiene que ser mayor que 0 y menor que 100");
								return true;
							} else
							{
								pData.getPowerSource().setValue((pData.getPowerSource().getMaxValue() * newPower) / 100);
								// Refreshes the visible bar so it shows the new value immediately.
								pData.getPowerSource().barUpdate();
								return true;
							}

						} catch (NumberFormatException exc)
						{
							cs.sendMessage(ChatColor.RED + "ERROR: El poder ha de ser un numero entero mayor que 0 y menor que 100");
							return true;
						}
					} catch (NullPointerException exc)
					{
						cs.sendMessage(ChatColor.RED + "No existe el jugador " + args[2]);
						return true;
					}

				} else
				{
					cs.sendMessage(ChatColor.RED + "Argumentos invalidos: /char setPower <porcentaje> <nombreJugador>");
					return true;
				}

			} else if (args[0].equalsIgnoreCase("swapClass"))
			{
				if (args.length == 2)
				{
					// comprobaciones previas
					if (cs instanceof Player)
					{
						// "confirm" is checked before treating the argument as a class name, so a
						// class literally named confirm cannot be requested.
						if (args[1].equalsIgnoreCase("confirm"))
						{
							if (!cs.hasPermission("ec.char.swapclass.confirm") && !cs.hasPermission("ec.char.*"))
							{
								cs.sendMessage(ChatColor.RED + "No tienes suficientes permisos.");
								return true;
							}
							// A request expires 30000 ms (30 s) after it was made. An expired
							// entry is removed and falls through to the "no pending request"
							// message, exactly as if none existed.
							if (swapClaseEspera.containsKey(cs.getName().toLowerCase()))
							{
								long t1 = Long.parseLong(swapClaseEspera.get(cs.getName().toLowerCase())[1]);
								long t2 = System.currentTimeMillis();
								if (t2 - t1 <= 30000)
								{
									String newClass = swapClaseEspera.get(cs.getName().toLowerCase())[0];
									// The entry is removed before payment, so a confirm that then
									// fails for lack of money needs a new request.
									swapClaseEspera.remove(cs.getName().toLowerCase());

									double precioClase = plugin.getClassesDataHandler().getClassData(newClass).getPrice();
									double precioSwap = 0.0;
									// Tiers are re-read at confirm time. The swap fee is added
									// only when the current and new classes share a tier. For
									// example, a class price of 100 and a fee of 50 gives 150 for
									// the same tier, and 100 for a higher tier.
									if (plugin.getClassesDataHandler()
											.getClassData(plugin.getPlayersDataHandler().getPlayerData((Player) cs).getEntityClass()).getTier() == plugin
											.getClassesDataHandler().getClassData(newClass).getTier())
									{
										precioSwap = plugin.getConfig().getDouble("class-swap-price");
									}

									double precioTotal = precioClase + precioSwap;

									// Funds are checked and withdrawn through the economy provider
									// returned by getiConomy, keyed by player name, before any
									// character change is made.
									if (ExtremeClasses.getiConomy().has(cs.getName(), precioTotal))
									{
										ExtremeClasses.getiConomy().withdrawPlayer(cs.getName(), precioTotal);
									} else
									{
										cs.sendMessage(ChatColor.RED + "No tienes suficientes "
												+ ExtremeClasses.getiConomy().currencyNamePlural() + " para cambiar de clase.");
										return true;
									}

									Player p = (Player) cs;
									PlayerData pData = plugin.getPlayersDataHandler().getPlayerData(p);

									// This repeats the setClass recomputation for the sender,
									// except that skills are reloaded before the power source is
									// replaced.
									pData.setEntityClass(newClass);

									pData.setStrength((int) ((plugin.getConfig().getInt("startattributes.strength") + plugin
											.getConfig().getInt("attributesperlevel.strength")
											* pData.getLevel()) * plugin.getClassesDataHandler()
											.getClassData(pData.getEntityClass()).getAttributeMultiplier("strength")));
									pData.setStamina((int) ((plugin.getConfig().getInt("startattributes.stamina") + plugin.getConfig()
											.getInt("attributesperlevel.stamina")
											* pData.getLevel()) * plugin.getClassesDataHandler()
											.getClassData(pData.getEntityClass()).getAttributeMultiplier("stamina")));
									pData.setIntellect((int) ((plugin.getConfig().getInt("startattributes.intellect") + plugin
											.getConfig().getInt("attributesperlevel.intellect")
											* pData.getLevel()) * plugin.getClassesDataHandler()
											.getClassData(pData.getEntityClass()).getAttributeMultiplier("intellect")));
									pData.setAgility((int) ((plugin.getConfig().getInt("startattributes.agility") + plugin.getConfig()
											.getInt("attributesperlevel.agility")
											* pData.getLevel()) * plugin.getClassesDataHandler()
											.getClassData(pData.getEntityClass()).getAttributeMultiplier("agility")));
									pData.setDiscipline((int) ((plugin.getConfig().getInt("startattributes.discipline") + plugin
											.getConfig().getInt("attributesperlevel.discipline")
											* pData.getLevel()) * plugin.getClassesDataHandler()
											.getClassData(pData.getEntityClass()).getAttributeMultiplier("discipline")));

									pData.reloadSkills(true);

									String powerSource = plugin.getClassesDataHandler().getClassData(pData.getEntityClass())
											.getPowerSource();
									pData.setPowerSource(powerSource, (int) pData.getPowerSource().getValue());

									double maxHealth = plugin.getBaseHealth()
											+ (pData.getStamina() * plugin.getConfig().getInt("staminalifeincrease"));

									p.setMaxHealth(maxHealth);
									p.setHealthScale(20);
									pData.updatePlayerLife(p, p.getHealth());

									p.sendMessage("Tu clase ha sido cambiada a " + newClass);

									return true;
								} else
								{
									swapClaseEspera.remove(cs.getName().toLowerCase());
								}
							}
							cs.sendMessage(ChatColor.RED + "No hay ninguna solicitud pendiente de cambio de clase.");
							return true;

						} else if (cs.hasPermission("ec.char.swapclass.request") || cs.hasPermission("ec.char.*"))
						{
							String newClass = args[1];
							if (plugin.getClassesDataHandler().getClassData(newClass) == null)
							{
								cs.sendMessage(ChatColor.RED + "ERROR: No existe la clase " + newClass);
								return true;
							}

							// The comparison with the current class is case-sensitive.
							if (plugin.getPlayersDataHandler().getPlayerData((Player) cs).getEntityClass().equals(newClass))
							{
								cs.sendMessage(ChatColor.RED + "Ya estas en la clase " + newClass);
								return true;
							} else if (cs.hasPermission("ec.class." + newClass))
							{
								// A new request always discards the previous one, so only the
								// latest request with a fresh timestamp can be confirmed.
								if (swapClaseEspera.containsKey(cs.getName().toLowerCase()))
								{
									swapClaseEspera.remove(cs.getName().toLowerCase());
								}

								Player p = (Player) cs;

								// The minimum level is checked against the vanilla level shown on
								// the experience bar, which setLevel keeps equal to the PlayerData
								// level.
								int playerLevel = p.getLevel();
								int minLevel = plugin.getClassesDataHandler().getClassData(newClass).getMinLevel();
								if (playerLevel < minLevel)
								{
									cs.sendMessage(ChatColor.RED + "Para cambiarte a esta clase necesitas ser mínimo de nivel "
											+ minLevel);
									return true;
								}

								int tierViejo = plugin.getClassesDataHandler()
										.getClassData(plugin.getPlayersDataHandler().getPlayerData((Player) cs).getEntityClass())
										.getTier();
								int tierNuevo = plugin.getClassesDataHandler().getClassData(newClass).getTier();
								// Moving to a lower tier is refused here. Confirm therefore only
								// ever sees an equal or higher tier.
								if (tierViejo > tierNuevo)
								{
									cs.sendMessage(ChatColor.RED + "No puedes cambiar a una clase de nivel inferior.");
									return true;
								}

								double precioSwap = 0.0;

								if (tierViejo == tierNuevo)
								{
									precioSwap = plugin.getConfig().getDouble("class-swap-price");
								}
								double precioClase = plugin.getClassesDataHandler().getClassData(newClass).getPrice();

								double precioTotal = precioClase + precioSwap;

								// The price shown is computed now, but confirm recalculates it
								// from the current data before charging.
								cs.sendMessage(ChatColor.GREEN + "Escribe /char swapClass confirm para cambiar de clase. Precio: "
										+ precioTotal + "(" + precioClase + " precio clase + " + precioSwap + " precio swap)");

								// The request is stored as [class name, current time in
								// milliseconds as a string], the format that confirm parses.
								String[] auxArray =
								{ newClass, "" + System.currentTimeMillis() };
								swapClaseEspera.put(cs.getName().toLowerCase(), auxArray);

								return true;

							} else
							{
								cs.sendMessage(ChatColor.RED + "No tienes suficientes permisos.");
								return true;
							}
						} else
						{
							cs.sendMessage(ChatColor.RED + "No tienes suficientes permisos.");
							return true;
						}
					} else
					{
						cs.sendMessage(ChatColor.RED + "ERROR: Este comando solo puede ser usado por un jugador");
						return true;
					}
				} else
				{
					cs.sendMessage(ChatColor.RED + "Argumentos invalidos: /char swapClass <nombreClase | confirm> ");
					return true;
				}

			} else if (args[0].equalsIgnoreCase("attributes"))
			{
				// Only a single page exists. A page argument other than exactly "1" is rejected as
				// invalid.
				if (args.length == 1 || (args.length == 2 && args[1].equals("1")))
				{
					if (cs instanceof Player)
					{
						Player p = (Player) cs;
						PlayerData pData = plugin.getPlayersDataHandler().getPlayerData(p);

						p.sendMessage(ChatColor.GOLD + "   ATRIBUTOS (P1) ");
						p.sendMessage(ChatColor.GOLD + "-------------------");
						// Each bonus is the attribute times a config factor. Percentages are
						// multiplied by 100 for display: agility 20 with a factor of 0.005 shows
						// "+10%".
						p.sendMessage(ChatColor.DARK_AQUA + "Fuerza: " + pData.getStrength() + ChatColor.RED + " (+"
								+ dFormat.format((pData.getStrength() * plugin.getConfig().getDouble("strength-damage-increase")))
								+ " puntos de daño)");
						p.sendMessage(ChatColor.DARK_AQUA + "Aguante: " + pData.getStamina() + ChatColor.GREEN
								+ " (+" + (pData.getStamina() * plugin.getConfig().getInt("staminalifeincrease"))
								+ " puntos de vida)");
						p.sendMessage(ChatColor.DARK_AQUA + "Intelecto: " + pData.getIntellect() + ChatColor.BLUE + " (+"
								+ (pData.getIntellect() * plugin.getConfig().getInt("intellectmanaincrease")) + " de maná)");
						p.sendMessage(ChatColor.DARK_AQUA + "Agilidad: " + pData.getAgility() + ChatColor.GOLD + " (+"
								+ dFormat.format((pData.getAgility() * plugin.getConfig().getDouble("agility-critic-prob-increase")) * 100)
								+ "% de probabilidad de crítico)");
						p.sendMessage(ChatColor.DARK_AQUA + "Disciplina: " + pData.getDiscipline() + " (" + ChatColor.GREEN + "+"
								+ dFormat.format(pData.getDiscipline() * plugin.getConfig().getDouble("discipline-health-regen-increase")) + ChatColor.DARK_AQUA
								+ "/" + ChatColor.BLUE
								+ "+" + dFormat.format(pData.getDiscipline() * plugin.getConfig().getDouble("discipline-mana-regen-increase")) + ChatColor.DARK_AQUA
								+ " de regeneracion de vida/mana)");
						p.sendMessage(ChatColor.DARK_AQUA + "Armadura: " + pData.getArmor() + ChatColor.DARK_GRAY + " (+"
								+ dFormat.format((pData.getArmor() * plugin.getConfig().getDouble("armor-percent-defense")) * 100)
								+ "% de daño ignorado)");

					} else
					{
						cs.sendMessage(ChatColor.RED + "Este comando solo puede ser usado por un jugador.");
					}
					return true;
				} else
				{
					cs.sendMessage(ChatColor.RED + "Argumentos invalidos: /char attributes [numPagina]   (1 pagina)");
					return true;
				}

			} else if (args[0].equalsIgnoreCase("help"))
			{
				if (args.length == 1)
				{
					// Admin lines are shown only to players holding the matching or wildcard
					// permission. Consoles get all of them, because the admin subcommands skip
					// permission checks for non-players.
					if (cs instanceof Player)
					{
						cs.sendMessage(ChatColor.YELLOW + "/char: " + ChatColor.WHITE + "Muestra informacion para tu personaje");
						cs.sendMessage(ChatColor.YELLOW + "/char attributes: " + ChatColor.WHITE + "Muestra los atributos de tu personaje");
						cs.sendMessage(ChatColor.YELLOW + "/char swapClass: " + ChatColor.WHITE + "solicita un cambio de clase. /ch swapClass <nombreClase>");
						
						Player p = (Player) cs;
						
						if (p.hasPermission("ec.char.sethealth") || p.hasPermission("ec.char.*"))
						{
							cs.sendMessage(ChatColor.YELLOW + "/char setHealth " + ChatColor.WHITE + "<cantidadVida> <nombrePersonaje>");
						}
						if (p.hasPermission("ec.char.setlevel") || p.hasPermission("ec.char.*"))
						{
							cs.sendMessage(ChatColor.YELLOW + "/char setLevel " + ChatColor.WHITE + "<nivel> <nombrePersonaje>");
						}
						if (p.hasPermission("ec.char.setpower") || p.hasPermission("ec.char.*"))
						{
							cs.sendMessage(ChatColor.YELLOW + "/char setPower " + ChatColor.WHITE + "<% poder> <nombrePersonaje>");
						}
						if (p.hasPermission("ec.char.setclass") || p.hasPermission("ec.char.*"))
						{
							cs.sendMessage(ChatColor.YELLOW + "/char setClass " + ChatColor.WHITE + "<nombreClase> <nombrePersonaje>");
						}
							
					} else
					{
						cs.sendMessage(ChatColor.YELLOW + "/char setLevel " + ChatColor.WHITE + "<nivel> <nombrePersonaje>");
						cs.sendMessage(ChatColor.YELLOW + "/char setHealth " + ChatColor.WHITE + "<cantidadVida> <nombrePersonaje>");
						cs.sendMessage(ChatColor.YELLOW + "/char setPower " + ChatColor.WHITE + "<% poder> <nombrePersonaje>");
						cs.sendMessage(ChatColor.YELLOW + "/char setClass " + ChatColor.WHITE + "<nombreClase> <nombrePersonaje>");
					}
					return true;
				} else
				{
					cs.sendMessage(ChatColor.RED + "Argumentos invalidos: /char help");
					return true;
				}

			} else
			{
				// Any other first argument is taken as a player name. Player senders get a short
				// view, with raw health and power values and no experience or combat line.
				if (cs instanceof Player)
				{
					Player p = (Player) cs;

					try
					{
						// A name that is not online yields a NullPointerException, which is
						// reported as an unknown player.
						PlayerData pData = plugin.getPlayersDataHandler().getPlayerData(plugin.getServer().getPlayer(args[0]));

						p.sendMessage(ChatColor.GOLD + "     " + pData.getName() + "     ");
						p.sendMessage(ChatColor.GOLD + "-------------------");
						p.sendMessage(ChatColor.DARK_AQUA + "Clase: " + pData.getEntityClass());
						p.sendMessage(ChatColor.DARK_GREEN + "Nivel: " + pData.getLevel());
						p.sendMessage(ChatColor.GREEN
								+ "Vida: " + dFormat.format(plugin.getServer().getPlayer(args[0]).getHealth()) + "/"
								+ plugin.getServer().getPlayer(args[0]).getMaxHealth());
						if (pData.getPowerSource() instanceof Mana)
						{
							p.sendMessage(ChatColor.BLUE + "Mana: " + pData.getPowerSource().getValue());
						} else if (pData.getPowerSource() instanceof Energy)
						{
							p.sendMessage(ChatColor.YELLOW + "Energia: " + pData.getPowerSource().getValue());
						} else if (pData.getPowerSource() instanceof Fury)
						{
							p.sendMessage(ChatColor.RED + "Furia: " + pData.getPowerSource().getValue());
						}

						return true;

					} catch (NullPointerException exc)
					{
						cs.sendMessage(ChatColor.RED + "No existe el jugador " + args[0]);
						return true;
					}

				}

				// Console and remote console senders get the same full sheet as the no-argument
				// view, but about the named player.
				if (cs instanceof ConsoleCommandSender || cs instanceof RemoteConsoleCommandSender)
				{
					try
					{
						PlayerData pData = plugin.getPlayersDataHandler().getPlayerData(plugin.getServer().getPlayer(args[0]));
						Player p = plugin.getServer().getPlayer(args[0]);

						cs.sendMessage(ChatColor.GOLD + "     " + pData.getName() + "     ");
						cs.sendMessage(ChatColor.GOLD + "-------------------");
						cs.sendMessage(ChatColor.DARK_AQUA + "Clase: " + pData.getEntityClass());
						cs.sendMessage(ChatColor.DARK_GREEN + "Nivel: " + pData.getLevel());
						cs.sendMessage(ChatColor.DARK_GREEN + "Exp: " + dFormat.format(pData.getExp()) + "/"
								+ dFormat.format(pData.getExpTonextLevel()));
						cs.sendMessage(ChatColor.GREEN + "Vida: " + (int) p.getHealth() + "/" + (int) p.getMaxHealth());
						if (pData.getPowerSource() instanceof Mana)
						{
							cs.sendMessage(ChatColor.BLUE + "Mana: " + (int) pData.getPowerSource().getValue() + "/"
									+ pData.getPowerSource().getMaxValue());
						} else if (pData.getPowerSource() instanceof Energy)
						{
							cs.sendMessage(ChatColor.YELLOW + "Energia: " + (int) pData.getPowerSource().getValue() + "/"
									+ pData.getPowerSource().getMaxValue());
						} else if (pData.getPowerSource() instanceof Fury)
						{
							cs.sendMessage(ChatColor.RED + "Furia: " + (int) pData.getPowerSource().getValue() + "/"
									+ pData.getPowerSource().getMaxValue());
						}
						cs.sendMessage(ChatColor.GRAY + "En combate: " + pData.getContadorTiempoCombate());
						return true;

					} catch (NullPointerException exc)
					{
						cs.sendMessage(ChatColor.RED + "No existe el jugador " + args[0]);
						return true;
					}
				}
			}
		}
		return false;
	}
}
