package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for Bukkit's PluginManager: the loaded plug-ins and the registered listeners.
 */
public class PluginManager {

  public final List<JavaPlugin> plugins = new ArrayList<>();
  private final List<Listener> listeners = new ArrayList<>();

  public JavaPlugin getPlugin(String name) {
    for (JavaPlugin plugin : plugins) {
      if (plugin.name.equals(name)) {
        return plugin;
      }
    }
    return null;
  }

  public void disablePlugin(JavaPlugin plugin) {
    plugin.enabled = false;
  }

  public void registerEvents(Listener listener, JavaPlugin plugin) {
    listeners.add(listener);
  }

  /**
   * Hands the event to each EventHandler method of the registered listeners that takes it.
   */
  public void callEvent(Object event) throws ReflectiveOperationException {
    for (Listener listener : listeners) {
      for (Method method : listener.getClass().getMethods()) {
        if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
          method.invoke(listener, event);
        }
      }
    }
  }
}
