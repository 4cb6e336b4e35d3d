package org.bukkit.command;

/**
 * Stand-in for Bukkit's CommandExecutor: runs a command typed by a sender.
 */
public interface CommandExecutor {

  boolean onCommand(CommandSender sender, Command cmd, String label, String[] args);
}
