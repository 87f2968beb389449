/*
 * Plugin entry point whose static fields are shared by the whole API. onEnable stores this
 * instance in pl before EasyYAMLApiMessages.prepare resolves messages.yml under its data folder.
 * onDisable clears active, after which API operations return false or null.
 */
package de.priroto.easyyamlapi;

import de.priroto.easyyamlapi.utils.COMMAND_vitalcheck;
import de.priroto.easyyamlapi.utils.EasyYAMLApiMessages;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class EYAM extends JavaPlugin {
	
	public static String prefix = "§7[§2EasyYAMLApi§7] ";
	
	public static boolean active = true;

	public static boolean debug = false;
	
	public static Plugin pl = null;
	
	public void onEnable(){
		// Set first because prepare and getMessage resolve messages.yml through pl.
		pl = this;
		EasyYAMLApiMessages.prepare();
		getCommand("vitalcheck").setExecutor(new COMMAND_vitalcheck());
		Bukkit.getConsoleSender().sendMessage(prefix + "§2Die API wurde geladen und kann nun genutzt werden!");
	}
	
	public void onDisable(){
		Bukkit.getConsoleSender().sendMessage(prefix + "§2Die API wurde entladen und kann nun nichtmehr genutzt werden!");
		active = false;
	}

}
