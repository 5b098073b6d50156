// Stand-in for the Minecraft server's console start (not the real one): loads the plugin jar named on the
// command line, registers an in-memory economy, enables the plugin and reads lines until "stop":
//   join <name> | quit <name> | op <name> | money <name> <amount> | <name> /<command> | /<command> | tick <n> | stop
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.bukkit.entity.Player;

import net.milkbowl.vault.economy.Economy;

public final class Start {
    private Start() {
    }

    public static void main(String[] args) throws Exception {
        if (args.length != 1) {
            System.err.println("Usage: java -jar bukkit-standin-1.0.jar <plugin.jar>");
            System.exit(2);
        }
        StandinServer server = new StandinServer(new File("."));
        server.echo = true;
        MemoryEconomy economy = new MemoryEconomy();
        server.register(Economy.class, economy);
        server.loadPlugin(new File(args[0]));
        server.enablePlugins();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
            String[] w = line.trim().split(" ", 2);
            if (w[0].isEmpty()) {
                continue;
            }
            Player p = w.length > 1 ? server.getPlayer(w[1].split(" ")[0]) : null;
            if (w[0].startsWith("/")) {
                server.dispatch(server.console, line.trim());
            } else if (w[0].equals("join") && w.length > 1) {
                server.join(w[1]);
            } else if (w[0].equals("quit") && p != null) {
                server.quit(p);
            } else if (w[0].equals("op") && w.length > 1) {
                server.op(w[1]);
            } else if (w[0].equals("money") && w.length > 1 && w[1].split(" ").length == 2) {
                economy.depositPlayer(w[1].split(" ")[0], Double.parseDouble(w[1].split(" ")[1]));
            } else if (w[0].equals("tick") && w.length > 1) {
                server.tick(Integer.parseInt(w[1]));
            } else if (w.length > 1 && w[1].startsWith("/") && server.getPlayer(w[0]) != null) {
                server.dispatch(server.getPlayer(w[0]), w[1]);
            } else {
                System.out.println("? " + line);
            }
        }
        server.disablePlugins();
    }
}
