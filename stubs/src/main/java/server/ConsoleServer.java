package server;

import com.earth2me.essentials.api.Economy;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for the Minecraft server that hosts the plug-in: loads it from the plugin.yml on the
 * classpath, enables it beside a plug-in named Essentials, and runs console lines (see the README).
 */
public class ConsoleServer {

  public final PrintStream out;
  public final Logger logger = Logger.getAnonymousLogger();
  public final PluginManager plugins = new PluginManager();
  public final BukkitScheduler scheduler = new BukkitScheduler();
  public final Map<String, Player> players = new ConcurrentHashMap<>();
  private final Map<String, Map<String, Object>> permissions;

  @SuppressWarnings("unchecked")
  public ConsoleServer(PrintStream out, boolean essentials) throws ReflectiveOperationException {
    this.out = out;
    logger.setUseParentHandlers(false);
    logger.addHandler(new Handler() {
      @Override
      public void publish(LogRecord record) {
        out.println(record.getMessage());
      }

      @Override
      public void flush() {
      }

      @Override
      public void close() {
      }
    });
    Bukkit.server = this;
    if (essentials) {
      // Essentials is only an empty plug-in under that name, so getPlugin("Essentials") finds it;
      // the economy itself is the static Economy class.
      JavaPlugin economy = new JavaPlugin();
      economy.name = "Essentials";
      plugins.plugins.add(economy);
    }
    Map<String, Object> description = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
    permissions = (Map<String, Map<String, Object>>) description.getOrDefault("permissions", Map.of());
    JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
    plugin.name = (String) description.get("name");
    ((Map<String, Map<String, String>>) description.get("commands"))
        .forEach((name, command) -> plugin.commands.put(name, new PluginCommand(command.get("usage"))));
    plugins.plugins.add(plugin);
    logger.info("Enabling " + plugin.name);
    plugin.enabled = true;
    plugin.onEnable();
  }

  /**
   * plugin.yml's default for the node: true for everyone; op, or a node not declared, for ops
   * only; false for nobody.
   */
  public boolean permits(String node, boolean op) {
    Object value = permissions.getOrDefault(node, Map.of()).get("default");
    return Boolean.TRUE.equals(value) || op && !Boolean.FALSE.equals(value);
  }

  /**
   * Runs one console line, and answers false when the server is to stop.
   */
  public synchronized boolean line(String line) {
    String[] words = line.trim().split("\\s+");
    try {
      switch (words[0]) {
        // A missing balance means 0, and a name already known keeps its account, since join opens
        // one only for a new player.
        case "join" -> join(words[1], words.length > 2 ? Double.parseDouble(words[2]) : 0);
        case "quit" -> players.get(words[1]).online = false;
        case "op" -> players.get(words[1]).op = true;
        case "balance" -> out.println(words[1] + " has " + Economy.getMoney(words[1]));
        case "stop" -> {
          return false;
        }
        case "" -> { }
        default -> {
          Player player = players.get(words[0]);
          if (words[0].startsWith("/")) {
            command(out::println, words);
          } else if (player == null || !player.online) {
            out.println(words[0] + " is not online");
          } else {
            command(player, Arrays.copyOfRange(words, 1, words.length));
          }
        }
      }
    } catch (Exception e) {
      out.println("Could not run '" + line + "': " + e);
    }
    return true;
  }

  private void join(String name, double balance) throws ReflectiveOperationException {
    Player player = players.get(name);
    if (player == null) {
      players.put(name, player = new Player(name));
      Economy.openAccount(name, balance);
    }
    player.online = true;
    plugins.callEvent(new PlayerJoinEvent(player));
  }

  private void command(CommandSender sender, String[] words) {
    String label = words[0].substring(1);
    for (JavaPlugin plugin : plugins.plugins) {
      PluginCommand command = plugin.getCommand(label);
      // A disabled plug-in's command falls through to Unknown command, whereas Bukkit throws for a
      // command of a disabled plug-in.
      if (plugin.enabled && command != null && command.executor != null) {
        // The result of onCommand is ignored, where Bukkit would send the usage line on false.
        command.executor.onCommand(sender, command, label, Arrays.copyOfRange(words, 1, words.length));
        return;
      }
    }
    out.println("Unknown command: /" + label);
  }

  public void stop() {
    scheduler.shutdown();
  }

  /**
   * Starts the server and reads console lines from standard input; the argument --no-essentials
   * starts it without Essentials.
   */
  public static void main(String[] args) throws Exception {
    ConsoleServer server = new ConsoleServer(new PrintStream(System.out, true, StandardCharsets.UTF_8),
        !Arrays.asList(args).contains("--no-essentials"));
    BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
    String line;
    while ((line = in.readLine()) != null && server.line(line)) {
    }
    server.stop();
  }
}
