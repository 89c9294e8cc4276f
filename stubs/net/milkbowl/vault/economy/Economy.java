// Stand-in for Vault's economy: an in-memory economy in which each account starts with the same balance,
// and a withdrawal beyond the balance fails and takes nothing.
package net.milkbowl.vault.economy;

import java.util.HashMap;
import java.util.Map;

public class Economy {
	private final double startingBalance;
	private final Map<String, Double> balances = new HashMap<>();

	public Economy(double startingBalance) {
		this.startingBalance = startingBalance;
	}

	public double getBalance(String playerName) {
		return balances.getOrDefault(playerName, startingBalance);
	}

	public EconomyResponse withdrawPlayer(String playerName, double amount) {
		double balance = getBalance(playerName);
		if (amount > balance) {
			return new EconomyResponse(false);
		}
		balances.put(playerName, balance - amount);
		return new EconomyResponse(true);
	}
}
