/*
 * Handles the player-only lottery command by its first argument. "help" lists the subcommands the
 * player may use, "buy" and "refund" edit a file of name:amount bets with one line per player,
 * "info" sums that file, and "start" schedules a repeating draw task. "buy" and "refund" read
 * every non-empty line into a list, then truncate the file and write the lines back, changing only
 * the sender's entries. Money moves through the Essentials Economy API by player name, and names
 * match ignoring case.
 */
package org.velnera.lotteryjackpot.commands;

import com.earth2me.essentials.api.Economy;
import com.earth2me.essentials.api.NoLoanPermittedException;
import com.earth2me.essentials.api.UserDoesNotExistException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.velnera.lotteryjackpot.Main;
import org.velnera.lotteryjackpot.threads.JPStart;

import static org.bukkit.ChatColor.AQUA;
import static org.bukkit.ChatColor.DARK_PURPLE;
import static org.bukkit.ChatColor.GREEN;
import static org.bukkit.ChatColor.RED;
import static org.bukkit.ChatColor.WHITE;

public class CommandLottery implements CommandExecutor {

  /**
   * This is the same relative path Main creates at enable, and it is handed to each JPStart task
   * started here.
   */
  private File data = new File("plugins/LotteryJackpot/data.dat");
  /**
   * The plugin instance is looked up when Main builds this executor during onEnable, and it is
   * used as the scheduler owner and as the source of the config.
   */
  private Main plugin = JavaPlugin.getPlugin(Main.class);

  @Override
  public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
    if (sender instanceof Player) {
      Player player = (Player) sender;
      if (args.length == 0) {
        player.sendMessage(RED + cmd.getUsage());
      } else if (args[0].equalsIgnoreCase("help")) {
        // Without the help permission nothing is sent, not even a denial message, unlike the other
        // subcommands.
        if (player.hasPermission("lotteryjackpot.help")) {
          player.sendMessage("-=" + DARK_PURPLE + "LotteryJackpot" + WHITE + "=- " + AQUA + "Help");
          if (player.hasPermission("lotteryjackpot.help")) {
            player.sendMessage(AQUA + "/lottery help" + WHITE + " - " + GREEN + "Shows This Help Screen");
          }
          if (player.hasPermission("lotteryjackpot.buy")) {
            player.sendMessage(AQUA + "/lottery buy <bet>" + WHITE + " - " + GREEN + "Bet a Ticket");
          }
          if (player.hasPermission("lotteryjackpot.refund")) {
            player.sendMessage(AQUA + "/lottery refund" + WHITE + " - " + GREEN + "Refunds The Money You Betted");
          }
          if (player.hasPermission("lotteryjackpot.info")) {
            player.sendMessage(AQUA + "/lottery info" + WHITE + " - " + GREEN + "Shows The Money In The Jackpot");
          }
          if (player.hasPermission("lotteryjackpot.start")) {
            player.sendMessage(AQUA + "/lottery start" + WHITE + " - " + GREEN + "Start the Lottery!");
          }
        }
      } else if (args[0].equalsIgnoreCase("buy")) {
        if (player.hasPermission("lotteryjackpot.buy")) {
          player.sendMessage("-=" + DARK_PURPLE + "LotteryJackpot" + WHITE + "=- " + AQUA + "Buy");
          try {
            // A missing args[1] and non-numeric text both throw, and both are caught below with
            // their own messages. "NaN" parses but fails both comparisons, so it gets the "greater
            // than zero" message.
            Double bet = Double.parseDouble(args[1]);
            if (bet > 0.0) {
              // The balance must cover the bet. With 100 in the account, a bet of 100 is placed.
              if (Economy.getMoney(player.getName()) >= bet) {
                // Empty lines are dropped here, so every rewrite compacts the file.
                BufferedReader reader = new BufferedReader(new FileReader(data));
                String line;
                List < String > lines = new ArrayList < String > ();
                while ((line = reader.readLine()) != null) {
                  if (!line.isEmpty()) {
                    lines.add(line);
                  }
                }
                reader.close();
                // Opening the PrintWriter truncates the file, which is why every line to keep was
                // read into the list first.
                PrintWriter writer = new PrintWriter(data);
                Boolean updated = false;
                Double oldBank = 0.0;
                // Every line whose name matches takes the new bet, and oldBank keeps the last
                // matched amount, so only the difference is charged. For example, an old bet of 50
                // and a new bet of 80 charges 30.
                for (int i = 0; i < lines.size(); i++) {
                  if (lines.get(i).split(":")[0].equalsIgnoreCase(player.getName())) {
                    writer.println(player.getName() + ":" + bet);
                    oldBank = Double.parseDouble(lines.get(i).split(":")[1]);
                    updated = true;
                  } else {
                    writer.println(lines.get(i));
                  }
                }
                if (!updated) {
                  // A new entry goes last with print, not println. readLine still returns an
                  // unterminated final line, and the next rewrite println's it, so entries stay
                  // one per line.
                  writer.print(player.getName() + ":" + bet);
                  player.sendMessage(GREEN + "Your Bet Has Been Placed!");
                  Economy.subtract(player.getName(), bet);
                } else {
                  player.sendMessage(GREEN + "Your Bet Has Been Updated!");
                  Economy.subtract(player.getName(), bet - oldBank);
                }
                writer.close();
                return true;
              } else {
                player.sendMessage(RED + "You Do Not Have Enough Money To Place Bet!");
              }
            } else if (bet < 0.0) {
              player.sendMessage(RED + "Please Enter A Positive Number for Bet!");
            } else {
              player.sendMessage(RED + "Please Enter A Number Greater Than Zero for Bet!");
            }
          } catch (NumberFormatException e) {
            player.sendMessage(RED + "Please Enter A Number for Bet!");
          } catch (ArrayIndexOutOfBoundsException e) {
            player.sendMessage(RED + "Please Enter A Bet!");
          } catch (UserDoesNotExistException | NoLoanPermittedException e) {
            e.printStackTrace();
          } catch (IOException e) {}
        } else {
          player.sendMessage(RED + "You do not have permission to use this command!");
        }
      } else if (args[0].equalsIgnoreCase("refund")) {
        if (player.hasPermission("lotteryjackpot.refund")) {
          player.sendMessage("-=" + DARK_PURPLE + "LotteryJackpot" + WHITE + "=- " + AQUA + "Refund");
          try {
            BufferedReader reader = new BufferedReader(new FileReader(data));
            String line;
            List < String > lines = new ArrayList < String > ();
            Double ticket = 0.0;
            // The refund amount comes from the sender's line; with duplicate lines, the last one
            // read wins.
            while ((line = reader.readLine()) != null) {
              if (!line.isEmpty()) {
                lines.add(line);
                if (line.split(":")[0].equalsIgnoreCase(player.getName())) {
                  ticket = Double.parseDouble(line.split(":")[1]);
                }
              }
            }
            reader.close();
            // A missing entry or an amount of zero counts as no ticket.
            if (ticket > 0.0) {
              Economy.add(player.getName(), ticket);
              player.sendMessage(GREEN + "You Have Been Refunded $" + WHITE + ticket + GREEN + "!");
            } else {
              player.sendMessage(RED + "You Never Bought A Ticket!");
            }
            // The file is rewritten without any line for the sender, whether or not money was
            // refunded.
            PrintWriter writer = new PrintWriter(data);
            for (int i = 0; i < lines.size(); i++) {
              if (!lines.get(i).split(":")[0].equalsIgnoreCase(player.getName())) {
                writer.println(lines.get(i));
              }
            }
            writer.close();
            return true;
          } catch (NoLoanPermittedException | UserDoesNotExistException e) {
            e.printStackTrace();
          } catch (IOException e) {}
        } else {
          player.sendMessage(RED + "You do not have permission to use this command!");
        }
      } else if (args[0].equalsIgnoreCase("info")) {
        if (player.hasPermission("lotteryjackpot.info")) {
          // The amount after the colon on each non-empty line is added up, so lines "a:10" and
          // "b:2.5" give 12.5. A missing file leaves 0. A value that fails to parse ends the loop,
          // and the partial total is still shown.
          Double total = 0.0;
          try {
            BufferedReader reader = new BufferedReader(new FileReader(data));
            String line;
            while ((line = reader.readLine()) != null) {
              if (!line.isEmpty()) {
                total += Double.parseDouble(line.split(":")[1]);
              }
            }
            reader.close();
          } catch (NumberFormatException | IOException e) {}
          player.sendMessage("-=" + DARK_PURPLE + "LotteryJackpot" + WHITE + "=- " + AQUA + "Info");
          player.sendMessage(AQUA + "There Is a Total of $" + WHITE + total + AQUA + " In The Jackpot!");
        } else {
          player.sendMessage(RED + "You do not have permission to use this command!");
        }
      } else if (args[0].equalsIgnoreCase("start")) {
        if (player.hasPermission("lotteryjackpot.start")) {
          Bukkit.broadcastMessage("-=" + DARK_PURPLE + "LotteryJackpot" + WHITE + "=- " + AQUA + "Started Timer");
          // The lottery-start value is read from the plugin config as an int and announced as
          // minutes; Bukkit's getInt gives 0 when the key is absent.
          Bukkit.broadcastMessage("-=" + DARK_PURPLE + "LotteryJackpot" + WHITE + "=- " + AQUA + plugin.getConfig().getInt("lottery-start") + " Minutes!");
          // Starts with no delay and repeats every 20 server ticks on the main thread, beside the
          // commands that rewrite the same files. Each use of start schedules another task, which
          // cancels itself at its draw.
          JPStart task = new JPStart(data, player);
          // The command runs on the main thread, so the synchronous task cannot run before this
          // assignment finishes, and its taskId is set by its first run.
          task.taskId = Bukkit.getScheduler().scheduleSyncRepeatingTask(plugin, task, 0, 20);
        } else {
          player.sendMessage(RED + "You do not have permission to use this command!");
        }
      } else {
        player.sendMessage(RED + cmd.getUsage());
      }
    } else {
      sender.sendMessage(RED + "This command is for players only!");
    }

    // Every path returns true, so Bukkit never adds its own usage message.
    return true;
  }

}
