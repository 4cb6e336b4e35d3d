/*
 * Runs a countdown and then a lottery draw. Each run() call takes one second off the countdown; at
 * zero it cancels its own task and draws once. The draw reads name:amount bets from the data file
 * into a pot, clears the file, and gives each player a slice of 0..100 in proportion to their bet.
 * A random point picks the winner, who gets the whole pot through the Essentials economy. Offline
 * winners are also added to a winners file.
 */
package org.velnera.lotteryjackpot.threads;

import com.earth2me.essentials.api.Economy;
import com.earth2me.essentials.api.NoLoanPermittedException;
import com.earth2me.essentials.api.UserDoesNotExistException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.velnera.lotteryjackpot.Main;

public class JPStart implements Runnable {
	
	Main plugin = JavaPlugin.getPlugin(Main.class);
	private File data;
	private Player player;
	/**
	 * Whoever schedules this runnable must set this, because run() cancels the task by this id
	 * when the countdown ends.
	 */
	public int taskId;
	/**
	 * Converts the configured minutes to seconds; run() takes one off per call, and at zero cancels
	 * its task and draws once.
	 */
	private Integer time = plugin.getConfig().getInt("lottery-start") * 60;
	
	public JPStart(File data, Player player) {
		this.data = data;
		this.player = player;
	}
	
	@Override
	public void run() {
		if (time > 0) {
			time = time - 1;
		} else if (time == 0) {
			// Setting -1 makes later calls match neither branch, so startLP runs only once.
			time = -1;
			Bukkit.getScheduler().cancelTask(taskId);
			startLP();
		}
	}
	
	private void startLP() {
		Bukkit.broadcastMessage("-=" + ChatColor.DARK_PURPLE + "LotteryJackpot" + ChatColor.WHITE + "=- " + ChatColor.AQUA + "Started");
		try {
			BufferedReader reader = new BufferedReader(new FileReader(data));
			String line;
			Double total = 0.0;
			List<OfflinePlayer> players = new ArrayList<OfflinePlayer>();
			List<Double> bets = new ArrayList<Double>();
			List<Double> chances = new ArrayList<Double>();
			while((line = reader.readLine()) != null) {
				if (!line.isEmpty()) {
					// Each non-empty line is name:amount; the amount adds to the pot, and the
					// player and bet are stored at the same index.
					total = total + Double.parseDouble(line.split(":")[1]);
					players.add(Bukkit.getOfflinePlayer(line.split(":")[0]));
					bets.add(Double.parseDouble(line.split(":")[1]));
				}
			}
			reader.close();
			if (total != 0) {
				// Overwrites the data file with one blank line, clearing the bets before payout.
				PrintWriter writer = new PrintWriter(data);
				writer.println();
				writer.close();
				for (int i = 0; i < players.size(); i++) {
					// Bets of 30 and 10 give a total of 40 and chances of 75 and 25.
					chances.add((bets.get(i) / total) * 100);
				}
				Integer whole = new SecureRandom().nextInt(100);
				Integer decimal = new SecureRandom().nextInt(99);
				Double random = 0.0;
				if (whole < 100) {
					// Joins two random integers into a two-decimal value, so 42 and 7 give 42.07.
					random = whole + (decimal / 100.0);
				}
				// Each player owns a slice of 0..100 proportional to their bet
				Double anchor = 0.0;
				OfflinePlayer winner = null;
				for (int i = 0; i < players.size(); i++) {
					// With chances 75 and 25, a random value of 80.5 misses 0..75, the anchor
					// moves to 75, and the second player wins.
					if (random >= anchor && random < anchor + chances.get(i)) {
						winner = players.get(i);
						break;
					} else {
						anchor = anchor + chances.get(i);
					}
				}
				Bukkit.broadcastMessage(ChatColor.GREEN + "Congrats to " + ChatColor.WHITE + winner.getName() + ChatColor.GREEN + " For Winning $" + ChatColor.WHITE + total + ChatColor.GREEN + " From The Lottery!");
				Economy.add(winner.getName(), total);
				if (!winner.isOnline()) {
					File winners = new File("plugins/LotteryJackpot/winners.dat");
					// Keeps the existing non-blank winner lines, writes them back, and then adds
					// name:total.
					reader = new BufferedReader(new FileReader(winners));
					List<String> lines = new ArrayList<String>();
					while((line = reader.readLine()) != null) {
						if (!line.isEmpty()) {
							lines.add(line);
						}
					}
					reader.close();
					writer = new PrintWriter(winners);
					for (int i = 0; i < lines.size(); i++) {
						writer.println(lines.get(i));
					}
					writer.println(winner.getName() + ":" + total);
					writer.close();
				}
			} else {
				player.sendMessage(ChatColor.RED + "CANCELED - No One Bought Tickets!");
			}
		} catch(IOException | UserDoesNotExistException | NoLoanPermittedException e) { }
	}

}
