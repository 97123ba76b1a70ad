// Stand-in for Bukkit's FileConfiguration: a YAML file's top-level keys, backed by the bundled defaults.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration
{
	private final Map<String, Object> values;
	private final Map<String, Object> defaults;
	private boolean copyDefaults;

	public FileConfiguration(File file, InputStream defaults) throws IOException
	{
		this.values = file.exists() ? read(new FileInputStream(file)) : new LinkedHashMap<>();
		this.defaults = read(defaults);
	}

	private static Map<String, Object> read(InputStream in) throws IOException
	{
		try (in)
		{
			Map<String, Object> map = new Yaml().load(in);
			return map == null ? new LinkedHashMap<>() : map;
		}
	}

	private Object get(String key)
	{
		// Keys are looked up only at the top level, whereas Bukkit reads a dot in a key as a path
		// into nested sections.
		return values.containsKey(key) ? values.get(key) : defaults.get(key);
	}

	public long getLong(String key)
	{
		return get(key) instanceof Number number ? number.longValue() : 0;
	}

	public List<String> getStringList(String key)
	{
		// Every element is turned into text here; Bukkit's getStringList keeps only strings and
		// primitive wrappers.
		return get(key) instanceof List<?> list ? new ArrayList<>(list.stream().map(String::valueOf).toList()) : new ArrayList<>();
	}

	public void set(String key, Object value)
	{
		values.put(key, value);
	}

	public FileConfiguration options()
	{
		return this;
	}

	public void copyDefaults(boolean copyDefaults)
	{
		this.copyDefaults = copyDefaults;
	}

	public void save(File file) throws IOException
	{
		if (copyDefaults)
		{
			defaults.forEach(values::putIfAbsent);
		}
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try (Writer out = new FileWriter(file))
		{
			new Yaml(options).dump(values, out);
		}
	}
}
