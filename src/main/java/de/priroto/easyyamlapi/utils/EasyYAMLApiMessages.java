/*
 * Reads and writes the API's own console texts in messages.yml inside the EYAM plugin's data
 * folder. It keeps its own format template and its own exists, getFile, getYAMLConfig, createFile
 * and replaceString, none of which call getMessage. EasyYAMLApiMethods calls getMessage from its
 * debug branches, so a message lookup never starts another lookup. prepare must run once at
 * startup so that the file and its default keys exist. The save in prepare goes through
 * EasyYAMLApi.getFile, which uses EasyYAMLApiMethods' format rather than this class's.
 */
package de.priroto.easyyamlapi.utils;

import de.priroto.easyyamlapi.EYAM;
import de.priroto.easyyamlapi.api.EasyYAMLApi;

import java.io.File;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public class EasyYAMLApiMessages {

	/**
	 * Template with [PluginDataFolder] replaced by the data folder path and [NAME] by the name,
	 * e.g. "plugins/Shop" and "messages" give "plugins/Shop/messages.yml" with a "/" separator.
	 */
	public static String format = "[PluginDataFolder]" + File.separator + "[NAME].yml";
	
	/**
	 * Reloads messages.yml from disk on each call, so edited texts apply at once. It never returns
	 * null: a missing or empty key yields a fixed error text, so callers can always chain
	 * replace("[arg1]", ...).
	 */
	public static String getMessage(String id) {
		YamlConfiguration cfg = getYAMLConfig(EYAM.pl, "messages");
		if (cfg != null) {
			String got = cfg.getString(id);
			if (got != null && got.isEmpty() == false) {
				if (EYAM.debug) {
					Bukkit.getConsoleSender().sendMessage(EYAM.prefix + "(Returned message: '" + id + "')");
				}
				return got;
			} else {
				if (EYAM.debug) {
					Bukkit.getConsoleSender().sendMessage(EYAM.prefix + "(Message is not defined: '" + id + "')");
				}
				return "Error by getting this message!";
			}
		} else {
			// Printed even when debug is off.
			Bukkit.getConsoleSender().sendMessage(EYAM.prefix + "(File cannot be found 'messages.yml')");
			return "Error by getting this message! File!";
		}
	}

	/**
	 * Returns true whether or not the key was already defined; false when messages.yml cannot be
	 * loaded or saved.
	 */
	public static boolean setMessage(String id, String message) {
		YamlConfiguration cfg = getYAMLConfig(EYAM.pl, "messages");
		if (cfg == null) {
			Bukkit.getConsoleSender().sendMessage(EYAM.prefix + "(File cannot be found 'messages.yml')");
			return false;
		}
		// Read before the overwrite so the debug text can say whether the key already had a value.
		String got = cfg.getString(id);
		cfg.set(id, message);
		try {
			cfg.save(getFile(EYAM.pl, "messages"));
		} catch (IOException e) {
			Bukkit.getConsoleSender().sendMessage("(Fehler beim Speichern von: 'message.yml')");
			e.printStackTrace();
			return false;
		}
		if (got != null && got.isEmpty() == false) {
			if (EYAM.debug) {
				Bukkit.getConsoleSender().sendMessage(EYAM.prefix + "(Message '" + id + "' was set to '" + message + "')");
			}
			return true;
		} else {
			if (EYAM.debug) {
				Bukkit.getConsoleSender().sendMessage(EYAM.prefix + "(Message '" + id + "'was not defined but set to : '" + message + "')");
			}
			return true;
		}
	}

	/**
	 * Must run after EYAM.pl is set. The file is created first because getYAMLConfig returns null
	 * for a missing file; if it cannot be created, createFile reports it and no defaults are
	 * written. addDefault keeps values already in the file; copyDefaults(true) writes
	 * only the missing keys on save. Callers replace "[arg1]" with the file path.
	 */
	public static void prepare() {
		EasyYAMLApiMessages.createFile(EYAM.pl, "messages");
		YamlConfiguration cfg = EasyYAMLApiMessages.getYAMLConfig(EYAM.pl, "messages");
		if (cfg == null) {
			return;
		}
		cfg.addDefault("api.fail.disabled", "Das Plugin [arg1] hat versucht auf die API zuzugreifen jedoch ist diese deaktiviert!");
		cfg.addDefault("api.debug.disabled", "Debug wurde von einem Plugin deaktiviert!");
		cfg.addDefault("api.debug.enabled", "Debug wurde von einem Plugin aktiviert!");
		cfg.addDefault("api.plugin.disabled", "Die API wurde von einem Plugin deaktiviert!");
		cfg.addDefault("api.plugin.enabled", "Die API wurde von einem Plugin aktiviert!");
		cfg.addDefault("api.create.exists", "(Versucht eine Datei zu erstellen die bereits exestiert: [arg1])");
		cfg.addDefault("api.create.failed", "(Fehler beim erstellen von: [arg1])");
		cfg.addDefault("api.create.created", "(Datei erstellt: [arg1])");
		cfg.addDefault("api.delete.exists", "(Versucht eine Datei zu entfernen die nicht exestiert: [arg1])");
		cfg.addDefault("api.delete.deleted", "(Datei entfernt: [arg1])");
		cfg.addDefault("api.getFile.exists", "(Versucht eine Datei zu bekommen die nicht exestiert: [arg1])");
		cfg.addDefault("api.getFile.returned", "(Datei zurückgegeben: [arg1])");
		cfg.addDefault("api.getYAMLConfig.exists", "(Versucht eine YAMLConfig zu bekommen die nicht exestiert: [arg1])");
		cfg.addDefault("api.getYAMLConfig.returned", "(YAMLConfig zurückgegeben: [arg1])");
		cfg.addDefault("api.getYAMLConfig.format", "(Versucht eine YAMLConfig zu bekommen jedoch ist das Format nicht .yml: [arg1])");
		cfg.addDefault("api.save.exists", "(Versucht eine Datei zu speichern die nicht exestiert: [arg1])");
		cfg.addDefault("api.save.saved", "(Datei gespeichert: [arg1])");
		cfg.addDefault("api.save.failed", "(Fehler beim Speichern von: [arg1])");
		cfg.options().copyDefaults(true);
		try {
			// Resolved with EasyYAMLApiMethods.format, so both templates must match for this save
			// to find the file just created.
			cfg.save(EasyYAMLApi.getFile(EYAM.pl, "messages"));
		} catch (IOException e) {
			Bukkit.getConsoleSender().sendMessage("(Fehler beim Speichern von: 'message.yml')");
			e.printStackTrace();
		}
	}

	/**
	 * Returns a freshly loaded config only when the API is active, the file exists and the
	 * template contains ".yml". In every other case it returns null.
	 */
	public static YamlConfiguration getYAMLConfig(Plugin pl, String name) {
		if (EYAM.active) {
			if (exists(pl, name)) {
				if (format.contains(".yml")) {
					YamlConfiguration config = YamlConfiguration.loadConfiguration(getFile(pl, name));
					if (EYAM.debug) {

					}
					return config;
				} else {
					if (EYAM.debug) {

					}
					return null;
				}
			} else {
				if (EYAM.debug) {

				}
				return null;
			}
		} else {
			if (EYAM.debug) {

			}
			return null;
		}
	}

	public static File getFile(Plugin pl, String name) {
		if (EYAM.active) {
			if (exists(pl, name)) {
				// The path is rebuilt after the existence check, and the File object is created
				// without touching disk.
				File file = new File(replaceString(pl, name));
				if (EYAM.debug) {

				}
				return file;
			} else {
				if (EYAM.debug) {

				}
				return null;
			}
		} else {
			if (EYAM.debug) {

			}
			return null;
		}
	}

	/**
	 * Returns false whenever the API is inactive, without resolving the path.
	 */
	public static boolean exists(Plugin pl, String name) {
		if (EYAM.active) {
			File file = new File(replaceString(pl, name));
			if (file.exists()) {
				return true;
			} else {
				return false;
			}
		} else {
			if (EYAM.debug) {

			}
			return false;
		}
	}

	/**
	 * Prints a red console warning for a null plugin or a null or empty name, then fills the
	 * template.
	 */
	public static String replaceString(Plugin pl, String name) {
		if (pl == null) {
			Bukkit.getConsoleSender().sendMessage("§cPL was null!");
		}
		if (name == null || name.isEmpty()) {
			Bukkit.getConsoleSender().sendMessage("§cNAME was null!");
		}
		return format.replace("[PluginDataFolder]", pl.getDataFolder().getPath()).replace("[NAME]", name);
	}

	/**
	 * Creates an empty file only if none exists. An IOException is printed even when debug is off.
	 */
	public static void createFile(Plugin pl, String name) {
		if (EYAM.active) {
			if (exists(pl, name) == false) {
				File file = new File(replaceString(pl, name));
				// createNewFile throws when the parent directory is missing, so the folders are
				// made first.
				file.getParentFile().mkdirs();
				boolean fail = false;
				try {
					file.createNewFile();
				} catch (IOException e) {
					Bukkit.getConsoleSender().sendMessage("(Fehler beim erstellen von: " + replaceString(pl, name) + ")");
					e.printStackTrace();
					fail = true;
				}
				if (fail == false) {
					if (EYAM.debug) {

					}
				}
			} else {
				if (EYAM.debug) {

				}
			}
		} else {
			if (EYAM.debug) {

			}
		}
	}

}
