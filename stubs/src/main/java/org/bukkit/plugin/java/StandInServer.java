/*
 * Each plug-in is enabled inside load, right after its own plugin.yml is read, so it runs before
 * the next one loads. A Bukkit server instead loads all plug-ins first and enables them
 * afterwards.
 */
package org.bukkit.plugin.java;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bspfsystems.yamlconfiguration.configuration.ConfigurationSection;
import org.bspfsystems.yamlconfiguration.file.YamlConfiguration;
import org.bukkit.Bukkit;
import org.bukkit.command.PluginCommand;

/**
 * Stand-in for the Minecraft server: loads plug-in jars or class folders from their plugin.yml in
 * the order given, enables them, runs console commands from standard input and, on "stop" or the
 * end of input, disables them in reverse order.
 */
public class StandInServer {

	private final List<JavaPlugin> plugins = new ArrayList<>();

	private final Map<String, PluginCommand> commands = new HashMap<>();

	// Each plug-in's loader asks the one before it first, so later plug-ins see earlier ones.
	private ClassLoader loader = StandInServer.class.getClassLoader();

	public JavaPlugin load(File file) throws Exception {
		URLClassLoader pluginLoader = new URLClassLoader(new URL[] { file.toURI().toURL() }, loader);
		loader = pluginLoader;
		YamlConfiguration description;
		try (Reader reader = new InputStreamReader(pluginLoader.findResource("plugin.yml").openStream(), StandardCharsets.UTF_8)) {
			description = YamlConfiguration.loadConfiguration(reader);
		}
		JavaPlugin plugin = (JavaPlugin) pluginLoader.loadClass(description.getString("main")).getDeclaredConstructor().newInstance();
		plugin.dataFolder = new File("plugins", description.getString("name"));
		ConfigurationSection section = description.getConfigurationSection("commands");
		if (section != null) {
			for (String name : section.getKeys(false)) {
				PluginCommand command = new PluginCommand(section.getString(name + ".usage"));
				plugin.commands.put(name, command);
				commands.put(name, command);
			}
		}
		plugins.add(plugin);
		plugin.onEnable();
		return plugin;
	}

	public void dispatch(String line) {
		String[] words = line.trim().replaceFirst("^/", "").split("\\s+");
		PluginCommand command = commands.get(words[0]);
		if (command == null) {
			Bukkit.getConsoleSender().sendMessage("Unknown command: " + words[0]);
			return;
		}
		command.execute(Bukkit.getConsoleSender(), words[0], Arrays.copyOfRange(words, 1, words.length));
	}

	public void stop() {
		for (int i = plugins.size() - 1; i >= 0; i--) {
			plugins.get(i).onDisable();
		}
	}

	public static void main(String[] args) throws Exception {
		StandInServer server = new StandInServer();
		for (String arg : args) {
			server.load(new File(arg));
		}
		BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = console.readLine()) != null && line.trim().equals("stop") == false) {
			if (line.isBlank() == false) {
				server.dispatch(line);
			}
		}
		server.stop();
	}

}
