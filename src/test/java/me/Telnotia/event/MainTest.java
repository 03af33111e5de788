/*
 * Drives the plugin through scripted command lines and checks the chat it prints, where each
 * message a sender receives is prefixed with its name in brackets and teleports print as plain
 * lines. Each run call builds a new server with no operators, but runs within one test share the
 * temporary folder and so share the saved config.yml.
 */
package me.Telnotia.event;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;

import org.bukkit.Server;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MainTest {
	/**
	 * JUnit gives each test a new empty folder, so settings saved by one test never reach another.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	// Loads the plugin on a new stand-in server, runs the lines and returns what it printed.
	String run(String... lines) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// UTF-8 is used here and again in toString so the § colour sign survives the round trip
		// through the byte buffer.
		Server server = new Server(folder.getRoot(), new PrintStream(out, true, "UTF-8"));
		for (String line : lines) {
			server.run(line);
		}
		return out.toString("UTF-8");
	}

	@Test
	public void versionAndHelp() throws Exception {
		// alice is an operator and sees the staff commands; bob, with no permissions, gets the
		// player help.
		String out = run("op alice", "alice /event", "alice /event help", "bob /event help");
		assertTrue(out.startsWith("[alice] §9EasyEvent version 1.1 "));
		assertTrue(out.contains("[alice] §e/event start §7- start the event\n[alice] §e/event fill"));
		assertTrue(out.contains("[alice] §e/event settings"));
		assertTrue(out.contains("[bob] §bEasyEvents Help - Version 1.1\n[bob] §e/event join §7- join the event\n[bob] §e/event leave §7- leave the event\n[bob] §e/event info"));
	}

	@Test
	public void testconfig() throws Exception {
		String out = run("bob /event testconfig messages.leave.success", "bob /event testconfig messages.none", "bob /event testconfig");
		assertTrue(out.startsWith("[bob] Config location: §aYou left.\n[bob] Config location: ERROR - NO CONFIG LOCATION\n[bob] Usage: /event testConfig"));
	}

	@Test
	public void fill() throws Exception {
		// bob is refused, yet he still receives the announcement that alice's fill broadcasts to
		// everyone.
		String out = run("op alice", "bob /event fill", "alice /event fill");
		assertTrue(out.contains("[bob] §cYou need easyevents.fill."));
		assertTrue(out.contains("[bob] §aAn event is filling"));
	}

	@Test
	public void join() throws Exception {
		// With a cap of 2, bob's first join fails because nothing is filling, carol's join makes
		// 2/2, and dave is then turned away with the same message as when no event exists.
		String out = run("op alice", "alice /event settings maxplayers 2", "bob /event join", "alice /event fill", "bob /event join", "bob /event join", "carol /event join", "dave /event join");
		assertTrue(out.contains("[bob] §cNo event to join."));
		assertTrue(out.contains("[bob] §aYou joined."));
		assertTrue(out.contains("[bob] §ebob joined (1/2).\n[bob] §cYou are in already."));
		assertTrue(out.contains("[bob] §ecarol joined (2/2)."));
		assertTrue(out.endsWith("[dave] §cNo event to join.\n"));
		// This second run reuses the folder, so the saved cap of 2 still holds, but alice must be
		// made operator again; perm makes joining need a permission that bob lacks.
		out = run("op alice", "alice /event settings perm", "alice /event fill", "bob /event join", "alice /event join");
		assertTrue(out.contains("[bob] §cYou may not join."));
		assertTrue(out.contains("[alice] §ealice joined (1/2)."));
		// With perm on, bob receives neither the join broadcasts nor the fill announcement.
		assertFalse(out.contains("[bob] §e") || out.contains("[bob] §aAn event"));
	}

	@Test
	public void leave() throws Exception {
		String out = run("op alice", "alice /event fill", "bob /event join", "bob /event leave", "bob /event leave");
		assertTrue(out.endsWith("[bob] §aYou left.\n[bob] §cYou are not in the event.\n"));
	}

	@Test
	public void info() throws Exception {
		// A cap of 0 means no cap, so the second info leaves out the cap line and shows the
		// filling state right after the member count.
		String out = run("op alice", "alice /event settings maxplayers 3", "alice /event fill", "bob /event join", "carol /event join", "alice /event info", "alice /event settings maxplayers 0", "alice /event info");
		assertTrue(out.contains("[alice] §bEvent participants: [bob, carol]"));
		assertTrue(out.contains("[alice] §3Number of members: 2\n[alice] §3Event player cap: 3\n"));
		assertTrue(out.contains("[alice] §3Number of members: 2\n[alice] §3Event is filling: true\n"));
	}

	@Test
	public void start() throws Exception {
		// Starting needs a permission and a filling event; once started, the members are
		// teleported to the starter in join order and the participant list is emptied.
		String out = run("op alice", "bob /event start", "alice /event start", "alice /event fill", "bob /event join", "carol /event join", "alice /event start", "alice /event info");
		assertTrue(out.startsWith("[bob] §cYou need easyevents.start.\n[alice] §cNo event is filling."));
		assertTrue(out.contains("[carol] §aThe event starts!\nbob teleported to alice\ncarol teleported to alice\n"));
		assertTrue(out.contains("[alice] §bEvent participants: []"));
	}

	@Test
	public void settings() throws Exception {
		// The first perm makes joining need a permission and the second turns that off; 0 removes
		// the cap, while x and a missing number are rejected.
		String out = run("op alice", "bob /event settings", "alice /event settings", "alice /event settings perm", "alice /event settings perm", "alice /event settings maxplayers 0", "alice /event settings maxplayers 4", "alice /event settings maxplayers x", "alice /event settings maxplayers");
		assertTrue(out.startsWith("[bob] §cYou need easyevents.settings.\n[alice] §b-+- Settings -+-\n[alice] §e/event settings perm"));
		assertTrue(out.endsWith("[alice] §aJoining needs a permission.\n[alice] §aAnyone may join.\n[alice] §aNo cap.\n[alice] §aThe cap is 4.\n[alice] §cNot a number.\n[alice] §cUsage: /event settings maxplayers <n>\n"));
		// The cap is written to plugins/EasyEvents/config.yml under the folder, the data folder
		// the server builds from the plugin's name.
		assertTrue(Files.readString(folder.getRoot().toPath().resolve("plugins/EasyEvents/config.yml")).contains("maxplayers: 4\n"));
		// A new server reading that file reports the saved cap of 4.
		assertTrue(run("alice /event info").contains("[alice] §3Event player cap: 4"));
	}

	@Test
	public void quit() throws Exception {
		// Quitting fires the quit event, which drops bob from the participants while carol stays.
		String out = run("op alice", "alice /event fill", "bob /event join", "carol /event join", "quit bob", "alice /event info");
		assertTrue(out.contains("[alice] §bEvent participants: [carol]"));
	}
}
