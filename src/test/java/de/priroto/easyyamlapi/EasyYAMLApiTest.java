package de.priroto.easyyamlapi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertLinesMatch;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.priroto.easyyamlapi.api.EasyYAMLApi;
import de.priroto.easyyamlapi.utils.EasyYAMLApiMessages;
import de.priroto.easyyamlapi.utils.EasyYAMLApiMethods;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import org.bspfsystems.yamlconfiguration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.StandInServer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Loads the plug-in from its built classes through the stand-in server, as a real server would.
 */
class EasyYAMLApiTest {

	private static final String FORMAT = EasyYAMLApiMethods.format;

	private final PrintStream out = System.out;

	private final ByteArrayOutputStream console = new ByteArrayOutputStream();

	private final File folder = new File("plugins", "EasyYAMLApi");

	private final StandInServer server = new StandInServer();

	@BeforeEach
	void clean() throws Exception {
		if (new File("plugins").exists()) {
			try (Stream<Path> files = Files.walk(Path.of("plugins"))) {
				files.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
			}
		}
		folder.mkdirs();
		System.setOut(new PrintStream(console, true, StandardCharsets.UTF_8));
	}

	@AfterEach
	void restore() {
		System.setOut(out);
		EYAM.active = true;
		EYAM.debug = false;
		EasyYAMLApiMethods.format = FORMAT;
	}

	private Plugin start() throws Exception {
		return server.load(new File(EYAM.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
	}

	private String console() {
		return console.toString(StandardCharsets.UTF_8);
	}

	@Test
	void enableWritesDefaultMessagesAndKeepsEditedOnes() throws Exception {
		Files.writeString(folder.toPath().resolve("messages.yml"), "api:\n  debug:\n    enabled: Debug an\n");
		start();
		YamlConfiguration messages = YamlConfiguration.loadConfiguration(new File(folder, "messages.yml"));
		assertEquals(18, messages.getKeys(true).stream().filter(messages::isString).count());
		assertEquals("Debug an", messages.getString("api.debug.enabled"));
		assertEquals("Debug wurde von einem Plugin deaktiviert!", messages.getString("api.debug.disabled"));
		assertTrue(console().contains("Die API wurde geladen und kann nun genutzt werden!"));
	}

	@Test
	void disableTurnsEveryCallOff() throws Exception {
		Plugin pl = start();
		EasyYAMLApi.createFile(pl, "data");
		server.stop();
		assertTrue(console().contains("Die API wurde entladen und kann nun nichtmehr genutzt werden!"));
		assertTrue(new File(folder, "data.yml").exists());
		assertFalse(EasyYAMLApi.exists(pl, "data"));
		assertNull(EasyYAMLApi.getFile(pl, "data"));
		assertNull(EasyYAMLApi.getYAMLConfig(pl, "data"));
	}

	@Test
	void vitalcheckLogsEachNullCallAndShowsTheUsage() throws Exception {
		start();
		console.reset();
		server.dispatch("vitalcheck");
		String p = EYAM.prefix;
		assertLinesMatch(List.of(p + "Variable 'Plugin' or 'Name' is null!", p + "(Create File: nullnull)",
				p + "Variable 'Plugin' or 'Name' is null!", p + "(Delete File: nullnull)",
				p + "Variable 'Plugin' 'Name' or 'CFG' is null!", p + "(Save File: nullnullnull)",
				p + "Variable 'Plugin' or 'Name' is null!", p + "(Get file: nullnull)",
				p + "Variable 'Plugin' or 'Name' is null!", p + "(Get YAMLConfig File: nullnull)", "/vitalcheck"),
				console().lines().toList());
		assertTrue(EYAM.debug);
	}

	@Test
	void setMessageWritesDefinedAndUndefinedIds() throws Exception {
		start();
		assertTrue(EasyYAMLApiMessages.setMessage("api.debug.enabled", "Debug an"));
		assertTrue(EasyYAMLApiMessages.setMessage("api.neu", "Neu"));
		assertEquals("Debug an", EasyYAMLApiMessages.getMessage("api.debug.enabled"));
		assertEquals("Neu", EasyYAMLApiMessages.getMessage("api.neu"));
		YamlConfiguration messages = YamlConfiguration.loadConfiguration(new File(folder, "messages.yml"));
		assertEquals("Debug an", messages.getString("api.debug.enabled"));
		assertEquals("Neu", messages.getString("api.neu"));
	}

	@Test
	void setEnabledSwitchesTheApiOffAndOn() throws Exception {
		Plugin pl = start();
		EasyYAMLApi.setEnabled(false);
		EasyYAMLApi.createFile(pl, "data");
		assertFalse(new File(folder, "data.yml").exists());
		EasyYAMLApi.setEnabled(true);
		EasyYAMLApi.createFile(pl, "data");
		assertTrue(EasyYAMLApi.exists(pl, "data"));
		assertTrue(console().contains("Die API wurde von einem Plugin deaktiviert!"));
		assertTrue(console().contains("Die API wurde von einem Plugin aktiviert!"));
		assertFalse(console().contains("File cannot be found"));
	}

}
