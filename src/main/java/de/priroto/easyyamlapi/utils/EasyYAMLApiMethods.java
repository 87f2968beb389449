/*
 * Core of the facade: each operation checks its plugin and name, then the EYAM.active flag, then
 * whether the resolved file exists, and only then acts. With EYAM.debug on, every branch prints a
 * text from EasyYAMLApiMessages.getMessage with "[arg1]" replaced by the path. A null plugin or a
 * null or empty name makes each operation return early with no effect. getFile, getYAMLConfig,
 * save and deleteFile only work on files that already exist, so createFile must come first. The
 * mutable format template is shared by all path lookups here.
 */
package de.priroto.easyyamlapi.utils;

import de.priroto.easyyamlapi.EYAM;

import java.io.File;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public class EasyYAMLApiMethods {

	/**
	 * Same default as the copy in EasyYAMLApiMessages, but only this one is replaced by setFormat.
	 */
	public static String format = "[PluginDataFolder]" + File.separator + "[NAME].yml";

	/**
	 * Also true when the path names a directory, since File.exists does not distinguish.
	 */
	public static boolean exists(Plugin pl, String name) {
		if (EYAM.active) {
			// Guards against new File(null), which throws NullPointerException.
			if (replaceString(pl, name) == null) {
				return false;
			}
			File file = new File(replaceString(pl, name));
			if (file.exists()) {
				return true;
			} else {
				return false;
			}
		} else {
			if (EYAM.debug) {
				Bukkit.getConsoleSender().sendMessage(EYAM.prefix + EasyYAMLApiMessages.getMessage("api.fail.disabled"));
				// The path may be null here and is then printed as "null".
				Bukkit.getConsoleSender().sendMessage(EYAM.prefix + "(Exists: " + replaceString(pl, name) + ")");
			}
			return false;
		}
	}

	/**
	 * Reports nothing to the caller; the outcome is visible only in debug output. An existing file
	 * is left untouched.
	 */
	public static void createFile(Plugin pl, String name) {
		if (pl == null || name == null || name.isEmpty()) {
			if (EYAM.debug) {
				Bukkit.getConsoleSender().sendMessage(EYAM.prefix + "Variable 'Plugin' or 'Name' is null!");
				Bukkit.getConsoleSender().sendMessage(EYAM.prefix + "(Create File: " + pl + name + ")");
			}
			return;
		} else {
			if (EYAM.active) {
				if (exists(pl, name) == false) {
					File file = new File(replaceString(pl, name));
					// Folders are made first so names like "players/abc" create a subfolder
					// instead of failing.
					file.getParentFile().mkdirs();
					boolean fail = false;
					try {
						file.createNewFile();
					} catch (IOException e) {
						if (EYAM.debug) {
							Bukkit.getConsoleSender().sendMessage(EYAM.prefix
									+ EasyYAMLApiMessages.getMessage("api.create.failed").replace("[arg1]", replaceString(pl, name)));
							e.printStackTrace();
							fail = true;
						}
					}
					if (fail == false) {
						if (EYAM.debug) {
							Bukkit.getConsoleSender().sendMessage(EYAM.prefix
									+ EasyYAMLApiMessages.getMessage("api.create.created").replace("[arg1]", replaceString(pl, name)));
						}
					}
				} else {
					if (EYAM.debug) {
						Bukkit.getConsoleSender().sendMessage(EYAM.prefix
								+ EasyYAMLApiMessages.getMessage("api.create.exists").replace("[arg1]", replaceString(pl, name)));
					}
				}
			} else {
				if (EYAM.debug) {
					Bukkit.getConsoleSender().sendMessage(EYAM.prefix + EasyYAMLApiMessages.getMessage("api.fail.disabled"));
					Bukkit.getConsoleSender().sendMessage(EYAM.prefix + "(Create File: " + replaceString(pl, name) + ")");
				}
			}
		}
	}

	/**
	 * getFile repeats the existence check, so with debug on its "returned" text is printed before
	 * the "deleted" text.
	 */
	public static void deleteFile(Plugin pl, String name) {
		if (pl == null || name == null || name.isEmpty()) {
			if (EYAM.debug) {
				Bukkit.getConsoleSender().sendMessage(EYAM.prefix + "Variable 'Plugin' or 'Name' is null!");
				Bukkit.getConsoleSender().sendMessage(EYAM.prefix + "(Delete File: " + pl + name + ")");
			}
			return;
		} else {
			if (EYAM.active) {
				if (exists(pl, name)) {
					File file = getFile(pl, name);
					file.delete();
					if (EYAM.debug) {
						Bukkit.getConsoleSender().sendMessage(EYAM.prefix
								+ EasyYAMLApiMessages.getMessage("api.delete.deleted").replace("[arg1]", replaceString(pl, name)));
					}
				} else {
					if (EYAM.debug) {
						Bukkit.getConsoleSender().sendMessage(EYAM.prefix
								+ EasyYAMLApiMessages.getMessage("api.delete.exists").replace("[arg1]", replaceString(pl, name)));
					}
				}
			} else {
				if (EYAM.debug) {
					Bukkit.getConsoleSender().sendMessage(EYAM.prefix + EasyYAMLApiMessages.getMessage("api.fail.disabled"));
					Bukkit.getConsoleSender().sendMessage(EYAM.prefix + "(Delete File: " + replaceString(pl, name) + ")");
				}
			}
		}
	}

	/**
	 * Returns null for a missing file, a disabled API or bad arguments, so callers must null-check
	 * it.
	 */
	public static File getFile(Plugin pl, String name) {
		if (pl == null || name == null || name.isEmpty()) {
			if (EYAM.debug) {
				Bukkit.getConsoleSender().sendMessage(EYAM.prefix + "Variable 'Plugin' or 'Name' is null!");
				Bukkit.getConsoleSender().sendMessage(EYAM.prefix + "(Get file: " + pl + name + ")");
			}
			return null;
		} else {
			if (EYAM.active) {
				if (exists(pl, name)) {
					File file = new File(replaceString(pl, name));
					if (EYAM.debug) {
						Bukkit.getConsoleSender().sendMessage(EYAM.prefix
								+ EasyYAMLApiMessages.getMessage("api.getFile.returned").replace("[arg1]", replaceString(pl, name)));
					}
					return file;
				} else {
					if (EYAM.debug) {
						Bukkit.getConsoleSender().sendMessage(EYAM.prefix
								+ EasyYAMLApiMessages.getMessage("api.getFile.exists").replace("[arg1]", replaceString(pl, name)));
					}
					return null;
				}
			} else {
				if (EYAM.debug) {
					Bukkit.getConsoleSender().sendMessage(EYAM.prefix + EasyYAMLApiMessages.getMessage("api.fail.disabled"));
					Bukkit.getConsoleSender().sendMessage(EYAM.prefix + "(Get File: " + replaceString(pl, name) + ")");
				}
				return null;
			}
		}
	}

	/**
	 * Each call loads a new copy from disk, and edits persist only through save with the same
	 * plugin and name. It returns null for an existing file when the template lacks ".yml", e.g.
	 * after setDataType(".json").
	 */
	public static YamlConfiguration getYAMLConfig(Plugin pl, String name) {
		if (pl == null || name == null || name.isEmpty()) {
			if (EYAM.debug) {
				Bukkit.getConsoleSender().sendMessage(EYAM.prefix + "Variable 'Plugin' or 'Name' is null!");
				Bukkit.getConsoleSender().sendMessage(EYAM.prefix + "(Get YAMLConfig File: " + pl + name + ")");
			}
			return null;
		} else {
			if (EYAM.active) {
				if (exists(pl, name)) {
					if (format.contains(".yml")) {
						// getFile repeats the existence check and, with debug on, adds its own
						// console line.
						YamlConfiguration config = YamlConfiguration.loadConfiguration(getFile(pl, name));
						if (EYAM.debug) {
							Bukkit.getConsoleSender().sendMessage(EYAM.prefix
									+ EasyYAMLApiMessages.getMessage("api.getYAMLConfig.returned").replace("[arg1]", replaceString(pl, name)));
						}
						return config;
					} else {
						if (EYAM.debug) {
							Bukkit.getConsoleSender().sendMessage(EYAM.prefix
									+ EasyYAMLApiMessages.getMessage("api.getYAMLConfig.format").replace("[arg1]", replaceString(pl, name)));
						}
						return null;
					}
				} else {
					if (EYAM.debug) {
						Bukkit.getConsoleSender().sendMessage(EYAM.prefix
								+ EasyYAMLApiMessages.getMessage("api.getYAMLConfig.exists").replace("[arg1]", replaceString(pl, name)));
					}
					return null;
				}
			} else {
				if (EYAM.debug) {
					Bukkit.getConsoleSender().sendMessage(EYAM.prefix + EasyYAMLApiMessages.getMessage("api.fail.disabled"));
					Bukkit.getConsoleSender().sendMessage(EYAM.prefix + "(Get FileConfiguration: " + replaceString(pl, name) + ")");
				}
				return null;
			}
		}
	}

	/**
	 * Overwrites an existing file with the full contents of cfg. A missing file is not created,
	 * and only a debug notice is printed.
	 */
	public static void save(Plugin pl, String name, YamlConfiguration cfg) {
		if (pl == null || name == null || name.isEmpty() || cfg == null) {
			if (EYAM.debug) {
				Bukkit.getConsoleSender().sendMessage(EYAM.prefix + "Variable 'Plugin' 'Name' or 'CFG' is null!");
				Bukkit.getConsoleSender().sendMessage(EYAM.prefix + "(Save File: " + pl + name + cfg + ")");
			}
			return;
		} else {
			if (EYAM.active) {
				if (exists(pl, name)) {
					File file = getFile(pl, name);
					boolean fail = false;
					try {
						cfg.save(file);
					} catch (IOException e) {
						if (EYAM.debug) {
							Bukkit.getConsoleSender().sendMessage(EYAM.prefix
									+ EasyYAMLApiMessages.getMessage("api.save.failed").replace("[arg1]", replaceString(pl, name)));
							e.printStackTrace();
						}
						// Set outside the debug block, so the "saved" text never follows a failed
						// save.
						fail = true;
					}
					if (fail == false) {
						if (EYAM.debug) {
							Bukkit.getConsoleSender().sendMessage(EYAM.prefix
									+ EasyYAMLApiMessages.getMessage("api.save.saved").replace("[arg1]", replaceString(pl, name)));
						}
					}
				} else {
					if (EYAM.debug) {
						Bukkit.getConsoleSender().sendMessage(EYAM.prefix
								+ EasyYAMLApiMessages.getMessage("api.save.exists").replace("[arg1]", replaceString(pl, name)));
					}
				}
			} else {
				if (EYAM.debug) {
					Bukkit.getConsoleSender().sendMessage(EYAM.prefix + EasyYAMLApiMessages.getMessage("api.fail.disabled"));
					Bukkit.getConsoleSender().sendMessage(EYAM.prefix + "(Save File: " + replaceString(pl, name) + ")");
				}
			}
		}
	}

	/**
	 * The notice is always printed, before the flag changes. So when debug is being enabled, the
	 * lookup still runs with the old value and getMessage adds no "(Returned message...)" line.
	 */
	public static void setDebug(boolean to) {
		if (to == true) {
			Bukkit.getConsoleSender().sendMessage(EYAM.prefix + EasyYAMLApiMessages.getMessage("api.debug.enabled"));
		} else {
			Bukkit.getConsoleSender().sendMessage(EYAM.prefix + EasyYAMLApiMessages.getMessage("api.debug.disabled"));
		}
		EYAM.debug = to;
	}

	public static void setEnabled(boolean to) {
		// While the API is inactive, getMessage cannot load messages.yml, so enabling sets the flag
		// before its message is read and disabling reads its message before the flag changes.
		if (to == true) {
			EYAM.active = to;
			Bukkit.getConsoleSender().sendMessage(EYAM.prefix + EasyYAMLApiMessages.getMessage("api.plugin.enabled"));
		} else {
			Bukkit.getConsoleSender().sendMessage(EYAM.prefix + EasyYAMLApiMessages.getMessage("api.plugin.disabled"));
		}
		// When enabling this repeats the earlier assignment; when disabling it is the only change.
		EYAM.active = to;
	}

	/**
	 * Returns null instead of throwing, and callers check for it before building a File. For
	 * example, the data folder "plugins/Shop" and the name "players/abc" give
	 * "plugins/Shop/players/abc.yml".
	 */
	public static String replaceString(Plugin pl, String name) {
		if (pl == null) {
			return null;
		}
		if (name == null || name.isEmpty()) {
			return null;
		} else {
			return format.replace("[PluginDataFolder]", pl.getDataFolder().getPath()).replace("[NAME]", name);
		}
	}

	/**
	 * The parameter shadows the field, so the final assignment names the class. The replace binds
	 * to the literal "[NAME].yml" before concatenation, so the result is the prefix, separator,
	 * "[NAME]" and the argument: ".json" gives "[PluginDataFolder]/[NAME].json", and "" drops the
	 * extension.
	 */
	public static void setFormat(String format) {
		format = "[PluginDataFolder]" + File.separator + "[NAME].yml".replace(".yml", format);
		Bukkit.getConsoleSender().sendMessage(EYAM.prefix + "Der Dateityp wurde von einem Plugin auf '" + format + "' gesetzt!");
		EasyYAMLApiMethods.format = format;
	}

}
