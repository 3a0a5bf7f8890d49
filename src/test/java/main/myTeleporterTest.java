/*
 * JUnit 5 tests that build a server in a temporary folder and feed it console-style lines naming a
 * player and an action. They advance the scheduler tick by tick, then check player positions, chat
 * messages with colour codes stripped, and the saved config.yml. The helpers share the server
 * field, so start must run before join, run or ticks. Calling start again replaces the server and
 * enables the plugin anew in the same folder.
 */
package main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.Reader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Each feature of the plugin, driven through the stand-in server as its console does: the plugin
 * enabled from plugin.yml, console lines, and ticks. Each test uses its own player names, since
 * the executors keep pending teleports in static maps.
 */
class myTeleporterTest {

	/**
	 * JUnit gives each test a new empty folder, so a test has no config.yml unless start writes
	 * one.
	 */
	@TempDir
	File dir;
	Server server;

	/** Writes config.yml with these lines, if any, then starts the server and enables the plugin. */
	void start(String... config) throws Exception {
		if (config.length > 0) {
			// The plugin folder has to exist first, because Files.write does not create parent
			// directories.
			configFile().getParentFile().mkdirs();
			// The lines are written exactly as given, so the leading spaces in the arguments form
			// the YAML nesting.
			Files.write(configFile().toPath(), Arrays.asList(config));
		}
		server = new Server(dir);
	}

	File configFile() {
		return new File(dir, "plugins/myTeleporter/config.yml");
	}

	FileConfiguration saved() throws Exception {
		FileConfiguration cfg = new FileConfiguration();
		// This reads the file back from disk rather than asking the plugin, so only values the
		// plugin actually saved are seen.
		try (Reader reader = Files.newBufferedReader(configFile().toPath())) {
			cfg.load(reader);
		}
		return cfg;
	}

	Player join(String nameAndPermissions) throws Exception {
		server.handle("join " + nameAndPermissions);
		// The first word is the player name; the remaining words are permissions passed along in
		// the join line.
		return server.players.get(nameAndPermissions.split(" ")[0]);
	}

	void run(String... lines) throws Exception {
		for (String line : lines) {
			server.handle(line);
		}
	}

	void ticks(int count) {
		for (int i = 0; i < count; i++) {
			// One call is one scheduler tick, a twentieth of a second of game time, and no real
			// time passes.
			server.getScheduler().tick();
		}
	}

	/** The last messages the sender got, without colour codes. */
	static List<String> last(CommandSender sender, int count) {
		List<String> texts = new ArrayList<String>();
		// This throws if the sender has fewer than count messages, since the subList start would
		// be negative.
		for (String text : sender.messages.subList(sender.messages.size() - count, sender.messages.size())) {
			// Removes each section sign together with the one code character after it, so a
			// coloured line compares as plain text.
			texts.add(text.replaceAll("\u00a7.", ""));
		}
		return texts;
	}

	static String last(CommandSender sender) {
		return last(sender, 1).get(0);
	}

	static void assertAt(Player p, double x, double y, double z) {
		Location l = p.getLocation();
		// Comparing lists reports all three coordinates in a single failure message.
		assertEquals(Arrays.asList(x, y, z), Arrays.asList(l.getX(), l.getY(), l.getZ()));
	}

	@Test
	void enableWritesEveryDefaultAndKeepsEditedValues() throws Exception {
		// Only Warp-Delay is set by hand. Its 5 must survive enabling while every other default is
		// added around it.
		start("Warp:", "  Warp-Delay: 5");
		String cfg = new String(Files.readAllBytes(configFile().toPath()));
		for (String line : new String[] { "Spawn-Delay: 0", "Spawn-Cooldown: 30", "Warp-Delay: 5", "Warp-Cooldown: 30",
				"Home-Delay: 0", "Home-Cooldown: 30", "Maximum-Allowed-Homes: 3",
				"Automatically-Delete-Of-Excess-Homes: false", "Cancel-Teleportation-On-Player-Move: true" }) {
			assertTrue(cfg.contains(line), line);
		}
	}

	@Test
	void setwarpAndWarp() throws Exception {
		start();
		Player p = join("Wanda myTeleporter.setwarp myTeleporter.warp");
		run("Wanda move 1 2 3", "Wanda /setwarp w1", "Wanda move 10 70 -5", "Wanda /warp w1");
		// The teleport lands only after one tick, so right after /warp the player still stands at
		// the last move.
		assertAt(p, 10, 70, -5);
		ticks(1);
		assertAt(p, 1, 2, 3);
		assertEquals("Warped to w1.", last(p));
		run("Wanda /warp w1");
		// The default Warp-Cooldown of 30 has not run out yet; only the form of the message is
		// checked, not the seconds.
		assertTrue(last(p).matches("Please wait another \\d+ second\\(s\\)\\."), last(p));
		run("Wanda /warp nowhere", "Wanda /setwarp");
		// An unknown name gets a message, while a missing name gets the usage line, so the last
		// three messages cover both paths.
		assertEquals(Arrays.asList("Warp nowhere don't exists.", "/warp <warpname>", "/setwarp <warpname>"), last(p, 3));
	}

	@Test
	void warplistForPlayerAndConsole() throws Exception {
		start();
		Player p = join("Lena myTeleporter.setwarp myTeleporter.warplist");
		run("Lena /warplist", "console /warplist");
		assertEquals("No warps found.", last(p));
		assertEquals("No warps found.", last(server.console));
		run("Lena /setwarp a", "Lena /setwarp b", "Lena /warplist", "console /warplist");
		assertEquals(ChatColor.GREEN + "Warps" + ChatColor.WHITE + ": " + ChatColor.YELLOW + "a" + ChatColor.WHITE + ", "
				+ ChatColor.YELLOW + "b" + ChatColor.WHITE + ".", p.messages.get(p.messages.size() - 1));
		// The console's messages carry no colour codes, so its line is compared raw, unlike the
		// player's coloured line above.
		assertEquals("Warps: a, b.", server.console.messages.get(server.console.messages.size() - 1));
	}

	@Test
	void delwarpByPlayerAndConsole() throws Exception {
		start();
		Player p = join("Dora myTeleporter.setwarp myTeleporter.delwarp");
		// The console deletes b, which Dora set, so deleting needs no player; c was never set.
		run("Dora /setwarp a", "Dora /setwarp b", "Dora /delwarp a", "console /delwarp b", "console /delwarp c");
		assertEquals("Warp a deleted.", last(p));
		assertEquals(Arrays.asList("Warp b deleted.", "Warp c don't exists."), server.console.messages);
		FileConfiguration saved = saved();
		// This is checked in the saved file, so a deletion made only in memory would fail here.
		assertFalse(saved.contains("warps.a") || saved.contains("warps.b"));
		run("Dora /delwarp a");
		// Deleting a warp that is already gone gives the not-found message followed by the usage
		// line.
		assertEquals(Arrays.asList("Warp a don't exists.", "/delwarp <warpname>"), last(p, 2));
	}

	@Test
	void singleHome() throws Exception {
		start();
		Player p = join("Sam myTeleporter.singlehome");
		run("Sam /home");
		assertEquals("There is no home-point set.", last(p));
		run("Sam move 3 4 5", "Sam /sethome", "Sam move 0 0 0", "Sam /home");
		ticks(1);
		assertAt(p, 3, 4, 5);
		assertEquals("Teleported to your home.", last(p));
		// Without a name, a single home is stored under the fixed key home below the player's
		// name.
		assertEquals(3.0, saved().getDouble("homes.Sam.home.x"));
	}

	@Test
	void namedHomes() throws Exception {
		start();
		Player p = join("Mia myTeleporter.multihome");
		// Maximum-Allowed-Homes defaults to 3, so the fourth request, d, is refused and the list
		// a, b, c is printed.
		run("Mia /sethome a", "Mia /sethome b", "Mia /sethome c", "Mia /sethome d");
		assertEquals(Arrays.asList("Too many homes!", "Please delete or overwrite one of your current homes.",
				"Your homes: a, b, c."), last(p, 3));
		// Overwriting an existing name is allowed even when the limit is reached.
		run("Mia move 7 8 9", "Mia /sethome b", "Mia move 0 0 0", "Mia /home b");
		ticks(1);
		assertAt(p, 7, 8, 9);
		assertEquals(Arrays.asList("Home b successfully created.", "Teleported to your home b."), last(p, 2));
		run("Mia /delhome a", "Mia /homelist");
		assertEquals(Arrays.asList("Home a deleted.", "Your homes: b, c."), last(p, 2));
		run("Mia /sethome b.x", "Mia /delhome b.x");
		// A dot in a home name is refused. Only the first two of the last three messages are
		// compared.
		assertEquals(Arrays.asList("Home names can't contain a dot.", "Home b.x don't exists."), last(p, 3).subList(0, 2));
		// Home b still holds x 7 after the refused b.x attempt.
		assertEquals(7.0, saved().getDouble("homes.Mia.b.x"));
		Player q = join("Ned");
		run("Ned /sethome", "Ned /home");
		// Ned has no permissions, so both commands answer with the permission message rather than
		// the usage line.
		assertEquals(Arrays.asList("You don't have the permission to perform this command.",
				"You don't have the permission to perform this command."), q.messages);
	}

	@Test
	void setspawnAndSpawn() throws Exception {
		start("Spawn:", "  Spawn-Delay: 1");
		Player p = join("Bob myTeleporter.setspawn myTeleporter.spawn");
		run("Bob /spawn", "Bob /setspawn here");
		// /spawn before any /setspawn reports that no spawn is set, and /setspawn with an argument
		// gets its usage line.
		assertEquals(Arrays.asList("There is no spawn-point set.", "/setspawn"), last(p, 2));
		run("Bob move 5 65 5", "Bob /setspawn", "Bob move 100 70 100", "Bob /spawn");
		// Spawn-Delay 1 is 20 ticks: after 19 the player has not moved, and the 20th tick moves
		// them.
		ticks(19);
		assertAt(p, 100, 70, 100);
		ticks(1);
		assertAt(p, 5, 65, 5);
		run("Bob /spawn");
		assertTrue(last(p).matches("Please wait another \\d+ second\\(s\\)\\."), last(p));
	}

	@Test
	void respawnGoesToTheSpawn() throws Exception {
		start();
		Player p = join("Rita myTeleporter.setspawn");
		run("Rita move 5 65 5", "Rita /setspawn", "Rita move 9 9 9", "Rita respawn");
		// The respawn first puts the player at the server's respawn point; the plugin's redirect
		// to the stored spawn lands one tick later, though Rita holds only the setspawn
		// permission.
		assertAt(p, 0, 64, 0);
		ticks(1);
		assertAt(p, 5, 65, 5);
	}

	@Test
	void movingCancelsPendingTeleportsUnlessSwitchedOff() throws Exception {
		// Each command is followed by a move before its 2-second delay ends, so all three pending
		// teleports should be cancelled.
		start("Warp:", "  Warp-Delay: 2", "Spawn:", "  Spawn-Delay: 2", "Home:", "  Home-Delay: 2");
		Player p = join("Carl myTeleporter.setwarp myTeleporter.warp myTeleporter.setspawn myTeleporter.spawn myTeleporter.singlehome");
		run("Carl /setwarp w", "Carl /setspawn", "Carl /sethome", "Carl move 1 1 1", "Carl /warp w", "Carl move 2 2 2",
				"Carl /spawn", "Carl move 3 3 3", "Carl /home", "Carl move 4 4 4");
		// Running 40 ticks, twice the delay, shows that no cancelled task still fires.
		ticks(40);
		assertAt(p, 4, 4, 4);
		assertEquals(3, p.messages.stream().filter(m -> m.contains("You moved! Teleportation cancelled.")).count());

		// The second start replaces the server with move cancellation switched off, and it uses a
		// fresh player name.
		start("Warp:", "  Warp-Delay: 2", "Teleportation:", "  Cancel-Teleportation-On-Player-Move: false");
		Player q = join("Cleo myTeleporter.setwarp myTeleporter.warp");
		run("Cleo /setwarp w", "Cleo /warp w", "Cleo move 2 2 2");
		ticks(40);
		// The warp was set at the join point 0, 64, 0, so landing back there proves the task ran
		// despite the move.
		assertAt(q, 0, 64, 0);
		assertEquals(Arrays.asList("You will be warped in 2 second(s).", "Warped to w."), last(q, 2));
	}

	@Test
	void excessHomesArePrunedAtEnable() throws Exception {
		List<String> config = new ArrayList<String>(Arrays.asList("Home:", "  Maximum-Allowed-Homes: 3",
				"  Automatically-Delete-Of-Excess-Homes: true", "homes:", "  Paul:"));
		for (int i = 1; i <= 5; i++) {
			// Writes five homes, h1 to h5 in this order, against a maximum of 3.
			config.add("    h" + i + ": {world: world, x: " + i + ", y: 64, z: 0, yaw: 0, pitch: 0}");
		}
		start(config.toArray(new String[0]));
		// At enable the oldest two keys, h1 and h2, are removed, and the last three remain in file
		// order.
		assertEquals(Arrays.asList("h3", "h4", "h5"), new ArrayList<String>(saved().getConfigurationSection("homes.Paul").getKeys(false)));
	}
}
