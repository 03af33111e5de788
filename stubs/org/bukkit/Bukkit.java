// Stands in for the Bukkit API, which no registry here serves.
package org.bukkit;

import org.bukkit.entity.Player;

public final class Bukkit {
	static Server server;

	public static Server getServer() {
		return server;
	}

	public static void broadcastMessage(String message) {
		broadcast(message, null);
	}

	// The console holds every permission.
	public static void broadcast(String message, String permission) {
		server.console.sendMessage(message);
		for (Player player : server.players.values()) {
			if (permission == null || player.hasPermission(permission)) {
				player.sendMessage(message);
			}
		}
	}
}
