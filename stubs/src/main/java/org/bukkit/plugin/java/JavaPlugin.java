/*
 * Here the plug-in can be created through any class loader, unlike Bukkit, whose JavaPlugin
 * constructor throws unless a plug-in class loader loaded it.
 */
package org.bukkit.plugin.java;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;

/**
 * Stand-in for Bukkit's JavaPlugin; StandInServer sets its data folder and commands.
 */
public abstract class JavaPlugin implements Plugin {

	File dataFolder;

	final Map<String, PluginCommand> commands = new HashMap<>();

	public void onEnable() {
	}

	public void onDisable() {
	}

	@Override
	public File getDataFolder() {
		return dataFolder;
	}

	public PluginCommand getCommand(String name) {
		return commands.get(name);
	}

}
