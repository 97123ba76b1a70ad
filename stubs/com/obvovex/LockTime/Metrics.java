// Stand-in for the MCStats Metrics client: its stats service no longer exists, so it sends nothing.
package com.obvovex.LockTime;

import java.io.IOException;
import java.util.logging.Logger;

import org.bukkit.plugin.java.JavaPlugin;

public class Metrics
{
	private final JavaPlugin plugin;

	public Metrics(JavaPlugin plugin) throws IOException
	{
		this.plugin = plugin;
	}

	public boolean start()
	{
		Logger.getLogger("Minecraft").info("[" + plugin.getClass().getSimpleName() + "] Metrics: the stats service is gone, nothing sent.");
		return true;
	}
}
