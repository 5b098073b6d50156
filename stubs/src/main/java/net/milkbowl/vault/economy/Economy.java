// Stand-in for Vault's Economy service (not the real one): the calls ExtremeClasses makes.
package net.milkbowl.vault.economy;

public interface Economy {
    boolean has(String playerName, double amount);

    double getBalance(String playerName);

    void withdrawPlayer(String playerName, double amount);

    void depositPlayer(String playerName, double amount);

    String currencyNamePlural();
}
