/*
 * Holds a seller, buyer, price, request time and plugin reference for one trade.
 */
package rpg.extreme.extremeclasses.tradesystem;

import org.bukkit.entity.Player;

import rpg.extreme.extremeclasses.ExtremeClasses;

public class Trade {

	private Player vendedor;
	private Player comprador;
	private double precio;
	private long horaSolicitud;
	private ExtremeClasses plugin;

}
