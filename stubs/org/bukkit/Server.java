// Stand-in for a Bukkit server: loads the plug-in that plugin.yml names, ticks its worlds and takes
// console commands. Run with the names of its worlds.
package org.bukkit;

import java.io.InputStream;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server
{
	private final Map<String, World> worlds = new LinkedHashMap<>();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final Map<String, Map<String, Object>> commands;
	private final JavaPlugin plugin;

	public Server(String... worldNames) throws Exception
	{
		for (String name : worldNames)
		{
			worlds.put(name, new World(name));
		}
		Bukkit.server = this;
		Map<String, Object> description;
		try (InputStream in = getClass().getClassLoader().getResourceAsStream("plugin.yml"))
		{
			description = new Yaml().load(in);
		}
		commands = (Map<String, Map<String, Object>>) description.get("commands");
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getConstructor().newInstance();
		plugin.init(this, (String) description.get("name"));
		plugin.onEnable();
	}

	public World getWorld(String name)
	{
		return worlds.get(name);
	}

	public BukkitScheduler getScheduler()
	{
		return scheduler;
	}

	public void tick()
	{
		for (World world : worlds.values())
		{
			// Only one time value is kept, wrapped to 0–23999; Bukkit worlds also keep a full time
			// that grows past 24000.
			world.time = (world.time + 1) % 24000;
		}
		scheduler.tick();
	}

	public void dispatch(CommandSender sender, String line)
	{
		String[] words = line.trim().split("\\s+");
		if (words[0].equals("time"))
		{
			// A bare time lists every world with its time, one per line, unlike the game's own
			// time command, which needs set, add or query.
			worlds.values().forEach(world -> sender.sendMessage(world.name + " " + world.time));
		}
		else if (commands.containsKey(words[0]))
		{
			if (!plugin.onCommand(sender, new Command(words[0]), words[0], Arrays.copyOfRange(words, 1, words.length)))
			{
				sender.sendMessage(String.valueOf(commands.get(words[0]).get("usage")).replace("<command>", words[0]));
			}
		}
		else
		{
			sender.sendMessage("Unknown command.");
		}
	}

	public static void main(String[] args) throws Exception
	{
		System.setProperty("java.util.logging.SimpleFormatter.format", "%4$s %5$s%n");
		BlockingQueue<String> lines = new LinkedBlockingQueue<>();
		Thread console = new Thread(() ->
		{
			for (Scanner in = new Scanner(System.in); in.hasNextLine();)
			{
				lines.add(in.nextLine());
			}
			lines.add("stop");
		});
		console.setDaemon(true);
		console.start();
		Server server = new Server(args);
		CommandSender op = new CommandSender()
		{
			public void sendMessage(String message)
			{
				System.out.println(message.replaceAll("\u00A7.", ""));
			}

			public boolean hasPermission(String permission)
			{
				return true;
			}

			public boolean isOp()
			{
				return true;
			}
		};
		while (true)
		{
			Thread.sleep(50);
			server.tick();
			for (String line; (line = lines.poll()) != null;)
			{
				if (line.trim().equals("stop"))
				{
					server.plugin.onDisable();
					System.exit(0);
				}
				server.dispatch(op, line);
			}
		}
	}
}
