package com.earth2me.essentials.api;

/**
 * Replacement for Essentials' error for a payment that would leave a balance below zero.
 */
public class NoLoanPermittedException extends Exception {

  public NoLoanPermittedException() {
    super("The balance may not go below zero");
  }
}
