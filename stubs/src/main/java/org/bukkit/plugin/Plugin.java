package org.bukkit.plugin;

import java.io.File;

/**
 * Stand-in for Bukkit's plug-in: only the member that the plug-in calls.
 */
public interface Plugin {

	File getDataFolder();

}
