// Stands in for the Bukkit API, which no registry here serves.
// The config is set up while the plugin is built, since Main reads it in its field initialisers.
package org.bukkit.plugin.java;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;

public class JavaPlugin {
	final File configFile = new File(Bukkit.getServer().dataFolder, "config.yml");
	final FileConfiguration config = new FileConfiguration(configFile, getClass().getResourceAsStream("/config.yml"));

	public Server getServer() {
		return Bukkit.getServer();
	}

	public FileConfiguration getConfig() {
		return config;
	}

	public void saveConfig() {
		config.save(configFile);
	}

	public void onEnable() {
	}

	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		return false;
	}
}
