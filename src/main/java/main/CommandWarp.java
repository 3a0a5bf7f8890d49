/*
 * Handles the warp command for players: it checks permission, the single warp name argument and a
 * per-player cooldown, then schedules a delayed teleport to the coordinates stored under
 * warps.<name> in the plugin config. The player's start location and the task ID go into static
 * maps, so the move listener in myTeleporter can cancel the pending teleport if the player moves.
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

public class CommandWarp implements CommandExecutor {
	
	private myTeleporter plugin;
	
	public CommandWarp(myTeleporter plugin)
	{
		this.plugin = plugin;
	}
	
	/**
	 * Maps each player name to the time in milliseconds when that player's last warp was
	 * scheduled; only this class reads or writes it.
	 */
	private HashMap<String, Long> cd = new HashMap<String, Long>();
	/**
	 * Location each player stood at when the warp was requested; it is static so
	 * myTeleporter.onPlayerMove can compare it with the current position.
	 */
	static HashMap<String, Location> pLoc = new HashMap<String, Location>();
	/**
	 * Scheduler task ID of each player's pending warp, keyed by player name; a newer request
	 * overwrites the older ID.
	 */
	static HashMap<String, Integer> taskIDs = new HashMap<String, Integer>();
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String cmdLabel, final String[] args) {
		if (cmd.getName().equalsIgnoreCase("warp"))
		{
			if (!(sender instanceof Player)) {
				sender.sendMessage("This command can only be run by a player.");
				return true;
			} else {
				Player p = (Player)sender;
				if (p.hasPermission("myTeleporter.warp"))
				{			
					if(args.length == 1)
					{
						if(plugin.getConfig().contains("warps." + args[0]))
						{
							final int cooldown = plugin.getConfig().getInt("Warp.Warp-Cooldown");
							long time = System.currentTimeMillis();

				            if (cd.containsKey(p.getName())) {
				                long lastUsage = cd.get(p.getName());
				                // The cooldown is in seconds; e.g. a cooldown of 30 with the last
				                // use 12.5 s ago leaves 30000 - 12500 = 17500 ms, reported as 17
				                // by integer division.
				                if (lastUsage + cooldown*1000 > time) {
				                    int restZeit = (int)(lastUsage + cooldown*1000 - time) / 1000;
				                    p.sendMessage(ChatColor.RED + "Please wait another " + ChatColor.YELLOW + restZeit + ChatColor.RED + " second(s).");
				                    return true;
				                }
				            }
							int warpdelay = plugin.getConfig().getInt("Warp.Warp-Delay");
							if(warpdelay > 0)
							{
								if(plugin.getConfig().getBoolean("Teleportation.Cancel-Teleportation-On-Player-Move"))
									p.sendMessage(ChatColor.GREEN + "Don't move! You will be warped in " + ChatColor.YELLOW + warpdelay + ChatColor.GREEN + " second(s).");
								else
								{
									p.sendMessage(ChatColor.GREEN + "You will be warped in " + ChatColor.YELLOW + warpdelay + ChatColor.GREEN + " second(s).");
								}
							}
							// Stored before scheduling so the move listener has a reference point
							// for the whole delay.
							pLoc.put(p.getName(), p.getLocation());
							// The delay is in seconds but scheduled in ticks at 20 per second, so
							// a delay of 3 runs after 60 ticks.
							int taskID = plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable(){
								public void run()
								{
									// Coordinates are reread when the task runs, so a warp deleted
									// or a world unloaded during the delay is caught here rather
									// than at command time.
									FileConfiguration cfg = plugin.getConfig();
									String n = cfg.getString("warps." + args[0] + ".world");
									double x = cfg.getDouble("warps." + args[0] + ".x");
									double y = cfg.getDouble("warps." + args[0] + ".y");
									double z = cfg.getDouble("warps." + args[0] + ".z");
									double yaw = cfg.getDouble("warps." + args[0] + ".yaw");
									double pitch = cfg.getDouble("warps." + args[0] + ".pitch");
									if(n == null || Bukkit.getWorld(n) == null)
									{
										p.sendMessage(ChatColor.RED + "Warp " + ChatColor.YELLOW + args[0] + ChatColor.RED + " don't exists.");
										return;
									}
									Location loc = new Location(Bukkit.getWorld(n), x, y, z);
									loc.setYaw((float)yaw);
									loc.setPitch((float)pitch);
									p.teleport(loc);
									p.sendMessage(ChatColor.GREEN + "Warped to " + ChatColor.YELLOW + args[0] + ChatColor.GREEN + ".");
								}
							}, 20*warpdelay);
							// The cooldown starts when the warp is scheduled, so it still applies
							// if movement later cancels the teleport.
							cd.put(p.getName(), time);
							taskIDs.put(p.getName(), taskID);
						} else {
							p.sendMessage(ChatColor.RED + "Warp " + ChatColor.YELLOW + args[0] + ChatColor.RED + " don't exists.");
							// Returning false makes Bukkit also show the command's usage text.
							return false;
						}
					}
					else return false;
					return true;
				} else return false;
			}
		}
		return false;
	}
}
