package org.bukkit.command;

/**
 * Stand-in for Bukkit's plug-in command: runs its executor and, when that returns false, sends the
 * usage with "<command>" replaced by the label.
 */
public class PluginCommand extends Command {

	private CommandExecutor executor;

	public PluginCommand(String usage) {
		super(usage);
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	public void execute(CommandSender sender, String label, String[] args) {
		if ((executor == null || executor.onCommand(sender, this, label, args) == false) && usage != null) {
			sender.sendMessage(usage.replace("<command>", label));
		}
	}

}
