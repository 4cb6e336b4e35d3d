package org.bukkit.scheduler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for Bukkit's scheduler: runs tasks on a background thread, a tick being 50 ms. A sync
 * task holds the server's lock, as console lines do, so the two never run at once.
 */
public class BukkitScheduler {

  private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
  public final Map<Integer, ScheduledFuture<?>> tasks = new ConcurrentHashMap<>();
  private int lastId;

  public synchronized int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
    tasks.put(++lastId, executor.scheduleAtFixedRate(() -> {
      synchronized (Bukkit.server) {
        task.run();
      }
    }, delay * 50, period * 50, TimeUnit.MILLISECONDS));
    return lastId;
  }

  public void cancelTask(int id) {
    tasks.remove(id).cancel(false);
  }

  public void shutdown() {
    executor.shutdownNow();
  }
}
