// Stand-in for a Bukkit server, written for this project: it loads the plugin named in plugin.yml,
// ticks 20 times a second and takes console lines from standard input. Not Bukkit.
package org.bukkit;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {

	static final String LINES = "Lines: join NAME [PERMISSION...] | NAME /COMMAND [ARGS...] | NAME move X Y Z"
			+ " | NAME respawn | NAME where | wait SECONDS | stop (NAME console types as the console)";

	final Map<String, World> worlds = new HashMap<String, World>();
	public final Map<String, Player> players = new HashMap<String, Player>();
	public final CommandSender console = new CommandSender("console");
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final JavaPlugin plugin;

	/** Creates the main class that plugin.yml names, with its data in folder/plugins/NAME, and enables it. */
	public Server(File folder) throws Exception {
		Bukkit.server = this;
		worlds.put("world", new World("world"));
		FileConfiguration yml = new FileConfiguration();
		try (Reader reader = new InputStreamReader(Server.class.getResourceAsStream("/plugin.yml"), StandardCharsets.UTF_8)) {
			yml.load(reader);
		}
		plugin = (JavaPlugin) Class.forName(yml.getString("main")).getDeclaredConstructor().newInstance();
		plugin.init(this, yml, new File(folder, "plugins/" + yml.getString("name")));
		plugin.onEnable();
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public void disable() {
		plugin.onDisable();
	}

	/** Carries out one console line other than wait and stop. */
	public void handle(String line) throws ReflectiveOperationException {
		String[] words = line.trim().split("\\s+");
		if (words[0].equals("join") && words.length > 1) {
			players.put(words[1], new Player(words[1], Arrays.asList(words).subList(2, words.length), respawnPoint()));
			System.out.println(words[1] + " joined.");
			return;
		}
		CommandSender sender = words[0].equals("console") ? console : players.get(words[0]);
		if (sender == null || words.length < 2) {
			System.out.println(LINES);
		} else if (words[1].startsWith("/")) {
			String label = words[1].substring(1);
			PluginCommand command = plugin.getCommand(label.toLowerCase());
			if (command == null) {
				sender.sendMessage("Unknown command.");
			} else {
				command.execute(sender, label, Arrays.copyOfRange(words, 2, words.length));
			}
		} else if (!(sender instanceof Player)) {
			System.out.println(LINES);
		} else if (words[1].equals("move") && words.length == 5) {
			Player p = (Player) sender;
			Location from = p.getLocation();
			Location to = new Location(from.getWorld(), Double.parseDouble(words[2]), Double.parseDouble(words[3]),
					Double.parseDouble(words[4]));
			to.setYaw(from.getYaw());
			to.setPitch(from.getPitch());
			// Unlike Bukkit, where PlayerMoveEvent fires before the position changes and can be
			// cancelled, this stub moves the player first and its event cannot undo the move.
			p.teleport(to);
			// Fired once the player stands at the new position.
			pluginManager.callEvent(new PlayerMoveEvent(p));
		} else if (words[1].equals("respawn")) {
			((Player) sender).teleport(respawnPoint());
			// Bukkit fires PlayerRespawnEvent before placing the player and lets listeners choose
			// the point; this stub teleports first, and its event has no way to set a location.
			pluginManager.callEvent(new PlayerRespawnEvent((Player) sender));
		} else if (words[1].equals("where")) {
			Location l = ((Player) sender).getLocation();
			System.out.println(words[0] + " is in " + (l.getWorld() == null ? null : l.getWorld().getName()) + " at " + l.getX()
					+ " " + l.getY() + " " + l.getZ() + ", yaw " + l.getYaw() + ", pitch " + l.getPitch());
		} else {
			System.out.println(LINES);
		}
	}

	private Location respawnPoint() {
		// Always 0, 64, 0 in world, whereas Bukkit uses the world's spawn location.
		return new Location(worlds.get("world"), 0, 64, 0);
	}

	/** The console: runs in the current folder, reads lines until stop or the end of input. */
	public static void main(String[] args) throws Exception {
		System.setProperty("java.util.logging.SimpleFormatter.format", "%4$s: %5$s%n");
		Server server = new Server(new File("."));
		BlockingQueue<String> lines = new LinkedBlockingQueue<String>();
		Thread reader = new Thread(() -> {
			Scanner in = new Scanner(System.in, StandardCharsets.UTF_8);
			while (in.hasNextLine()) {
				lines.add(in.nextLine());
			}
			lines.add("stop");
		});
		reader.setDaemon(true);
		reader.start();
		long holdUntil = 0;
		while (true) {
			Thread.sleep(50);
			server.scheduler.tick();
			while (System.currentTimeMillis() >= holdUntil && !lines.isEmpty()) {
				String line = lines.poll().trim();
				if (line.equals("stop")) {
					server.disable();
					return;
				} else if (line.startsWith("wait ")) {
					holdUntil = System.currentTimeMillis() + (long) (Double.parseDouble(line.substring(5)) * 1000);
				} else if (!line.isEmpty()) {
					try {
						server.handle(line);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
}
