package org.bukkit;

/**
 * Stand-in for Bukkit's OfflinePlayer: a player the server knows, online or not.
 */
public interface OfflinePlayer {

  String getName();

  boolean isOnline();
}
