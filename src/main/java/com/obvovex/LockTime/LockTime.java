/*
 * A Bukkit plugin that sets chosen worlds to fixed times over and over. onEnable builds and loads
 * the config manager, starts Metrics, and then schedules a repeating sync task. On each run the
 * task reads the manager's paired worlds and times lists and sets each world's time. The /locktime
 * command adds or removes a "world time" entry in the Worlds list, saves the config and reloads
 * the manager, so the task uses the new lists on its next run.
 */
package com.obvovex.LockTime;

import java.io.IOException;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;

public class LockTime extends JavaPlugin {

	Logger log = Logger.getLogger("Minecraft");

    public static Metrics Metrics;
    public static LockTimeConfigManager configManager;

    public LockTime() {}

    public void onEnable() {

    	// The manager must exist and be loaded before freezeTime runs, because the task's period
    	// is taken from its interval.
    	configManager = new LockTimeConfigManager(this);

    	configManager.loadConfig();
        try {
            Metrics metrics = new Metrics(this);
            metrics.start();
        }
        	catch(IOException e) {log.info("[LockTime] Failed to report Plugin Metics data! Allow mcstats.org on port 80!");}

    	freezeTime();
    }
    
    public void freezeTime()
    {

    	 // The task starts with no delay and repeats every interval ticks. The interval is read
    	 // once here, so later reloads change the lists but not the period.
    	 this.getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable() 
    	            { public void run() {
        try
        	{
        		
			        int count = 0;
			        for (String w : configManager.worlds)
			        {
			        	try
			        	{
				        	// times is indexed by count, which moves in step with worlds, because
				        	// loadConfig adds to both lists together. A non-numeric time, or a
				        	// world that getWorld cannot find, ends up in the catch below, and the
				        	// loop goes on to the next world.
				        	long newTime = Long.parseLong(configManager.times.get(count));
			        		Bukkit.getWorld(w).setTime(newTime);
			        	}
			        	catch(Exception e)
			        	{
			        		log.info("\u00A7c[LockTime] Error setting time in world " + w + " (Does it exist?) Check config!");
			        		
			        	}
			        	// count is incremented even after a failure, so world i stays paired with
			        	// time i.
			        	count++;
			        }
	        }
	        catch(Exception e)
			{
	        	log.info("\u00A7c[LockTime] Error setting time!!");
			}
	    }          	   
	            }, 0L, configManager.interval);
    	
    }

    public void onDisable() {}

    public boolean onCommand(CommandSender commandSender, Command command, String label, String args[]) {

    	if (command.getName().equalsIgnoreCase("locktime"))
    	{
    		// Two or three arguments are accepted. With only two, "add" throws on args[2], and the
    		// catch turns that into a usage message.
    		if(!(args.length < 2 || args.length > 3))
    		{
    			if(args[0].equalsIgnoreCase("add"))
    			{
    				if (commandSender.hasPermission("locktime.add") || commandSender.isOp())
    				{
    					try
    					{
    						if(addWorld(args[1], args[2], commandSender))
    						{
    							commandSender.sendMessage("\u00A7aSuccessfully locked time of world " + args[1] + " at " + args[2] + " ticks!");

    						}
    						else
    						{
    							commandSender.sendMessage("\u00A7cFailed to lock time of world " + args[1] + " at " + args[2] + " ticks!");
    						}
    						return true;
    					}
    					catch (Exception e)
    					{
    	    				commandSender.sendMessage("\u00A7cError in command! Usage: /locktime add <world> <time>");
    						return false;
    					}
    				}
    				else
    				{
        				commandSender.sendMessage("\u00A7cYou do not have permission to use this command.");
        				return false;
    				}
    			}
    			else if (args[0].equalsIgnoreCase("remove") || args[0].equalsIgnoreCase("del") || args[0].equalsIgnoreCase("rem"))
    			{
    				if (commandSender.hasPermission("locktime.remove") || commandSender.isOp())
    				{
    					try
    					{
    						if(removeWorld(args[1], commandSender))
    						{
    							commandSender.sendMessage("\u00A7aSuccessfully remove time lock of world " + args[1] + "!");
    						}
    						else
    						{
    							commandSender.sendMessage("\u00A7cFailed to remove time lock of world " + args[1] + "!");
    						}
    						return true;
    					}
    					catch (Exception e)
    					{
    	    				commandSender.sendMessage("\u00A7cError in command! Usage: /locktime remove <world>");
    						return false;
    					}
    				}
    				else
    				{
        				commandSender.sendMessage("\u00A7cYou do not have permission to use this command.");
        				return false;
    				}
    			}
    		}
    		else
    		{
				commandSender.sendMessage("LockTime Commands: /locktime add|remove <world> [time] (time in ticks)");
    		}
    	}
		// A subcommand other than add or remove also reaches this line and gets no message.
		return false;
    }



    /**
     * Saves the entry as "world time" under Worlds and fills worlds and times again, so the
     * running task holds the world from its next run on.
     */
    public boolean addWorld(String world, String time, CommandSender commandSender)
    {
    	// This is the manager's own list, so add and remove change it in place before saving.
    	List<String> worlds = configManager.wtimes;
    	
        for (String s : worlds)
        {
        	// Matches the entry's world field, as loadConfig splits it.
        	if (s.split("\\s+")[0].equals(world))
        	{
           		commandSender.sendMessage("\u00A7cWorld " + world + " is already on the list!");
    			return false;
        	}
        }
        
        // The time is not validated here. A non-numeric value is saved, and the task then logs an
        // error for it on every run.
        String newworld = world + " " + time;
        worlds.add(newworld);
        this.getConfig().set("Worlds", worlds);
        this.saveConfig();
        configManager.loadConfig();

    	return true;
    }
    
    public boolean removeWorld(String world, CommandSender commandSender)
    {

    	List<String> worlds = configManager.wtimes;
    	
        for (String s : worlds)
        {
        	if (s.split("\\s+")[0].equals(world))
        	{
            	// Only the first matching entry is removed. The method returns at once after the
            	// removal, so the loop's iterator is never advanced after the list changes.
            	worlds.remove(s);
            	this.getConfig().set("Worlds", worlds);
                this.saveConfig();
                configManager.loadConfig();
                return true;
        	}
        }

		commandSender.sendMessage("\u00A7cWorld " + world + " not found on the list!");
    	return false;

    }

}
