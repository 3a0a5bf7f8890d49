/*
 * Handles /spawn for players who hold myTeleporter.spawn. After checking that a spawn is stored
 * and that the player's cooldown has passed, it queues a one-off task on the server scheduler, and
 * that task reads the stored point and teleports the player. The start position and the task id go
 * into the static maps pLoc and taskIDs, keyed by player name, so code outside this executor can
 * detect a move and cancel the task. The cooldown starts when the request is accepted, not when
 * the teleport lands.
 */
package main;

import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

/**
 * Executor for /spawn: checks permission and cooldown, then schedules a delayed teleport to the
 * point stored under "spawn" in the config.
 */
public class CommandSpawn implements CommandExecutor {
	
	private myTeleporter plugin;
	
	public CommandSpawn(myTeleporter plugin)
	{
		this.plugin = plugin;
	}
	
	/**
	 * Holds the millisecond time of each player's last accepted /spawn. Entries are only
	 * overwritten, never removed, and each executor instance keeps its own map.
	 */
	private HashMap<String, Long> cd = new HashMap<String, Long>();
	/**
	 * Position and pending task id of each player's /spawn, read by the move listener in
	 * myTeleporter to cancel it.
	 */
	static HashMap<String, Location> pLoc = new HashMap<String, Location>();
	static HashMap<String, Integer> taskIDs = new HashMap<String, Integer>();
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String cmdLabel, String[] args) {
		if (cmd.getName().equalsIgnoreCase("spawn"))
		{
			if (!(sender instanceof Player)) {
				sender.sendMessage("This command can only be run by a player.");
				return true;
			} else {
				Player p = (Player)sender;
				if (p.hasPermission("myTeleporter.spawn"))
				{
					if(args.length != 0) return false;
					// This checks only that the lowercase spawn point exists; the settings below
					// live under the capitalised Spawn section and are read again on every call.
					if(!plugin.getConfig().contains("spawn"))
					{
						p.sendMessage(ChatColor.RED + "There is no spawn-point set.");
						return true;
					}
					final int cooldown = plugin.getConfig().getInt("Spawn.Spawn-Cooldown");
					long time = System.currentTimeMillis();

					if (cd.containsKey(p.getName())) {
						long lastUsage = cd.get(p.getName());
						// Example with Spawn-Cooldown 30 and a last use 12.4 s ago: lastUsage +
						// 30000 is still ahead of now. The remaining 17600 ms is cast and then
						// divided by 1000, giving 17, so the shown figure rounds down.
						if (lastUsage + cooldown*1000 > time) {
							int restZeit = (int)(lastUsage + cooldown*1000 - time) / 1000;
							p.sendMessage(ChatColor.RED + "Please wait another " + ChatColor.YELLOW + restZeit + ChatColor.RED + " second(s).");
							return true;
						}
					}
					int spawndelay = plugin.getConfig().getInt("Spawn.Spawn-Delay");
					// A delay of 0 sends no notice at all; the task is still scheduled below with
					// a delay of 0 ticks.
					if(spawndelay > 0)
					{
						if(plugin.getConfig().getBoolean("Teleportation.Cancel-Teleportation-On-Player-Move"))
							p.sendMessage(ChatColor.GREEN + "Don't move! You will be teleported to the spawn in " + ChatColor.YELLOW + spawndelay + ChatColor.GREEN + " second(s).");
						else
						{
							p.sendMessage(ChatColor.GREEN + "You will be teleported to the spawn in " + ChatColor.YELLOW + spawndelay + ChatColor.GREEN + " second(s).");
						}
					}
					// The start position is recorded before scheduling, so any move made while the
					// task waits can be compared against it.
					pLoc.put(p.getName(), p.getLocation());
					// The delay passed at the end is in ticks, 20 per second, so Spawn-Delay 1
					// lands on the 20th tick.
					int taskID = plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable(){
						public void run()
						{
							// Read when the task runs, like /warp.
							FileConfiguration cfg = plugin.getConfig();
							String n = cfg.getString("spawn.world");
							double x = cfg.getDouble("spawn.x");
							double y = cfg.getDouble("spawn.y");
							double z = cfg.getDouble("spawn.z");
							double yaw = cfg.getDouble("spawn.yaw");
							double pitch = cfg.getDouble("spawn.pitch");
							// The point or its world may be gone by the time the task runs. In
							// that case only the message is sent, and the cooldown already
							// recorded stays in place.
							if(n == null || Bukkit.getWorld(n) == null)
							{
								p.sendMessage(ChatColor.RED + "There is no spawn-point set.");
								return;
							}
							Location loc = new Location(Bukkit.getWorld(n), x, y, z);
							loc.setYaw((float)yaw);
							loc.setPitch((float)pitch);
							p.teleport(loc);
							p.sendMessage(ChatColor.GREEN + "Teleported to the spawn.");
						}
					}, 20*spawndelay);
					// The cooldown is recorded only on this path, so refusals for permission, a
					// missing spawn or an active cooldown never restart it.
					cd.put(p.getName(), time);
					taskIDs.put(p.getName(), taskID);
					return true;
				} else return false;
			}
		}
		return false;
	}
}
