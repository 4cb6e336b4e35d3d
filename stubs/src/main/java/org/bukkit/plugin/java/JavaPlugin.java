package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for Bukkit's JavaPlugin: a loaded plug-in with its commands and its config, read from
 * plugins/NAME/config.yml over the jar's config.yml.
 */
public class JavaPlugin {

  public String name;
  public boolean enabled;
  public final Map<String, PluginCommand> commands = new HashMap<>();
  private FileConfiguration config;

  public void onEnable() {
  }

  public FileConfiguration getConfig() {
    if (config == null) {
      Map<String, Object> values = new LinkedHashMap<>();
      try (InputStream defaults = getClass().getResourceAsStream("/config.yml")) {
        if (defaults != null) {
          // Defaults go into the same map, so saveConfig writes them out; Bukkit keeps defaults
          // apart and saves only values that were set.
          values.putAll(new Yaml().<Map<String, Object>>load(defaults));
        }
        if (configFile().exists()) {
          try (Reader reader = new FileReader(configFile())) {
            values.putAll(new Yaml().<Map<String, Object>>load(reader));
          }
        }
      } catch (IOException e) {
        throw new UncheckedIOException(e);
      }
      config = new FileConfiguration(values);
    }
    return config;
  }

  public void saveConfig() {
    Map<String, Object> values = getConfig().values;
    configFile().getParentFile().mkdirs();
    DumperOptions options = new DumperOptions();
    options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
    try (Writer writer = new FileWriter(configFile())) {
      new Yaml(options).dump(values, writer);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  private File configFile() {
    return new File("plugins/" + name + "/config.yml");
  }

  public PluginCommand getCommand(String name) {
    return commands.get(name);
  }

  public static <T extends JavaPlugin> T getPlugin(Class<T> type) {
    for (JavaPlugin plugin : Bukkit.getPluginManager().plugins) {
      if (type.isInstance(plugin)) {
        return type.cast(plugin);
      }
    }
    // Gives null when nothing matches, where Bukkit throws.
    return null;
  }
}
