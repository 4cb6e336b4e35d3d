package org.bukkit.configuration.file;

import java.util.Map;

/**
 * Stand-in for Bukkit's FileConfiguration: a plug-in's config values.
 */
public class FileConfiguration {

  public final Map<String, Object> values;

  public FileConfiguration(Map<String, Object> values) {
    this.values = values;
  }

  public int getInt(String path) {
    Object value = values.get(path);
    // A quoted number gives 0 here; Bukkit parses it.
    return value instanceof Number ? ((Number) value).intValue() : 0;
  }
}
