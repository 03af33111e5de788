/*
 * Runs a simple server event. A player with the fill permission opens sign-ups, players join or
 * leave a shared in-memory member list, and a starter teleports every member to their own position
 * and then empties the list. All of this goes through the single /event command handler, which
 * tests args[0] against each subcommand in turn, plus a quit listener that drops departing players
 * from the list. Three kinds of state carry over between calls: the member list, whether an event
 * is filling, and the permission and cap settings read from the config. Player-facing text comes
 * from config keys, colour-translated by colorS, with the placeholders PLAYER, CAP, SIZE and PERM
 * swapped in before sending.
 */
package me.Telnotia.event;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {
	/**
	 * Registers this class as its own listener so onPlayerLeave receives quit events, then adds
	 * the four permission nodes the command checks. copyDefaults(true) marks bundled defaults to
	 * be copied into the config, so they are written out when saveConfig later runs.
	 */
	public void onEnable() {
		PluginManager pm = getServer().getPluginManager();
		pm.registerEvents(this, this);
		
		Permission eventjoin = new Permission("easyevents.join");
		Permission eventfill = new Permission("easyevents.fill");
		Permission eventstart = new Permission("easyevents.start");
		Permission eventsettings = new Permission("easyevents.settings");
		
		pm.addPermission(eventjoin);
		pm.addPermission(eventfill);
		pm.addPermission(eventstart);
		pm.addPermission(eventsettings);
		getConfig().options().copyDefaults(true);
		
		
	}
	double version = 1.1;
	/**
	 * Members of the current event in join order. The contains check in join keeps duplicates out.
	 * Fill and start empty the whole list, while leave and quit remove single players.
	 */
	ArrayList<Player> EventMembers = new ArrayList<Player>();
	/**
	 * True from fill until start, and join is refused while it is false.
	 */
	boolean EventFilling = false;
	/**
	 * When true, join needs easyevents.join and broadcasts go only to holders of that node.
	 * Settings perm toggles it in memory without writing it to the config.
	 */
	boolean EventPerm = getConfig().getBoolean("permission");
	/**
	 * Player cap, where 0 means unlimited. Settings maxplayers changes it and also saves it to the
	 * config.
	 */
	int EventMaxP = getConfig().getInt("maxplayers");
	
	// colorS = Color String
	public String colorS(String configLocation) {
		// Returns a readable marker instead of passing null on to translateAlternateColorCodes
		// when the key is absent.
		if (this.getConfig().getString(configLocation) == null) {
			return "ERROR - NO CONFIG LOCATION";
		}
		// Turns '&' codes into colour codes, so '&aJoined' becomes a green 'Joined'.
		return ChatColor.translateAlternateColorCodes('&', this.getConfig().getString(configLocation));
						  
						  
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Each subcommand is a separate if rather than else-if, so the later tests still run after
		// one matches. Because the names differ, at most one matches. Every path returns true.
		if (cmd.getName().equalsIgnoreCase("event")) {
			
			// Checked first because every later test reads args[0].
			if (args.length == 0) {
				sender.sendMessage(ChatColor.BLUE + "EasyEvent version " + version + " by ExampleDev. Help command: " + ChatColor.YELLOW + "/event help");
				return true;
			}
			// The join, leave and info lines are shown to everyone, and the others only to senders
			// holding the matching node.
			if (args[0].equalsIgnoreCase("help")) {
				sender.sendMessage(ChatColor.AQUA + "EasyEvents Help - Version " + version);
				if (sender.hasPermission("easyevents.start")) {
					sender.sendMessage(colorS("messages.help.start"));

				}
				if (sender.hasPermission("easyevents.fill")) {
					sender.sendMessage(colorS("messages.help.fill"));

				}
				sender.sendMessage(colorS("messages.help.join"));


				sender.sendMessage(colorS("messages.help.leave"));

				if (sender.hasPermission("easyevents.settings")) {
					sender.sendMessage(colorS("messages.help.settings"));

				}
				sender.sendMessage(colorS("messages.help.info"));

			}
			
			// Lets any sender preview how a config key renders, for example /event testconfig
			// messages.fill.
			if (args[0].equalsIgnoreCase("testconfig")) {
				if (args.length == 2) {
					sender.sendMessage("Config location: " + colorS(args[1]));
				} else {
					
					sender.sendMessage("Usage: /event testConfig <configLocation> - configLocation is the location of the string in the config, I.e messages.help.info");
				}
				
			}
			
			if (args[0].equalsIgnoreCase("fill")) {
				if (sender.hasPermission("easyevents.fill")) {
					EventFilling = true;
					// Filling again drops the members of any earlier event that was never started.
					EventMembers.clear();
					
					if (EventPerm == false) {
						Bukkit.broadcastMessage(colorS("messages.fill"));
					} else {
						Bukkit.broadcast(colorS("messages.fill"), "easyevents.join");
					}
					
				} else {
					// replaceAll treats PERM as a regex, which here matches literally since it
					// contains no special characters.
					sender.sendMessage(colorS("messages.noperms").replaceAll("PERM", "easyevents.fill"));


				}
			}
			 
			// Console senders fall through with no reply, because join needs a Player to store.
			if (args[0].equalsIgnoreCase("join") && sender instanceof Player) {
				if (sender.hasPermission("easyevents.join") || EventPerm == false) {
					// Joining is refused when no event is filling or the list is at or over the cap;
					// a cap of 0 means unlimited. With cap 5, the sixth player sees the noevent
					// message.
					if (EventFilling == false || (EventMembers.size() >= EventMaxP && EventMaxP != 0)) {
						sender.sendMessage(colorS("messages.join.noevent"));
						return true;
					}
					Player player = (Player) sender;
					// Joining twice sends the alreadyIn message instead of adding a second entry.
					if (EventMembers.contains(player) == false) {
						EventMembers.add(player);
						player.sendMessage(colorS("messages.join.toPlayer"));
						// As with fill and start: when no permission is needed, the join notice goes
						// to everyone. When permission is needed, only to holders of easyevents.join.
						if (!EventPerm) {
							if (EventMaxP != 0) {
								System.out.println("1");
								// SIZE is read after add, so it counts the new member. With cap 5
								// and four players already in, it shows 5.
								Bukkit.broadcastMessage(colorS("messages.join.broadcast.unlimited.closed").replace("PLAYER", player.getDisplayName()).replaceAll("CAP", Integer.toString(EventMaxP)).replaceAll("SIZE", Integer.toString(EventMembers.size())));
							} else {
								System.out.println("2");
								Bukkit.broadcastMessage(colorS("messages.join.broadcast.unlimited.open").replace("PLAYER", player.getDisplayName()));
							}
						} else {
							if (EventMaxP != 0) {
								System.out.println("3");
								Bukkit.broadcast(colorS("messages.join.broadcast.limited.closed").replace("PLAYER", player.getDisplayName()).replaceAll("CAP", Integer.toString(EventMaxP)).replaceAll("SIZE", Integer.toString(EventMembers.size())), "easyevents.join");
							} else {
								System.out.println("4");
								Bukkit.broadcast(colorS("messages.join.broadcast.limited.open").replace("PLAYER", player.getDisplayName()), "easyevents.join");
							}
						}
					} else {
						player.sendMessage(colorS("messages.join.alreadyIn"));
					}
				} else {
					sender.sendMessage(colorS("messages.join.noPerms"));
				}
			}
			if(args[0].equalsIgnoreCase("info")) {
				
				ArrayList<String> parts = new ArrayList<String>();
				// Names are collected so the list prints as [a, b] through ArrayList.toString.
				for (Player p: EventMembers) {
					parts.add(p.getName());
				}
				sender.sendMessage(ChatColor.WHITE + "-+- :Event Information: -+-");
				sender.sendMessage(ChatColor.AQUA + "Event participants: " + parts.toString());
				sender.sendMessage(" ");
				sender.sendMessage(ChatColor.DARK_AQUA + "Number of members: " + parts.size());
				if (EventMaxP != 0) {
					sender.sendMessage(ChatColor.DARK_AQUA + "Event player cap: " + EventMaxP);
				}
				sender.sendMessage(ChatColor.DARK_AQUA + "Event is filling: " + EventFilling);
				sender.sendMessage(ChatColor.DARK_AQUA + "Event requires permission: " + EventPerm);
				sender.sendMessage(ChatColor.WHITE + "-+- :Event Information: -+-");
			}
			// Requires a Player because members are teleported to the sender's location.
			if (args[0].equalsIgnoreCase("start") && sender instanceof Player) {
				if (sender.hasPermission("easyevents.start")) {
					if (EventFilling) {
						if (!EventPerm) {
							Bukkit.broadcastMessage(colorS("messages.start.broadcast.open"));
						} else {
							Bukkit.broadcast(colorS("messages.start.broadcast.closed"), "easyevents.join");

						}
						// Filling closes before the teleports and the list clears after them, so a
						// started event leaves no members and no open sign-ups.
						EventFilling = false;
						Player player = (Player) sender;
						for (Player p : EventMembers) {
							p.teleport(player);
							System.out.println(p.getName());

						}
						EventMembers.clear();
					} else {
						sender.sendMessage(colorS("messages.start.noEvent"));
					}

			} else {
				sender.sendMessage(colorS("messages.noperms").replaceAll("PERM", "easyevents.start"));
				
			}
			}
			// Leaving needs no permission and works whether or not an event is filling.
			if (args[0].equalsIgnoreCase("leave") && sender instanceof Player) {
				Player player = (Player) sender;
				if (EventMembers.contains(player)) {
					EventMembers.remove(player);
					player.sendMessage(colorS("messages.leave.success"));
				} else {
					player.sendMessage(colorS("messages.leave.notIn"));
				}
			}
			if (args[0].equalsIgnoreCase("settings")) {
				if (sender.hasPermission("easyevents.settings")) {
					if (args.length == 1) {
					sender.sendMessage(colorS("messages.settings.header"));
					
					sender.sendMessage(colorS("messages.settings.perm.help"));

					sender.sendMessage(colorS("messages.settings.maxplayers.help"));

					} else if (args.length > 1) {
						if (args[1].equalsIgnoreCase("perm")) {
							
							// Each call flips the flag, and the new value is not written to the
							// config.
							EventPerm = !EventPerm;
							
							if (EventPerm) {
								sender.sendMessage(colorS("messages.settings.perm.on"));

							} else {
								sender.sendMessage(colorS("messages.settings.perm.off"));

							}
							
						}
						if (args[1].equalsIgnoreCase("maxplayers")) {
							// Expects exactly /event settings maxplayers <n>.
							if (args.length != 3) {
								sender.sendMessage(colorS("messages.settings.maxplayers.argsError"));

								return true;
							}
							// If parsing fails, the assignment never happens, so the previous cap
							// and the saved config stay unchanged.
							try {
								// Any int is accepted, and the value is saved to the config right
								// away.
								EventMaxP = Integer.parseInt(args[2]);
								this.getConfig().set("maxplayers", EventMaxP);
								saveConfig();
								
							} catch (NumberFormatException e) {
								sender.sendMessage(colorS("messages.settings.maxplayers.notNumber"));
								return true;
							}
							if (EventMaxP != 0) {
								sender.sendMessage(colorS("messages.settings.maxplayers.success").replaceAll("CAP", Integer.toString(EventMaxP)));

							} else {
								sender.sendMessage(colorS("messages.settings.maxplayers.successUnlimited"));

							}
							
							
						}
						
					}
				} else {
					sender.sendMessage(colorS("messages.noperms").replaceAll("PERM", "easyevents.settings"));
					
				}
			}
			
		}
		return true;
	}
	
	@EventHandler
	public void onPlayerLeave(PlayerQuitEvent e) {
		// Removes a quitting player so members who disconnect are not counted or teleported at
		// start.
		if (EventMembers.contains(e.getPlayer()) == true) {
			EventMembers.remove(e.getPlayer());
		}
	}
}
