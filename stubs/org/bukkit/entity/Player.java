// Stands in for the Bukkit API, which no registry here serves.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;

public class Player extends CommandSender {
	int place;

	public Player(String name, int place) {
		super(name, false);
		this.place = place;
	}

	public String getDisplayName() {
		return getName();
	}

	public void teleport(Player target) {
		place = target.place;
		Bukkit.getServer().out.println(getName() + " teleported to " + target.getName());
	}
}
