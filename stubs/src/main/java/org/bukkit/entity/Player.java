package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;

/**
 * Stand-in for Bukkit's Player: messages print as "[NAME] text", and permissions follow the
 * defaults in the plug-in's plugin.yml.
 */
public class Player implements OfflinePlayer, CommandSender {

  private final String name;
  public boolean online;
  public boolean op;

  public Player(String name) {
    this.name = name;
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public boolean isOnline() {
    return online;
  }

  @Override
  public void sendMessage(String message) {
    Bukkit.server.out.println("[" + name + "] " + message);
  }

  public boolean hasPermission(String node) {
    return Bukkit.server.permits(node, op);
  }
}
