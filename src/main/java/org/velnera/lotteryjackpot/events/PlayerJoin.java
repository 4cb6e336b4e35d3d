package org.velnera.lotteryjackpot.events;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

import static org.bukkit.ChatColor.GREEN;
import static org.bukkit.ChatColor.WHITE;

/**
 * On join, reports lottery results recorded in winners.dat as "name:amount" lines.
 */
public class PlayerJoin implements Listener {

  @EventHandler
  public void onPlayerJoin(PlayerJoinEvent event) {

    File winners = new File("plugins/LotteryJackpot/winners.dat");
    Player player = event.getPlayer();
    try {
      BufferedReader reader = new BufferedReader(new FileReader(winners));
      String line;
      List < String > lines = new ArrayList < String > ();
      while ((line = reader.readLine()) != null) {
        if (!line.isEmpty()) {
          lines.add(line);
        }
      }
      reader.close();

      // Opening the writer truncates winners.dat, so the lines are read in full first. Lines for
      // this player are not written back, so their win is reported only once.
      PrintWriter writer = new PrintWriter(winners);
      String winner = null;
      Double winnings = null;
      for (int i = 0; i < lines.size(); i++) {
        if (lines.get(i).split(":")[0].equalsIgnoreCase(player.getName())) {
          winner = lines.get(i);
          winnings = Double.parseDouble(lines.get(i).split(":")[1]);
          player.sendMessage(GREEN + "While You Were Gone, We Started The Lottery and You Won $" + WHITE + winnings + GREEN + "!");
        } else {
          writer.println(lines.get(i));
        }
      }
      // This runs whenever the file had any entries, even when none belonged to this player. In
      // that case winner and winnings are still null.
      if (!lines.isEmpty()) {
        player.sendMessage(GREEN + "While You Were Gone, We Started The Lottery, and Player " + WHITE + winner + GREEN + " Won $" + WHITE + winnings + GREEN + "!");
      }
      writer.close();
    } catch (IOException e) {}
  }
}
