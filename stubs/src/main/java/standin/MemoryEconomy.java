// Stand-in for an economy plugin behind Vault (not a real one): balances by player name, in memory.
package standin;

import java.util.HashMap;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;

public class MemoryEconomy implements Economy {
    private final Map<String, Double> balances = new HashMap<String, Double>();

    public boolean has(String playerName, double amount) {
        return getBalance(playerName) >= amount;
    }

    public double getBalance(String playerName) {
        Double balance = balances.get(playerName.toLowerCase());
        return balance == null ? 0 : balance;
    }

    /**
     * Returns nothing, where Vault's withdrawPlayer returns an EconomyResponse.
     */
    public void withdrawPlayer(String playerName, double amount) {
        balances.put(playerName.toLowerCase(), getBalance(playerName) - amount);
    }

    public void depositPlayer(String playerName, double amount) {
        balances.put(playerName.toLowerCase(), getBalance(playerName) + amount);
    }

    public String currencyNamePlural() {
        return "monedas";
    }
}
