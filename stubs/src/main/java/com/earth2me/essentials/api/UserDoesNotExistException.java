package com.earth2me.essentials.api;

/**
 * Replacement for Essentials' error for a name with no account.
 */
public class UserDoesNotExistException extends Exception {

  public UserDoesNotExistException(String name) {
    super("No account for " + name);
  }
}
