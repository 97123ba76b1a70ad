// Stand-in for Bukkit's JavaPlugin: a plug-in's server, data folder plugins/<name> and config.yml.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;

public class JavaPlugin
{
	private Server server;
	private File configFile;
	private FileConfiguration config;

	public void init(Server server, String name)
	{
		this.server = server;
		configFile = new File("plugins/" + name, "config.yml");
	}

	private InputStream bundledConfig()
	{
		return getClass().getClassLoader().getResourceAsStream("config.yml");
	}

	public Server getServer()
	{
		return server;
	}

	/**
	 * A config file that cannot be read throws here, while Bukkit logs the failure and goes on
	 * with an empty config.
	 */
	public FileConfiguration getConfig()
	{
		try
		{
			if (config == null)
			{
				config = new FileConfiguration(configFile, bundledConfig());
			}
			return config;
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}

	public void saveConfig()
	{
		try
		{
			getConfig().save(configFile);
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}

	public void saveDefaultConfig()
	{
		if (!configFile.exists())
		{
			configFile.getParentFile().mkdirs();
			try (InputStream in = bundledConfig())
			{
				Files.copy(in, configFile.toPath());
			}
			catch (IOException e)
			{
				throw new UncheckedIOException(e);
			}
		}
	}

	public void onEnable()
	{
	}

	public void onDisable()
	{
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args)
	{
		return false;
	}
}
