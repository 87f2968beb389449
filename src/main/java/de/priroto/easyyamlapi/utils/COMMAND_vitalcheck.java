/*
 * Console or player command that probes the API by feeding it null arguments.
 */
package de.priroto.easyyamlapi.utils;

import de.priroto.easyyamlapi.EYAM;
import de.priroto.easyyamlapi.api.EasyYAMLApi;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class COMMAND_vitalcheck implements CommandExecutor{
	
	/*
	 * Schaltet Debug ein und ruft jede API-Methode mit null-Werten auf.
	 */
	
	@Override
	public boolean onCommand(CommandSender cs, Command cmd, String label, String[] args) {
		
		// Set directly instead of through setDebug, so no "debug enabled" message is printed, and
		// debug stays on after the command.
		EYAM.debug = true;
		
		EasyYAMLApi.createFile(null, null);
		EasyYAMLApi.deleteFile(null, null);
		EasyYAMLApi.save(null, null, null);
		EasyYAMLApi.getFile(null, null);
		EasyYAMLApi.getYAMLConfig(null, null);
		// Returning false makes Bukkit show the command's usage text.
		return false;
	}

}
