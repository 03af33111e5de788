// Stands in for the Bukkit API, which no registry here serves.
// A sender is the console or a player; each message it receives is printed as [name] message.
package org.bukkit.command;

import org.bukkit.Bukkit;

public class CommandSender {
	final String name;
	public boolean op;

	public CommandSender(String name, boolean op) {
		this.name = name;
		this.op = op;
	}

	public String getName() {
		return name;
	}

	public void sendMessage(String message) {
		Bukkit.getServer().out.println("[" + name + "] " + message);
	}

	// A plugin's own permissions default to operators, as on a server.
	public boolean hasPermission(String permission) {
		return op;
	}
}
