/*
 * Reads the plugin config into interval and three lists. wtimes holds the raw "world time"
 * entries, and worlds and times hold their split fields at matching indexes. loadConfig writes the
 * default config if none exists and rebuilds worlds and times from scratch, so it can be called
 * again after Worlds changes.
 */
package com.obvovex.LockTime;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.logging.Logger;

import org.bukkit.configuration.file.FileConfiguration;

public class LockTimeConfigManager 
{
	Logger log = Logger.getLogger("Minecraft");
	/**
	 * This static field is set by the constructor, and loadConfig depends on it.
	 */
	public static LockTime plugin;
	
	public long interval;
	public List<String> wtimes = new ArrayList<String>();
	public List<String> worlds = new ArrayList<String>();
	public List<String> times = new ArrayList<String>();
	
	LockTimeConfigManager(LockTime plugin)
	{
		LockTimeConfigManager.plugin = plugin;
	}
	
	public void loadConfig()
	{
		if(!FileIO.checkFile("/LockTime/", "config.yml"))
		{
			plugin.saveDefaultConfig();
        }
		else
		{
            plugin.getConfig().options().copyDefaults(true);
		}
		
		FileConfiguration config = plugin.getConfig();

		interval = config.getLong("Interval");
		// wtimes is replaced by the list read from the config rather than cleared.
		wtimes = config.getStringList("Worlds");
		worlds.clear();
		times.clear();
		for (String s : wtimes)
		{
			// Each entry needs at least two whitespace-separated fields, e.g. "world1 1230" gives
			// world1 and 1230; addWorld gives a hint for an entry without a time and skips it.
			String[] result = s.split("\\s+");
			addWorld(result[0], result.length > 1 ? result[1] : null);
		}
	}

	 private void addWorld(String world, String time)
	 {
		try
		{
			// time is checked before either list is changed, so worlds and times always keep the
			// same length.
			Objects.requireNonNull(time);
			worlds.add(world);
			times.add(time);
			log.info("[LockTime] Found world " + world + " locked at " + time + " ticks!");
		}
		catch (NullPointerException e)
		{
			log.info("[LockTime] Failed to add world and/or time, check your config!!");
			log.info("[LockTime] E.G: world1 set to time 1230: '- world1 1230'");
		}
	 }


}
