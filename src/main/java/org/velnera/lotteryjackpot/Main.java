/*
 * Enables the plugin only when the Essentials plugin is present. It then registers the join
 * listener and the lottery command, and makes sure the plugin folder and its two flat files exist.
 * This lets later reads of those files find a file instead of failing.
 */
package org.velnera.lotteryjackpot;

import java.io.File;
import java.io.IOException;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.velnera.lotteryjackpot.commands.CommandLottery;
import org.velnera.lotteryjackpot.events.PlayerJoin;

public class Main extends JavaPlugin {

  @Override
  public void onEnable() {
    PluginManager pm = Bukkit.getPluginManager();
    Logger log = Bukkit.getLogger();
    saveConfig();
    // Without Essentials the plugin disables itself and skips the listener, the command and the
    // file setup.
    if (pm.getPlugin("Essentials") == null) {
      log.severe("You need Essentials to run this plugin!");
      pm.disablePlugin(this);
    } else {
      pm.registerEvents(new PlayerJoin(), this);
      getCommand("lottery").setExecutor(new CommandLottery());
      // These paths are relative to the server's working directory and must match the paths that
      // the command class and the join listener open.
      File folder = new File("plugins/LotteryJackpot");
      if (!folder.exists()) {
        folder.mkdir();
      }
      File data = new File("plugins/LotteryJackpot/data.dat");
      if (!data.exists()) {
        try {
          data.createNewFile();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
      File winners = new File("plugins/LotteryJackpot/winners.dat");
      if (!winners.exists()) {
        try {
          winners.createNewFile();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
  }

}
