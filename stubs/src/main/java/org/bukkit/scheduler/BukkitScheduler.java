package org.bukkit.scheduler;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for Bukkit's scheduler: runs tasks on a background thread, a tick being 50 ms.
 */
public class BukkitScheduler {

  private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();

  public void scheduleAsyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
    executor.scheduleAtFixedRate(task, delay * 50, period * 50, TimeUnit.MILLISECONDS);
  }

  public void shutdown() {
    executor.shutdownNow();
  }
}
