/*
 * Handles the grenade command for players: it reads a grenade type, an amount and an optional
 * effect number, then adds a matching item stack to the sender's inventory. Every grenade item
 * carries a set damage value. Eggs, snowballs and fire charges use a fixed value, while custom
 * grenades use a configured material and a value offset by the effect number. Returning false
 * makes Bukkit show the command's usage text.
 */
package com.torvanix.GrenadeCraft;

import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class GrenadeCraftCE implements CommandExecutor {
	private GrenadeCraft plugin;

	public GrenadeCraftCE(GrenadeCraft plugin) {
		this.plugin = plugin;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		// Under any other label nothing is done and true is returned, so no usage text appears.
		if (commandLabel.equalsIgnoreCase("grenade")) {
			// A sender that is not a player gets no message and no usage text.
			if (!(sender instanceof Player)) {
				return true;
			}
			
			// Only two or three arguments are accepted: type, amount and an optional effect
			// number.
			if(args.length < 2) return false;
			if(args.length > 3) return false;
			
			Player player = (Player) sender;
			int amount = 0;
			try{
				amount = Integer.parseInt(args[1]);
			}catch(NumberFormatException nfe){
				player.sendMessage(args[1] + " isn't a Number..");
				return false;
			}
			
			// With three arguments only the egg, snowball and custom types match. A fire-charge
			// request with an effect number falls through to return false.
			if(args.length == 3){
				int effect = 0;
				try{
					effect = Integer.parseInt(args[2]);
				}catch(NumberFormatException nfe){
					player.sendMessage(args[2] + " isn't a Number..");
					return false;
				}
				if(args[0].equalsIgnoreCase("egg") || args[0].equalsIgnoreCase("he") || args[0].equalsIgnoreCase("eggs")){
					player.getInventory().addItem(new ItemStack(Material.EGG, amount, (short) 25565));
					player.sendMessage("You were given some Egg-Grenades");
					return true;
				}
				if(args[0].equalsIgnoreCase("snowball") || args[0].equalsIgnoreCase("flash") ||args[0].equalsIgnoreCase("snow") || args[0].equalsIgnoreCase("snow_ball")){
					player.getInventory().addItem(new ItemStack(Material.SNOW_BALL, amount, (short) 25565));
					player.sendMessage("You were given some Snowball-Grenades");
					return true;
				}
				if(args[0].equalsIgnoreCase("custom") || args[0].equalsIgnoreCase("customgrenade") || args[0].equalsIgnoreCase("costum")){
					// The damage value is 25559 plus the given effect, so effect 3 gives 25562.
					// The material id is read from CustomgrenadeMaterial.
					player.getInventory().addItem(new ItemStack(Material.getMaterial(plugin.getConfig().getInt("CustomgrenadeMaterial")), amount, (short) (25559 + effect)));
					player.sendMessage("You were given some Custom-Grenades");
					return true;
				}
			}
			
			if(args.length == 2){
				if(args[0].equalsIgnoreCase("egg") || args[0].equalsIgnoreCase("he") || args[0].equalsIgnoreCase("eggs")){
					player.getInventory().addItem(new ItemStack(Material.EGG, amount, (short) 25565));
					player.sendMessage("You were given some Egg-Grenades");
					return true;
				}
				if(args[0].equalsIgnoreCase("snowball") || args[0].equalsIgnoreCase("flash") ||args[0].equalsIgnoreCase("snow") || args[0].equalsIgnoreCase("snow_ball")){
					player.getInventory().addItem(new ItemStack(Material.SNOW_BALL, amount, (short) 25565));
					player.sendMessage("You were given some Snowball-Grenades");
					return true;
				}
				if(args[0].equalsIgnoreCase("firecharge") || args[0].equalsIgnoreCase("fire") || args[0].equalsIgnoreCase("charge") || args[0].equalsIgnoreCase("fire_charge")){
					player.getInventory().addItem(new ItemStack(Material.FIREBALL, amount, (short) 25565));
					player.sendMessage("You were given some FireCharge-Grenades");
					return true;
				}
				if(args[0].equalsIgnoreCase("custom") || args[0].equalsIgnoreCase("customgrenade") || args[0].equalsIgnoreCase("costum")){
					// Without an effect argument, the CustomgrenadeEffect config value supplies
					// the offset instead.
					player.getInventory().addItem(new ItemStack(Material.getMaterial(plugin.getConfig().getInt("CustomgrenadeMaterial")), amount, (short) (25559 + plugin.getConfig().getInt("CustomgrenadeEffect"))));
					player.sendMessage("You were given some Custom-Grenades");
					return true;
				}
			}
			// An unrecognised type name ends here and shows the usage text.
			return false;
		}
		return true;
	}
}
