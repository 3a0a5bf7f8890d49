// Stand-in for the Bukkit API, written for this project from how the plugin calls it; not Bukkit.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

public class JavaPlugin {

	private Server server;
	private PluginDescriptionFile description;
	private final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();
	private File configFile;
	private FileConfiguration config;

	/** Called by the server before onEnable, with plugin.yml and the plugin's data folder. */
	public final void init(Server server, FileConfiguration yml, File dataFolder) {
		this.server = server;
		description = new PluginDescriptionFile(yml);
		for (String name : yml.getConfigurationSection("commands").getKeys(false)) {
			commands.put(name, new PluginCommand(name, yml.getString("commands." + name + ".usage")));
		}
		configFile = new File(dataFolder, "config.yml");
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public Server getServer() {
		return server;
	}

	public PluginDescriptionFile getDescription() {
		return description;
	}

	/** The command of that name from plugin.yml, or null. */
	public PluginCommand getCommand(String name) {
		return commands.get(name);
	}

	/** config.yml of the data folder, read on the first call. */
	public FileConfiguration getConfig() {
		if (config == null) {
			config = new FileConfiguration();
			// No defaults come from the plugin jar, unlike Bukkit.
			if (configFile.exists()) {
				try (Reader reader = new FileReader(configFile, StandardCharsets.UTF_8)) {
					config.load(reader);
				} catch (IOException e) {
					throw new UncheckedIOException(e);
				}
			}
		}
		return config;
	}

	public void saveConfig() {
		configFile.getParentFile().mkdirs();
		try (Writer writer = new FileWriter(configFile, StandardCharsets.UTF_8)) {
			getConfig().save(writer);
		} catch (IOException e) {
			// Unlike Bukkit, which logs a failed save, this stub throws.
			throw new UncheckedIOException(e);
		}
	}
}
