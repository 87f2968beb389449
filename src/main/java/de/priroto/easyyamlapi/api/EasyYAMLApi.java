/*
 * Static facade for other plugins: every method forwards unchanged to the same-named
 * EasyYAMLApiMethods method, except setDataType, which forwards to setFormat. Files are addressed
 * by a plugin and a bare name; the path is built from that plugin's data folder and the shared
 * format template.
 */
package de.priroto.easyyamlapi.api;

import de.priroto.easyyamlapi.utils.EasyYAMLApiMethods;

import java.io.File;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public class EasyYAMLApi {

	public static boolean exists(Plugin pl, String name) {
		return EasyYAMLApiMethods.exists(pl, name);
	}

	public static void createFile(Plugin pl, String name) {
		EasyYAMLApiMethods.createFile(pl, name);
	}

	public static void deleteFile(Plugin pl, String name) {
		EasyYAMLApiMethods.deleteFile(pl, name);
	}

	public static File getFile(Plugin pl, String name) {
		return EasyYAMLApiMethods.getFile(pl, name);
	}

	public static YamlConfiguration getYAMLConfig(Plugin pl, String name) {
		return EasyYAMLApiMethods.getYAMLConfig(pl, name);
	}

	public static void setDebug(boolean to) {
		EasyYAMLApiMethods.setDebug(to);
	}
	
	/**
	 * Swaps the ".yml" extension in the path template, e.g. ".json" makes getYAMLConfig return
	 * null for every file.
	 */
	public static void setDataType(String format) {
		EasyYAMLApiMethods.setFormat(format);
	}

	public static void setEnabled(boolean to) {
		EasyYAMLApiMethods.setEnabled(to);
	}

	public static void save(Plugin pl, String name, YamlConfiguration cfg) {
		EasyYAMLApiMethods.save(pl, name, cfg);
	}
	
}
