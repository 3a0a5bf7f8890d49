/*
 * Answers the warplist command by joining the top-level keys of the warps config section into one
 * comma-separated line ending in a period. Console senders get plain text and a usage hint when
 * they pass arguments; players need the warplist permission and see the names colored.
 */
package main;

import java.util.Set;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandWarplist implements CommandExecutor {
	
	private myTeleporter plugin;
	
	public CommandWarplist(myTeleporter plugin)
	{
		this.plugin = plugin;
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String cmdLabel, String[] args) {
		if (cmd.getName().equalsIgnoreCase("warplist"))
		{
			if (!(sender instanceof Player)) {
				if(args.length == 0)
				{
					try
					{
						String list = "";
						// A missing warps section makes getConfigurationSection return null, and
						// the resulting NullPointerException is caught below and reported as no
						// warps.
						Set<?> einzel = plugin.getConfig().getConfigurationSection("warps").getKeys(false);
						Object[] gesamt = einzel.toArray();
						for(int i = 0; i < gesamt.length; i++)
						{
							// The last key ends with a period and the others with a comma, so keys
							// a, b, c give "a, b, c.".
							if(i+1 == gesamt.length) list += gesamt[i] + ".";
							else list += gesamt[i] + ", ";
						}
						// An empty section never enters the loop, so list stays the initial
						// literal and this branch reports no warps.
						if(list == "") sender.sendMessage("No warps found.");
						else sender.sendMessage("Warps: " + list);
					}
					 catch(NullPointerException e)
					 {
						 sender.sendMessage("No warps found.");
						 return true;
					 }
				} else sender.sendMessage("usage: warplist");
				return true;
			} else {
				Player p = (Player)sender;
				if (p.hasPermission("myTeleporter.warplist"))
				{			
					// Any argument makes the player branch return false, so Bukkit shows the usage
					// text instead.
					if(args.length == 0)
					{
						try
						{
							String list = "";
							Set<?> einzel = plugin.getConfig().getConfigurationSection("warps").getKeys(false);
							Object[] gesamt = einzel.toArray();
							for(int i = 0; i < gesamt.length; i++)
							{
								if(i+1 == gesamt.length) list = list + ChatColor.YELLOW + gesamt[i] + ChatColor.WHITE + ".";
								else list = list + ChatColor.YELLOW + gesamt[i] + ChatColor.WHITE + ", ";
							}
							if(list == "") p.sendMessage(ChatColor.RED + "No warps found.");
							else p.sendMessage(ChatColor.GREEN + "Warps" + ChatColor.WHITE + ": " + list);
						}
						 catch(NullPointerException e)
						 {
							 p.sendMessage(ChatColor.RED + "No warps found.");
							 return true;
						 }
					} else return false;
					return true;
				} else return false;
			}
		}
		return false;
	}
}
