// Stand-in for the Bukkit API, written for this project from how the plugin calls it; not Bukkit.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {

	private record Task(Runnable runnable, long dueTick) {
	}

	private final Map<Integer, Task> tasks = new LinkedHashMap<Integer, Task>();
	private long currentTick;
	private int lastId;

	/** Runs the task once, delay ticks from now (0: the next tick), and returns its id. */
	public int scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) {
		// The plugin is ignored; Bukkit rejects a null or disabled one.
		tasks.put(++lastId, new Task(task, currentTick + Math.max(delay, 1)));
		return lastId;
	}

	public boolean isQueued(int taskId) {
		return tasks.containsKey(taskId);
	}

	public void cancelTask(int taskId) {
		tasks.remove(taskId);
	}

	/** Advances one tick and runs each task that is due, in the order they were scheduled. */
	public void tick() {
		currentTick++;
		for (Integer id : new ArrayList<Integer>(tasks.keySet())) {
			Task task = tasks.get(id);
			if (task != null && task.dueTick() <= currentTick) {
				tasks.remove(id);
				task.runnable().run();
			}
		}
	}
}
