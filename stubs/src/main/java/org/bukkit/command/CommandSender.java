package org.bukkit.command;

/**
 * Stand-in for Bukkit's command sender: only the member that the plug-in calls.
 */
public interface CommandSender {

	void sendMessage(String message);

}
