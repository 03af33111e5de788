// Stands in for a Minecraft server, which can't be had here: it loads the plugin that plugin.yml
// names and runs each line of standard input as typed by a player or the console.
package org.bukkit;

import java.io.File;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Scanner;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	public final PrintStream out;
	public final File dataFolder;
	final PluginManager pluginManager = new PluginManager();
	final CommandSender console = new CommandSender("console", true);
	final Map<String, Player> players = new LinkedHashMap<String, Player>();
	final Map<?, ?> commands;
	final JavaPlugin plugin;
	int places;

	// The plugin's data folder is plugins/<name>/ under the given folder.
	public Server(File folder, PrintStream out) throws ReflectiveOperationException {
		this.out = out;
		Bukkit.server = this;
		Map<String, Object> description = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
		commands = (Map<?, ?>) description.get("commands");
		dataFolder = new File(folder, "plugins/" + description.get("name"));
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getConstructor().newInstance();
		plugin.onEnable();
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	// op NAME, quit NAME, or NAME /COMMAND ARGS... where NAME may be console.
	public void run(String line) throws ReflectiveOperationException {
		String[] words = line.trim().split(" +");
		if (words.length < 2) {
			return;
		}
		if (words[0].equals("op")) {
			join(words[1]).op = true;
			return;
		}
		if (words[0].equals("quit")) {
			Player player = players.remove(words[1]);
			if (player != null) {
				pluginManager.callEvent(new PlayerQuitEvent(player));
			}
			return;
		}
		CommandSender sender = words[0].equals("console") ? console : join(words[0]);
		String label = words[1].substring(1);
		if (commands.containsKey(label)) {
			plugin.onCommand(sender, new Command(label), label, Arrays.copyOfRange(words, 2, words.length));
		} else {
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
		}
	}

	Player join(String name) {
		return players.computeIfAbsent(name, key -> new Player(key, places++));
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."), System.out);
		Scanner in = new Scanner(System.in);
		while (in.hasNextLine()) {
			server.run(in.nextLine());
		}
	}
}
