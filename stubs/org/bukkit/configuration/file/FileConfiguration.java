// Stand-in for the Bukkit API, written for this project from how the plugin calls it; not Bukkit.
package org.bukkit.configuration.file;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/** A YAML file's values, falling back to the defaults added with addDefault. */
public class FileConfiguration extends ConfigurationSection {

	private final ConfigurationSection defaults = new ConfigurationSection();
	private boolean copyDefaults;

	public class Options {
		/** With true, save writes each default that the file lacks. */
		public Options copyDefaults(boolean value) {
			copyDefaults = value;
			return this;
		}
	}

	public Options options() {
		return new Options();
	}

	public void addDefault(String path, Object value) {
		defaults.set(path, value);
	}

	@Override
	public Object get(String path) {
		Object value = super.get(path);
		return value != null ? value : defaults.get(path);
	}

	public void load(Reader reader) {
		Object root = new Yaml().load(reader);
		// A root that is not a map, or an empty file, leaves the values as they were here.
		// Bukkit's YamlConfiguration accepts an empty file but throws
		// InvalidConfigurationException for any other non-map root.
		if (root instanceof Map) {
			read(this, (Map<?, ?>) root);
		}
	}

	public void save(Writer writer) throws IOException {
		if (copyDefaults) {
			for (String path : defaults.getKeys(true)) {
				if (!defaults.isConfigurationSection(path) && super.get(path) == null) {
					set(path, defaults.get(path));
				}
			}
		}
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		new Yaml(options).dump(write(this), writer);
	}

	private static void read(ConfigurationSection section, Map<?, ?> map) {
		for (Map.Entry<?, ?> e : map.entrySet()) {
			Object value = e.getValue();
			if (value instanceof Map) {
				ConfigurationSection child = new ConfigurationSection();
				read(child, (Map<?, ?>) value);
				value = child;
			}
			section.set(String.valueOf(e.getKey()), value);
		}
	}

	private static Map<String, Object> write(ConfigurationSection section) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for (String key : section.getKeys(false)) {
			Object value = section.get(key);
			map.put(key, value instanceof ConfigurationSection ? write((ConfigurationSection) value) : value);
		}
		return map;
	}
}
