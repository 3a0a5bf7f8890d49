package main;

import java.util.Set;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Main plugin class: loads defaults, registers every command executor, prunes excess homes, and
 * listens for respawn and movement.
 */
public class myTeleporter extends JavaPlugin implements Listener {
	
	Logger log = Logger.getLogger("Minecraft");
	
	@Override
	public void onEnable(){
		loadConfig(); //Lädt die Konfigurationsdatei.
		// Registering this class as a listener is what enables the respawn redirect and the
		// cancel-on-move behaviour.
		getServer().getPluginManager().registerEvents(this, this); //Registriert den Event in der PluginManager.
		getCommand("setwarp").setExecutor(new CommandSetwarp(this));
		getCommand("warp").setExecutor(new CommandWarp(this));
		getCommand("delwarp").setExecutor(new CommandDelwarp(this));
		getCommand("warplist").setExecutor(new CommandWarplist(this));
		getCommand("setspawn").setExecutor(new CommandSetspawn(this));
		getCommand("spawn").setExecutor(new CommandSpawn(this));
		getCommand("sethome").setExecutor(new CommandSethome(this));
		getCommand("home").setExecutor(new CommandHome(this));
		getCommand("homelist").setExecutor(new CommandHomelist(this));
		getCommand("delhome").setExecutor(new CommandDelhome(this));
		FileConfiguration cfg = getConfig();
		// Pruning runs only at enable time, and only when the option is switched on; it is false
		// by default.
		if(cfg.getBoolean("Home.Automatically-Delete-Of-Excess-Homes"))
		{
			int maxhomes = cfg.getInt("Home.Maximum-Allowed-Homes");
			ConfigurationSection homes = cfg.getConfigurationSection("homes");
			if(homes != null)
			{
				Set<?> einzel = homes.getKeys(false);
				Object[] gesamt = einzel.toArray();
				for(int i = 0; i < gesamt.length; i++)
				{
					Set<?> homeseinzel = cfg.getConfigurationSection("homes." + gesamt[i]).getKeys(false);
					Object[] homesgesamt = homeseinzel.toArray();
					// Homes are removed from the front of the key order, so the last maxhomes
					// entries are kept; with 5 homes and a limit of 3, the first 2 are deleted.
					if(homesgesamt.length > maxhomes) //Wenn ein Spieler mehr Homes besitzt als er eigentlich dürfte, lösche den überschuss
					{
						// A negative Maximum-Allowed-Homes makes the surplus larger than the
						// number of homes, and the loop indexes past the key array.
						int überschuss = homesgesamt.length - maxhomes;
						for(int o = 0; o < überschuss; o++)
						{
							cfg.set("homes." + gesamt[i] + "." + homesgesamt[o], null);
						}
					}
				}
			}
			// Saving happens whenever pruning is enabled, even when nothing was removed.
			saveConfig();
		}
		log.info("[" + getDescription().getName() + "] v" + getDescription().getVersion() + " by Warpsmith enabled."); //Meldet im Log, dass das Plugin in Betrieb ist. Inklusive Versionsangaben.
	}
	
	@Override
	public void onDisable(){
		log.info("[" + getDescription().getName() + "] v" + getDescription().getVersion() + " by Warpsmith disabled."); //Meldet im Log, dass das Plugin nicht mehr läuft. Inklusive Versionsangaben.
	}
	
	public void loadConfig(){
		final FileConfiguration cfg = getConfig(); //Initiiert die Variable 'cfg' und speichert das Abbild der Konfigurationsdatei.
		cfg.addDefault("Spawn.Spawn-Delay", 0); //Initiiert Spawnverzögerung
		cfg.addDefault("Spawn.Spawn-Cooldown", 30); //Initiiert Spawncooldown
		cfg.addDefault("Warp.Warp-Delay", 0); //Initiiert Warpverzögerung
		cfg.addDefault("Warp.Warp-Cooldown", 30); //Initiiert Warpcooldown
		cfg.addDefault("Home.Home-Delay", 0); //Initiiert Homeverzögerung
		cfg.addDefault("Home.Home-Cooldown", 30); //Initiiert Homecooldown
		cfg.addDefault("Home.Maximum-Allowed-Homes", 3); //Initiiert die maximale Homesanzahl
		cfg.addDefault("Home.Automatically-Delete-Of-Excess-Homes", false); //Initiiert ob die Homes gelöscht werden sollen wenn zu viele sind
		cfg.addDefault("Teleportation.Cancel-Teleportation-On-Player-Move", true); //Initiiert ob man sich bewegen darf wärend man man sich teleportiert
		// Only keys missing from the file are filled in, so values an admin has edited are kept.
		cfg.options().copyDefaults(true); //Kopiert fehlende Standardwerte in die Konfiguration
		saveConfig(); //Speichert die Kofniguration
	}
	
	
	//Die Methode implementiert den Event.
	@SuppressWarnings("deprecation")
	@EventHandler(priority = EventPriority.NORMAL)
		public void onPlayerRespawn(final PlayerRespawnEvent e){
		FileConfiguration cfg = getConfig(); //Initiiert die Variable 'cfg' und speichert das Abbild der Konfigurationsdatei.
			if(cfg.contains("spawn"))
			{
				String n = cfg.getString("spawn.world"); //Liest World
				double x = cfg.getDouble("spawn.x"); //Liest X
				double y = cfg.getDouble("spawn.y"); //Liest Y
				double z = cfg.getDouble("spawn.z"); //Liest Z
				double yaw = cfg.getDouble("spawn.yaw"); //Liest Yaw
				double pitch = cfg.getDouble("spawn.pitch"); //Liest Pitch
				final Location loc = new Location(Bukkit.getWorld(n), x, y, z); //Erstellt ein findliches Location-Objekt aus den Daten
				loc.setYaw((float)yaw); //Setzt Yaw, was verhindert, dass der Spieler beim Respawn entlang einer Achse steht, sondern in die Richtung guckt, in die er guckt 
				loc.setPitch((float)pitch); //Setzt Pitch, was verhindert, dass der Spieler beim Respawn entlang einer Achse steht, sondern in die Richtung guckt, in die er guckt 
				// The teleport is postponed by one tick instead of changing the respawn event; the
				// player first respawns at the normal spot and is then moved to "spawn".
				getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable(){
					public void run()
					{
						e.getPlayer().teleport(loc); //Teleportiert
					}
				}, 1);
			}
	}
	
	//Die Methode implementiert den Event.
		@SuppressWarnings("unused")
		@EventHandler(priority = EventPriority.NORMAL)
		public void onPlayerMove(final PlayerMoveEvent e){
			FileConfiguration cfg = getConfig();
			// When cancel-on-move is off, pending warps, spawns and homes are never cancelled, and
			// their entries in pLoc and taskIDs stay in the maps.
			if(cfg.getBoolean("Teleportation.Cancel-Teleportation-On-Player-Move")) {
				Player p = e.getPlayer();
				BukkitScheduler task = getServer().getScheduler();
				Location loc = p.getLocation();
				double locx = loc.getX();
				double locy = loc.getY();
				double locz = loc.getZ();
				if(CommandWarp.pLoc.containsKey(p.getName()))
				{
					Location locgespeichert = CommandWarp.pLoc.get(p.getName());
					double locxgespeichert = locgespeichert.getX();
					double locygespeichert = locgespeichert.getY();
					double loczgespeichert = locgespeichert.getZ();
					// Only x, y and z are compared, so turning the head does not cancel a
					// teleport; the comparison is exact, so any change in position cancels it.
					if(locx != locxgespeichert || locy != locygespeichert || locz != loczgespeichert)
					{
						// The queue check comes first so a teleport that has already run is not
						// reported as cancelled; the player's pLoc entry stays after such a run.
						if(task.isQueued(CommandWarp.taskIDs.get(p.getName())))
						{
							if(CommandWarp.taskIDs.containsKey(p.getName()))
							{
								task.cancelTask(CommandWarp.taskIDs.get(p.getName()));
								CommandWarp.taskIDs.remove(p.getName());
								CommandWarp.pLoc.remove(p.getName());
								p.sendMessage(ChatColor.RED + "You moved! Teleportation cancelled.");
							}
						}
					}
				}
				// Spawn and home teleports are tracked separately from warps, and each one is
				// cancelled on its own in the same way.
				if(CommandSpawn.pLoc.containsKey(p.getName()))
				{
					Location locgespeichert = CommandSpawn.pLoc.get(p.getName());
					double locxgespeichert = locgespeichert.getX();
					double locygespeichert = locgespeichert.getY();
					double loczgespeichert = locgespeichert.getZ();
					if(locx != locxgespeichert || locy != locygespeichert || locz != loczgespeichert)
					{
						if(task.isQueued(CommandSpawn.taskIDs.get(p.getName())))
						{
							if(CommandSpawn.taskIDs.containsKey(p.getName()))
							{
								task.cancelTask(CommandSpawn.taskIDs.get(p.getName()));
								CommandSpawn.taskIDs.remove(p.getName());
								CommandSpawn.pLoc.remove(p.getName());
								p.sendMessage(ChatColor.RED + "You moved! Teleportation cancelled.");
							}
						}
					}
				}
				if(CommandHome.pLoc.containsKey(p.getName()))
				{
					Location locgespeichert = CommandHome.pLoc.get(p.getName());
					double locxgespeichert = locgespeichert.getX();
					double locygespeichert = locgespeichert.getY();
					double loczgespeichert = locgespeichert.getZ();
					if(locx != locxgespeichert || locy != locygespeichert || locz != loczgespeichert)
					{
						if(task.isQueued(CommandHome.taskIDs.get(p.getName())))
						{
							if(CommandHome.taskIDs.containsKey(p.getName()))
							{
								task.cancelTask(CommandHome.taskIDs.get(p.getName()));
								CommandHome.taskIDs.remove(p.getName());
								CommandHome.pLoc.remove(p.getName());
								p.sendMessage(ChatColor.RED + "You moved! Teleportation cancelled.");
							}
						}
					}
				}
			}
		}
}
