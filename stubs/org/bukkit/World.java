// Stand-in for a Bukkit world: a name and a time of day in ticks.
package org.bukkit;

public class World
{
	final String name;
	long time;

	World(String name)
	{
		this.name = name;
	}

	public void setTime(long time)
	{
		this.time = time;
	}
}
