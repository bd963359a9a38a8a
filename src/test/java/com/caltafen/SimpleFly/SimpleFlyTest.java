/*
 * Runs the plug-in end to end on org.bukkit.Server: each test gets a fresh server on its own
 * temporary plugins folder, loads the plug-in through the test class loader, feeds console lines
 * with run and compares everything printed to standard output. Players echo what they are sent as
 * "[name] text", and fall and hit lines print "cancelled: ...", so one expected string checks both
 * what the plug-in said and what it decided. System.out is replaced in enable and put back in
 * restore, and run empties the buffer after each read, so each assertion sees only the output of
 * its own lines.
 */
package com.caltafen.SimpleFly;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.yaml.snakeyaml.Yaml;

/** Loads the plug-in into the stand-in server as its console does, then types its console lines. */
class SimpleFlyTest {
	/**
	 * The usage line PluginCommand sends when the executor returns false, so expecting it asserts
	 * that false was returned, and expecting its absence asserts true.
	 */
	private static final String USAGE = "[Steve] /fly [help|reload|check <player>|speed <1-10>|<player>]\n";
	/**
	 * JUnit makes a new folder for each test, so every test starts with no config.yml and sees the
	 * defaults written again.
	 */
	@TempDir
	File plugins;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	/**
	 * Taken when the test instance is built, before enable swaps System.out, so restore can put
	 * the real stream back.
	 */
	private final PrintStream stdout = System.out;
	private Server server;
	private Path config;

	@BeforeEach
	void enable() throws ReflectiveOperationException {
		// UTF-8 on both sides keeps the § colour sign intact, so the pattern in run can match and
		// strip it.
		System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
		server = new Server(plugins);
		// Loading also enables the plug-in, so its enable messages are already in the buffer; the
		// first run call of each test returns them and most tests discard them that way.
		server.load(getClass().getClassLoader());
		// Where the enabled plug-in's config appears; the first test checks that it exists and
		// holds the defaults.
		config = plugins.toPath().resolve("SimpleFly/config.yml");
	}

	@AfterEach
	void restore() {
		System.setOut(stdout);
	}

	/** Runs console lines and returns all printed since the last call, colour codes left out. */
	private String run(String... lines) {
		for (String line : lines) {
			server.line(line);
		}
		// "§." drops each colour code as the sign plus the one character after it, so
		// ChatColor.AQUA's "§b" vanishes while the text around it stays.
		String printed = out.toString(StandardCharsets.UTF_8).replaceAll("§.", "");
		out.reset();
		return printed;
	}

	private Player player(String name) {
		return server.getPlayer(name);
	}

	private void setConfig(String from, String to) throws IOException {
		// A plain text replace on the file as the YAML dumper wrote it; if from is not found
		// nothing changes and the test fails later on the message, not here.
		Files.writeString(config, Files.readString(config).replace(from, to));
	}

	@Test
	void enableWritesTheDefaultConfigAndDisableSaysSo() throws IOException {
		assertEquals("[SimpleFly] Plugin enabled\n[SimpleFly] Plugin made by exampledev\n", run());
		// Parsed maps are compared rather than text, because save re-dumps the values in block
		// style; the cast to Object selects assertEquals(Object, Object) for the generic result of
		// load.
		assertEquals((Object) new Yaml().load(getClass().getResourceAsStream("/config.yml")), new Yaml().load(Files.readString(config)));
		server.stop();
		assertEquals("[SimpleFly] Plugin disabled\n", run());
	}

	@Test
	void flyTogglesOwnFlightWithPermission() {
		run("join Steve fly.fly", "join Alex");
		assertEquals("[Steve] [SimpleFly] You can fly now.\n", run("chat Steve /fly"));
		assertTrue(player("Steve").getAllowFlight());
		assertEquals("[Steve] [SimpleFly] You can no longer fly.\n", run("chat Steve /fly"));
		assertFalse(player("Steve").getAllowFlight());
		assertEquals("[Alex] [SimpleFly] You do not have permission to do that.\n", run("chat Alex /fly"));
		assertFalse(player("Alex").getAllowFlight());
	}

	@Test
	void helpSendsTheMenu() {
		run("join Steve fly.help");
		String help = run("chat Steve /fly help");
		assertTrue(help.startsWith("[Steve] <----------SimpleFly---------->\n[Steve] /fly help Shows this menu\n"), help);
		assertTrue(help.endsWith("[Steve] /fly check (player) Tells whether a player can fly\n"), help);
		assertEquals(7, help.lines().count());
	}

	@Test
	void reloadPicksUpChangedMessagesAndPrefix() throws IOException {
		run("join Steve fly.reload fly.fly");
		setConfig("You can fly now.", "Up you go.");
		setConfig("&f[&bSimpleFly&f] ", "<Fly> ");
		assertEquals("[Steve] <Fly> Config reloaded.\n", run("chat Steve /fly reload"));
		assertEquals("[Steve] <Fly> Up you go.\n", run("chat Steve /fly"));
	}

	@Test
	void checkTellsWhetherAPlayerMayFly() {
		run("join Steve fly.check", "join Alex");
		assertEquals("[Steve] [SimpleFly] Alex can not fly.\n", run("chat Steve /fly check Alex"));
		player("Alex").setAllowFlight(true);
		// The lower-case name still finds Alex because the server keeps players in a
		// case-insensitive map.
		assertEquals("[Steve] [SimpleFly] Alex can fly.\n", run("chat Steve /fly check alex"));
		assertEquals("[Steve] [SimpleFly] Bob is not online.\n" + USAGE, run("chat Steve /fly check Bob"));
		assertEquals("[Steve] [SimpleFly] Unknown command, see /fly help.\n" + USAGE, run("chat Steve /fly check"));
	}

	@Test
	void speedSetsTenthsAndAnswersEachBadValue() {
		run("join Steve fly.speed", "join Alex");
		assertEquals("[Steve] [SimpleFly] Fly speed set to 3.\n", run("chat Steve /fly speed 3"));
		// Speed 3 becomes 0.3f, a tenth per step; Alex below keeps the player default of 0.1f.
		assertEquals(0.3f, player("Steve").getFlySpeed());
		assertEquals("[Steve] The speed must be a whole number.\n", run("chat Steve /fly speed fast"));
		assertEquals("[Steve] [SimpleFly] The highest speed is 10.\n", run("chat Steve /fly speed 11"));
		assertEquals("[Steve] [SimpleFly] The lowest speed is 1.\n", run("chat Steve /fly speed 0"));
		assertEquals("[Steve] [SimpleFly] Unknown command, see /fly help.\n" + USAGE, run("chat Steve /fly speed"));
		// A second value yields only the usage line, and the next assertion shows the speed stayed
		// at 0.3f.
		assertEquals(USAGE, run("chat Steve /fly speed 3 4"));
		assertEquals(0.3f, player("Steve").getFlySpeed());
		// Without fly.speed the reply carries no usage line, so the executor returned true here.
		assertEquals("[Alex] [SimpleFly] Unknown command, see /fly help.\n", run("chat Alex /fly speed 5"));
		assertEquals(0.1f, player("Alex").getFlySpeed());
	}

	@Test
	void flyNameTogglesThatPlayerAndTellsBoth() {
		run("join Steve fly.others", "join Alex");
		assertEquals("[Steve] [SimpleFly] Alex can fly now.\n[Alex] [SimpleFly] You can fly now.\n", run("chat Steve /fly Alex"));
		assertTrue(player("Alex").getAllowFlight());
		assertEquals("[Steve] [SimpleFly] Alex can no longer fly.\n[Alex] [SimpleFly] You can no longer fly.\n", run("chat Steve /fly Alex"));
		assertFalse(player("Alex").getAllowFlight());
		assertEquals("[Steve] [SimpleFly] Bob is not online.\n", run("chat Steve /fly Bob"));
	}

	@Test
	void consoleIsRefused() {
		run();
		// The line has no "chat" word, so Server sends it to the console, which holds every
		// permission yet is still refused.
		assertEquals("[SimpleFly] This command can not be run from the console\n", run("fly reload"));
	}

	@Test
	void worldChangeTakesFlightAwayUnlessExempt() throws IOException {
		// Steve holds no permission, Alex is in creative and Bea holds the exemption, giving one
		// case for each outcome.
		run("join Steve", "join Alex", "join Bea fly.worldchange", "gamemode Alex creative");
		for (String name : new String[] {"Steve", "Alex", "Bea"}) {
			player(name).setAllowFlight(true);
		}
		run("world Steve", "world Alex", "world Bea");
		assertFalse(player("Steve").getAllowFlight());
		assertTrue(player("Alex").getAllowFlight());
		assertTrue(player("Bea").getAllowFlight());
		setConfig("Disable-Fly-On-World-Change: true", "Disable-Fly-On-World-Change: false");
		// Re-reads config.yml straight away through the plug-in's static instance instead of a
		// /fly reload, so no player needs the reload permission.
		Main.instance.reloadConfig();
		player("Steve").setAllowFlight(true);
		run("world Steve");
		assertTrue(player("Steve").getAllowFlight());
	}

	@Test
	void fallDamageIsCancelledForFlyingHoldersOutsideCreative() {
		run("join Steve fly.falldamage");
		player("Steve").setAllowFlight(true);
		// Flying must be set as well, because setAllowFlight alone leaves a player not flying; the
		// player's message prints before "cancelled" because the listener runs inside callEvent.
		assertEquals("[Steve] Your fall damage was removed.\ncancelled: true\n", run("flying Steve true", "fall Steve"));
		assertEquals("cancelled: false\n", run("gamemode Steve creative", "fall Steve"));
	}

	@Test
	void invincibleFlyersCanNotHitNorBeHitByMobsOutsideCreative() {
		run("join Steve fly.invincible", "join Alex");
		player("Steve").setAllowFlight(true);
		assertEquals("[Steve] [SimpleFly] You can not hit while you may fly.\ncancelled: true\n", run("hit Steve Alex"));
		// ZOMBIE is no joined player, so the hit line makes a plain Entity the damager, which
		// tests the mob side of the rule.
		assertEquals("cancelled: true\n", run("hit ZOMBIE Steve"));
		assertEquals("cancelled: false\n", run("gamemode Steve creative", "hit ZOMBIE Steve"));
	}
}
