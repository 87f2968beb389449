/*
 * Drives the plug-in end to end. Each test loads it through a fresh StandInServer, calls the
 * static EasyYAMLApi and EasyYAMLApiMessages methods, and then checks the files under
 * plugins/EasyYAMLApi and the text the plug-in printed. clean empties the plugins folder and sends
 * System.out into a buffer before every test. restore undoes that and resets static flags and the
 * file format afterwards, because that static state outlives a single test. Files written before
 * start() stand for existing data the plug-in must keep.
 */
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

	/**
	 * Captured when the class loads, so restore can put back whatever a test changed the static
	 * format to.
	 */
	private static final String FORMAT = EasyYAMLApiMethods.format;

	/**
	 * Taken when the instance is built, before clean replaces System.out, so restore gets back the
	 * real stream.
	 */
	private final PrintStream out = System.out;

	/**
	 * Collects everything printed to System.out, including messages sent to the stub console
	 * sender, since that sender prints there.
	 */
	private final ByteArrayOutputStream console = new ByteArrayOutputStream();

	/**
	 * The same relative plugins/<name> folder that StandInServer gives the plug-in as its data
	 * folder.
	 */
	private final File folder = new File("plugins", "EasyYAMLApi");

	/**
	 * JUnit builds a new test instance per test method by default, so each test gets its own
	 * server, plug-in list and class-loader chain.
	 */
	private final StandInServer server = new StandInServer();

	@BeforeEach
	void clean() throws Exception {
		// Both walk and delete skip a missing folder, but Files.walk would throw on one, hence the
		// check.
		if (new File("plugins").exists()) {
			try (Stream<Path> files = Files.walk(Path.of("plugins"))) {
				// Reverse order puts deeper paths first, so each folder's files are deleted before
				// the folder itself; File.delete fails without error on a non-empty folder.
				files.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
			}
		}
		// Recreated here so a test can write files such as messages.yml before start() loads the
		// plug-in.
		folder.mkdirs();
		// Auto-flush and UTF-8 match the decoding in console(), so the German umlaut-free texts
		// and any others compare exactly.
		System.setOut(new PrintStream(console, true, StandardCharsets.UTF_8));
	}

	@AfterEach
	void restore() {
		System.setOut(out);
		// The plug-in loader asks its parent first, and EYAM is already on the test class path. So
		// every test shares the same static EYAM and EasyYAMLApiMethods, and anything a test sets
		// must be reset here.
		EYAM.active = true;
		EYAM.debug = false;
		EasyYAMLApiMethods.format = FORMAT;
	}

	private Plugin start() throws Exception {
		// The code source of EYAM is the built class folder or jar holding plugin.yml. load reads
		// it, creates the main class and calls onEnable before returning.
		return server.load(new File(EYAM.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
	}

	private String console() {
		return console.toString(StandardCharsets.UTF_8);
	}

	@Test
	void enableWritesDefaultMessagesAndKeepsEditedOnes() throws Exception {
		// One edited value is in place before enabling, so the test can show defaults are added
		// around it without overwriting it.
		Files.writeString(folder.toPath().resolve("messages.yml"), "api:\n  debug:\n    enabled: Debug an\n");
		start();
		YamlConfiguration messages = YamlConfiguration.loadConfiguration(new File(folder, "messages.yml"));
		// getKeys(true) also returns section keys such as "api". Filtering by isString counts only
		// the leaf messages.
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
		// Called after stop, so deleteFile is expected to do nothing; the following asserts show
		// the file remains while exists reports false.
		EasyYAMLApi.deleteFile(pl, "data");
		assertTrue(console().contains("Die API wurde entladen und kann nun nichtmehr genutzt werden!"));
		assertTrue(new File(folder, "data.yml").exists());
		assertFalse(EasyYAMLApi.exists(pl, "data"));
		assertNull(EasyYAMLApi.getFile(pl, "data"));
		assertNull(EasyYAMLApi.getYAMLConfig(pl, "data"));
	}

	@Test
	void vitalcheckLogsEachNullCallAndShowsTheUsage() throws Exception {
		start();
		// Drops the enable messages, so only the command's own output is compared line by line.
		console.reset();
		server.dispatch("vitalcheck");
		String p = EYAM.prefix;
		// The last line is the usage text. The stub command sends it only when the executor
		// returns false or none is set, with <command> replaced by the label vitalcheck.
		assertLinesMatch(List.of(p + "Variable 'Plugin' or 'Name' is null!", p + "(Create File: nullnull)",
				p + "Variable 'Plugin' or 'Name' is null!", p + "(Delete File: nullnull)",
				p + "Variable 'Plugin' 'Name' or 'CFG' is null!", p + "(Save File: nullnullnull)",
				p + "Variable 'Plugin' or 'Name' is null!", p + "(Get file: nullnull)",
				p + "Variable 'Plugin' or 'Name' is null!", p + "(Get YAMLConfig File: nullnull)", "/vitalcheck"),
				console().lines().toList());
		// The command leaves debug on, which restore turns back off.
		assertTrue(EYAM.debug);
	}

	@Test
	void setMessageWritesDefinedAndUndefinedIds() throws Exception {
		start();
		assertTrue(EasyYAMLApiMessages.setMessage("api.debug.enabled", "Debug an"));
		// An id with no default is accepted and stored the same way as a defined one.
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
		// While switched off, createFile must not write anything.
		EasyYAMLApi.createFile(pl, "data");
		assertFalse(new File(folder, "data.yml").exists());
		EasyYAMLApi.setEnabled(true);
		EasyYAMLApi.createFile(pl, "data");
		assertTrue(EasyYAMLApi.exists(pl, "data"));
		assertTrue(console().contains("Die API wurde von einem Plugin deaktiviert!"));
		assertTrue(console().contains("Die API wurde von einem Plugin aktiviert!"));
		assertFalse(console().contains("File cannot be found"));
	}

	@Test
	void existsTellsWhetherTheFileIsThere() throws Exception {
		Plugin pl = start();
		// An empty file still counts as existing.
		Files.writeString(folder.toPath().resolve("data.yml"), "");
		assertTrue(EasyYAMLApi.exists(pl, "data"));
		assertFalse(EasyYAMLApi.exists(pl, "other"));
	}

	@Test
	void createFileMakesTheFileAndItsFolders() throws Exception {
		Plugin pl = start();
		EYAM.debug = true;
		EasyYAMLApi.createFile(pl, "sub/data");
		// The second call finds the file already there; with debug on, it logs the "bereits
		// exestiert" line checked below.
		EasyYAMLApi.createFile(pl, "sub/data");
		assertTrue(new File(folder, "sub/data.yml").isFile());
		assertTrue(console().contains("(Datei erstellt: plugins/EasyYAMLApi/sub/data.yml)"));
		assertTrue(console().contains("(Versucht eine Datei zu erstellen die bereits exestiert: plugins/EasyYAMLApi/sub/data.yml)"));
	}

	@Test
	void deleteFileRemovesTheFile() throws Exception {
		Plugin pl = start();
		EYAM.debug = true;
		EasyYAMLApi.createFile(pl, "data");
		EasyYAMLApi.deleteFile(pl, "data");
		assertFalse(new File(folder, "data.yml").exists());
		assertTrue(console().contains("(Datei entfernt: plugins/EasyYAMLApi/data.yml)"));
	}

	@Test
	void getFileReturnsTheFile() throws Exception {
		Plugin pl = start();
		EasyYAMLApi.createFile(pl, "data");
		assertEquals(new File(folder, "data.yml"), EasyYAMLApi.getFile(pl, "data"));
	}

	@Test
	void getYAMLConfigReadsTheFile() throws Exception {
		Plugin pl = start();
		Files.writeString(folder.toPath().resolve("data.yml"), "Steve:\n  coins: '5'\n");
		assertEquals("5", EasyYAMLApi.getYAMLConfig(pl, "data").getString("Steve.coins"));
	}

	@Test
	void saveWritesTheValues() throws Exception {
		Plugin pl = start();
		EasyYAMLApi.createFile(pl, "data");
		var cfg = EasyYAMLApi.getYAMLConfig(pl, "data");
		cfg.set("Steve.coins", "5");
		EasyYAMLApi.save(pl, "data", cfg);
		assertEquals("5", YamlConfiguration.loadConfiguration(new File(folder, "data.yml")).getString("Steve.coins"));
		assertEquals("5", EasyYAMLApi.getYAMLConfig(pl, "data").getString("Steve.coins"));
	}

	@Test
	void missingFileGivesNullAndIsNotCreated() throws Exception {
		Plugin pl = start();
		EYAM.debug = true;
		assertNull(EasyYAMLApi.getFile(pl, "data"));
		assertNull(EasyYAMLApi.getYAMLConfig(pl, "data"));
		// Saving a loaded config under a name with no file must not create that file.
		EasyYAMLApi.save(pl, "data", EasyYAMLApi.getYAMLConfig(pl, "messages"));
		EasyYAMLApi.deleteFile(pl, "data");
		assertFalse(new File(folder, "data.yml").exists());
		assertTrue(console().contains("(Versucht eine Datei zu speichern die nicht exestiert: plugins/EasyYAMLApi/data.yml)"));
		assertTrue(console().contains("(Versucht eine Datei zu entfernen die nicht exestiert: plugins/EasyYAMLApi/data.yml)"));
	}

	@Test
	void missingArgumentsAreRefused() throws Exception {
		Plugin pl = start();
		EYAM.debug = true;
		assertFalse(EasyYAMLApi.exists(null, "data"));
		// An empty name is refused like a null one, so nothing is created for it below.
		assertFalse(EasyYAMLApi.exists(pl, ""));
		EasyYAMLApi.createFile(pl, "");
		EasyYAMLApi.save(pl, "data", null);
		// Only the messages file the plug-in wrote on enable may be in the folder. This shows that
		// neither the empty name nor the null config produced a file.
		assertEquals(List.of("messages.yml"), List.of(folder.list()));
		assertTrue(console().contains("Variable 'Plugin' 'Name' or 'CFG' is null!"));
	}

	@Test
	void setDebugLogsOnlyWhileOn() throws Exception {
		Plugin pl = start();
		EasyYAMLApi.createFile(pl, "data");
		console.reset();
		EasyYAMLApi.setDebug(true);
		EasyYAMLApi.createFile(pl, "data");
		EasyYAMLApi.setDebug(false);
		EasyYAMLApi.deleteFile(pl, "data");
		String p = EYAM.prefix;
		// The enable message shows no "Returned message" line but the disable message does, so
		// lookups are logged only while debug is on, and the off message is looked up before debug
		// switches off. The later deleteFile logs nothing.
		assertLinesMatch(List.of(p + "Debug wurde von einem Plugin aktiviert!", p + "(Returned message: 'api.create.exists')",
				p + "(Versucht eine Datei zu erstellen die bereits exestiert: plugins/EasyYAMLApi/data.yml)",
				p + "(Returned message: 'api.debug.disabled')", p + "Debug wurde von einem Plugin deaktiviert!"),
				console().lines().toList());
		assertFalse(new File(folder, "data.yml").exists());
	}

	@Test
	void setDataTypeChangesTheFileTypeButNotMessagesYml() throws Exception {
		Plugin pl = start();
		EasyYAMLApi.setDataType(".json");
		EasyYAMLApi.createFile(pl, "data");
		assertTrue(new File(folder, "data.json").isFile());
		// A file created with the changed type still gives no YAML config, while messages keep
		// coming from messages.yml.
		assertNull(EasyYAMLApi.getYAMLConfig(pl, "data"));
		assertEquals("Debug wurde von einem Plugin aktiviert!", EasyYAMLApiMessages.getMessage("api.debug.enabled"));
	}

	@Test
	void getMessageReadsMessagesYml() throws Exception {
		start();
		assertEquals("(Datei gespeichert: [arg1])", EasyYAMLApiMessages.getMessage("api.save.saved"));
		// An id missing from messages.yml gives this fixed fallback text rather than null.
		assertEquals("Error by getting this message!", EasyYAMLApiMessages.getMessage("api.none"));
	}

}
