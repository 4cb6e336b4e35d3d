package org.bukkit.command;

/**
 * Stand-in for Bukkit's PluginCommand: a plug-in's command and the executor that answers it.
 */
public class PluginCommand extends Command {

  public CommandExecutor executor;

  public PluginCommand(String usage) {
    super(usage);
  }

  public void setExecutor(CommandExecutor executor) {
    this.executor = executor;
  }
}
