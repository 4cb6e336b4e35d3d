package com.earth2me.essentials.api;

import java.util.HashMap;
import java.util.Map;

/**
 * Replacement for Essentials' economy API: one balance a player, held in memory, never below zero.
 */
public class Economy {

  private static final Map<String, Double> accounts = new HashMap<>();

  public static synchronized void openAccount(String name, double balance) {
    accounts.put(name, balance);
  }

  public static synchronized double getMoney(String name) throws UserDoesNotExistException {
    Double balance = accounts.get(name);
    if (balance == null) {
      throw new UserDoesNotExistException(name);
    }
    return balance;
  }

  public static void add(String name, double amount) throws UserDoesNotExistException, NoLoanPermittedException {
    subtract(name, -amount);
  }

  public static synchronized void subtract(String name, double amount) throws UserDoesNotExistException, NoLoanPermittedException {
    double balance = getMoney(name) - amount;
    // Any result below zero throws here; Essentials lets users with its loan permission go below
    // zero.
    if (balance < 0) {
      throw new NoLoanPermittedException();
    }
    accounts.put(name, balance);
  }
}
