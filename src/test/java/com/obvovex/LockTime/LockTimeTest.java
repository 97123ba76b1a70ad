/*
 * Tests the LockTime plug-in end to end against the stub server. Each test writes a config.yml
 * under plugins/LockTime and builds a Server, which loads and enables the plug-in. It then ticks
 * the server and sends commands through say, which returns the replies the Sender collected. Log
 * lines reach LOG through a handler on the shared "Minecraft" logger. clean runs before every test
 * and wipes both the plugins folder and LOG, so no test sees another's files or log lines.
 */
package com.obvovex.LockTime;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.StreamHandler;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class LockTimeTest
{
	/**
	 * Shared by every test and filled by the handler below; it is emptied only in clean, so
	 * assertions see just the current test's log lines.
	 */
	static final List<String> LOG = new ArrayList<>();
	static final Logger MINECRAFT = Logger.getLogger("Minecraft");
	/**
	 * Runs once when the class loads, so only one handler is ever attached. publish is overridden
	 * to keep the message text instead of writing to a stream.
	 */
	static
	{
		MINECRAFT.addHandler(new StreamHandler()
		{
			public void publish(LogRecord record)
			{
				LOG.add(record.getMessage());
			}
		});
	}
	final Path config = Path.of("plugins/LockTime/config.yml");
	/**
	 * isOp is true, but hasPermission matches only the empty name, so any rights this sender gets
	 * come from op status alone.
	 */
	final Sender op = new Sender(true, "", new ArrayList<>());

	record Sender(boolean isOp, String permission, List<String> messages) implements CommandSender
	{
		public void sendMessage(String message)
		{
			// Removes each section sign and the one character after it (colour codes), so replies
			// can be compared as plain text.
			messages.add(message.replaceAll("\u00A7.", ""));
		}

		public boolean hasPermission(String name)
		{
			return name.equals(permission);
		}
	}

	@BeforeEach
	void clean() throws Exception
	{
		if (Files.exists(Path.of("plugins")))
		{
			// Reverse order puts each file before its folder, since File.delete cannot remove a
			// folder that still has contents.
			Files.walk(Path.of("plugins")).sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
		}
		LOG.clear();
	}

	Server start(String yaml, String... worlds) throws Exception
	{
		// The config must be written before the Server is built, because the constructor enables
		// the plug-in, which reads it.
		Files.createDirectories(config.getParent());
		Files.writeString(config, yaml);
		Server server = new Server(worlds);
		// One tick moves every world's time forward by one and then runs any scheduled task
		// already due.
		server.tick();
		return server;
	}

	static String say(Server server, Sender sender, String line)
	{
		// Clearing first makes the result hold only this command's replies, joined one per line.
		sender.messages.clear();
		server.dispatch(sender, line);
		return String.join("\n", sender.messages);
	}

	@Test
	void enableWritesDefaultConfigAndSkipsEntryWithoutTime() throws Exception
	{
		// With no config.yml yet, enabling the plug-in leaves the bundled default on disk; start
		// below then overwrites it.
		new Server("world");
		assertTrue(Files.readString(config).contains("Interval: 20"));
		Server server = start("Interval: 5\nWorlds:\n- world1\n- world 6000\n", "world");
		assertTrue(LOG.contains("[LockTime] Found world world locked at 6000 ticks!"));
		assertEquals(1, LOG.stream().filter(l -> l.startsWith("[LockTime] Failed to add world")).count());
		assertEquals("world 6000", say(server, op, "time"));
	}

	@Test
	void lockEveryIntervalSkippingMissingWorldAndBadTime() throws Exception
	{
		Server server = start("Interval: 10\nWorlds:\n- world 6000\n- nether 100\n- end abc\n- world_the_end 9000\n", "world", "end", "world_the_end");
		// nether does not exist and end's time "abc" is not a number, which gives the two errors.
		// end is unlocked, so start's single tick takes it from 0 to 1.
		assertEquals("world 6000\nend 1\nworld_the_end 9000", say(server, op, "time"));
		assertEquals(2, LOG.stream().filter(l -> l.contains("Error setting time in world")).count());
		for (int i = 0; i < 10; i++)
		{
			server.tick();
			// Worlds advance before the scheduler runs. Ticks 1 to 9 show 6001 to 6009, and on the
			// tenth the world reaches 6010 and the lock task sets it back to 6000.
			assertEquals(i < 9 ? 6001 + i : 6000, Long.parseLong(say(server, op, "time").split("\\s")[1]));
		}
	}

	@Test
	void addSavesAndLocksAWorldOnce() throws Exception
	{
		Server server = start("Interval: 1\nWorlds:\n- world_nether 13000\n", "world", "world_nether");
		assertEquals("Successfully locked time of world world at 6000 ticks!", say(server, op, "locktime add world 6000"));
		// With Interval 1 the lock task runs every tick, so world stays at 6000 rather than 6001.
		server.tick();
		assertEquals("world 6000\nworld_nether 13000", say(server, op, "time"));
		assertTrue(Files.readString(config).contains("- world_nether 13000\n- world 6000\n"));
		assertTrue(say(server, op, "locktime add world 7000").startsWith("World world is already on the list!"));
		// Leaving out the time gives the usage error instead of a lock.
		assertTrue(say(server, op, "locktime add world").startsWith("Error in command! Usage: /locktime add <world> <time>"));
	}

	@Test
	void removeUnlocksOnlyThatWorld() throws Exception
	{
		Server server = start("Interval: 1\nWorlds:\n- world_nether 13000\n- world 6000\n", "world", "world_nether");
		assertEquals("Successfully remove time lock of world world!", say(server, op, "locktime remove world"));
		server.tick();
		// world is no longer reset, so the tick moves it to 6001, while world_nether is still held
		// at 13000.
		assertEquals("world 6001\nworld_nether 13000", say(server, op, "time"));
		assertFalse(Files.readString(config).contains("- world 6000"));
		// del is handled like remove; the world was removed above, so it is reported as not on the
		// list.
		assertTrue(say(server, op, "locktime del world").startsWith("World world not found on the list!"));
	}

	@Test
	void permissionsAndArgumentCounts() throws Exception
	{
		Server server = start("Interval: 1\n", "world");
		Sender adder = new Sender(false, "locktime.add", new ArrayList<>());
		// adder holds only locktime.add, so rem is refused.
		assertTrue(say(server, adder, "locktime rem world").startsWith("You do not have permission to use this command."));
		assertTrue(say(server, adder, "locktime add world 6000").startsWith("Successfully locked"));
		String usage = "/locktime add <world> <time> | /locktime remove <world>";
		// Three arguments after add give the plug-in's help line and then the plugin.yml usage; an
		// unknown subcommand below gives only the usage.
		assertEquals("LockTime Commands: /locktime add|remove <world> [time] (time in ticks)\n" + usage, say(server, op, "locktime add a b c"));
		assertEquals(usage, say(server, op, "locktime set world 6000"));
	}

	@Test
	void fileChecks()
	{
		// Order matters: checkFile finds nothing at first, checkFileCreate makes the file but
		// reports false, and after that both report true.
		assertFalse(FileIO.checkFile("/LockTime/", "x.yml"));
		assertFalse(FileIO.checkFileCreate("/LockTime/", "x.yml"));
		assertTrue(FileIO.checkFileCreate("/LockTime/", "x.yml"));
		assertTrue(FileIO.checkFile("/LockTime/", "x.yml"));
	}
}
