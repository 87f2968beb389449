package org.bukkit;

import org.bukkit.command.CommandSender;

/**
 * Stand-in for the Bukkit server API: the console prints each message on standard output.
 */
public final class Bukkit {

	private static final CommandSender console = message -> System.out.println(message);

	public static CommandSender getConsoleSender() {
		return console;
	}

}
