// Stand-in for the Bukkit API, written for this project from how the plugin calls it; not Bukkit.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

/** The console, or a player: every message is kept in messages and printed as "NAME: text". */
public class CommandSender {

	private final String name;
	public final List<String> messages = new ArrayList<String>();

	public CommandSender(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void sendMessage(String text) {
		messages.add(text);
		System.out.println(name + ": " + text.replaceAll("\u00a7.", ""));
	}
}
