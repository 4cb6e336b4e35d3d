/*
 * On each join, reads the winners file of name:amount lines and tells the joining player about
 * every recorded win. It then rewrites the file without the joiner's own entries, so each winner
 * is told of their own win once. The whole file is read into memory before the PrintWriter
 * truncates it.
 */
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

      PrintWriter writer = new PrintWriter(winners);
      String winner = null;
      Double winnings = null;
      // Only the else branch writes a line back, so a win by the joiner, matched ignoring case, is
      // announced and then dropped.
      for (int i = 0; i < lines.size(); i++) {
        winner = lines.get(i).split(":")[0];
        winnings = Double.parseDouble(lines.get(i).split(":")[1]);
        if (winner.equalsIgnoreCase(player.getName())) {
          player.sendMessage(GREEN + "While You Were Gone, We Started The Lottery and You Won $" + WHITE + winnings + GREEN + "!");
        } else {
          // Another player's win is told with that winner's name and amount, and stays for them.
          player.sendMessage(GREEN + "While You Were Gone, We Started The Lottery, and Player " + WHITE + winner + GREEN + " Won $" + WHITE + winnings + GREEN + "!");
          writer.println(lines.get(i));
        }
      }
      writer.close();
    } catch (IOException e) {}
  }
}
