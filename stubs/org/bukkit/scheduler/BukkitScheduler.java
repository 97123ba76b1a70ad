// Stand-in for Bukkit's scheduler: runs repeating tasks on the server's thread as it ticks.
package org.bukkit.scheduler;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler
{
	private long now;
	// Each task's next tick and period.
	private final Map<Runnable, long[]> tasks = new LinkedHashMap<>();

	public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period)
	{
		tasks.put(task, new long[] {now + delay, period});
		return tasks.size();
	}

	public void tick()
	{
		for (Map.Entry<Runnable, long[]> task : tasks.entrySet())
		{
			if (task.getValue()[0] <= now)
			{
				task.getValue()[0] += task.getValue()[1];
				task.getKey().run();
			}
		}
		now++;
	}
}
