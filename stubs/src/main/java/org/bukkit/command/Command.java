package org.bukkit.command;

/**
 * Stand-in for Bukkit's command: holds the usage text from plugin.yml.
 */
public abstract class Command {

	protected final String usage;

	protected Command(String usage) {
		this.usage = usage;
	}

}
