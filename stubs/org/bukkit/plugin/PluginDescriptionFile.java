// Stand-in for the Bukkit API, written for this project from how the plugin calls it; not Bukkit.
package org.bukkit.plugin;

import org.bukkit.configuration.file.FileConfiguration;

/** What plugin.yml says of the plugin. */
public class PluginDescriptionFile {

	private final FileConfiguration yml;

	public PluginDescriptionFile(FileConfiguration yml) {
		this.yml = yml;
	}

	public String getName() {
		return yml.getString("name");
	}

	public String getVersion() {
		return yml.getString("version");
	}
}
