package org.bukkit;

import java.util.logging.Logger;

import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;
import server.ConsoleServer;

/**
 * Stand-in for Bukkit's static entry point: hands every call on to the running console server.
 */
public final class Bukkit {

  public static ConsoleServer server;

  public static PluginManager getPluginManager() {
    return server.plugins;
  }

  public static Logger getLogger() {
    return server.logger;
  }

  public static void broadcastMessage(String message) {
    // Prints one line tagged [broadcast] instead of messaging each player.
    server.out.println("[broadcast] " + message);
  }

  public static BukkitScheduler getScheduler() {
    return server.scheduler;
  }

  public static OfflinePlayer getOfflinePlayer(String name) {
    return server.players.getOrDefault(name, new org.bukkit.entity.Player(name));
  }
}
