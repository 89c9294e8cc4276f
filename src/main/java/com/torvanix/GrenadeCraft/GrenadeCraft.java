/*
 * Sets up the plugin on enable: it fills in missing config defaults, registers the thrower and the
 * listener as event handlers, looks up WorldGuard, binds the grenade command to its executor, and
 * connects to a Vault economy. The config step runs first, so the EconomyUse check at the end of
 * enable reads the defaults just written. The wg and econ fields are package-visible for the other
 * classes to use. econ stays null when no economy provider is found, and wg is null when no plugin
 * named WorldGuard is loaded.
 */
package com.torvanix.GrenadeCraft;

import com.sk89q.worldguard.bukkit.WorldGuardPlugin;

import java.util.logging.Level;
import java.util.logging.Logger;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Server;
import org.bukkit.configuration.Configuration;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class GrenadeCraft extends JavaPlugin {
	WorldGuardPlugin wg;
	Economy econ;
	/**
	 * Built with this plugin during construction, before onEnable runs; onEnable registers this
	 * same instance for events.
	 */
	private final GrenadeCraftThrower gt = new GrenadeCraftThrower(this);
	private GrenadeCraftCE GCCE;

	@Override
	public void onEnable() {
		grenadeCraftConfig();
		Server server = this.getServer();
		PluginManager pm = server.getPluginManager();
		pm.registerEvents(this.gt, this);
		pm.registerEvents(new GrenadeCraftListener(this), this);
		this.wg = (WorldGuardPlugin) pm.getPlugin("WorldGuard");
		this.GCCE = new GrenadeCraftCE(this);
		this.getCommand("grenade").setExecutor(this.GCCE);
		// setupEconomy always runs first, so econ is filled whenever a provider exists, even when
		// EconomyUse is false. The plugin is disabled only when that lookup fails and EconomyUse
		// is true, and a missing EconomyUse key counts as true.
		if (!setupEconomy() && this.getConfig().getBoolean("EconomyUse", true)) {
			this.getLogger().log(Level.SEVERE, "EconomyUse is true, but Vault has no economy: GrenadeCraft is disabled");
			pm.disablePlugin(this);
		}
	}

	@Override
	public void onDisable() {
	}

	private void grenadeCraftConfig() {
		Logger logger = this.getLogger();
		Configuration config = this.getConfig();
		String version = this.getDescription().getVersion();
		// A missing ConfigVersion yields the fallback string, so a new config file is treated as
		// out of date and receives every default below.
		String configversion = config.getString("ConfigVersion", "bla");
		// Defaults are added only when the stored version differs from the plugin's. Each key is
		// written only if absent, so values the server owner set survive an upgrade. A key missing
		// from a file whose version already matches is not added back.
		if (!configversion.equals(version)) {
			config.set("ConfigVersion", version);
			if(!config.contains("SneakingOnly"))config.set("SneakingOnly", true);
			if(!config.contains("EconomyUse"))config.set("EconomyUse", true);
			if(!config.contains("EconomyAmountCustomgrenade"))config.set("EconomyAmountCustomgrenade", 5.0);
			if(!config.contains("EconomyAmountEgg"))config.set("EconomyAmountEgg", 5.0);
			if(!config.contains("EconomyAmountSnowball"))config.set("EconomyAmountSnowball", 5.0);
			if(!config.contains("EconomyAmountFireCharge"))config.set("EconomyAmountFireCharge", 5.0);
			if(!config.contains("CustomgrenadeMaterial"))config.set("CustomgrenadeMaterial", 337);
			if(!config.contains("CustomgrenadeEffect"))config.set("CustomgrenadeEffect", 15);
			if(!config.contains("CustomgrenadeEffectDuration"))config.set("CustomgrenadeEffectDuration", 5 * 60);
			if(!config.contains("CustomgrenadeEffectPower"))config.set("CustomgrenadeEffectPower", 1);
			if(!config.contains("CustomgrenadeEffectDelay"))config.set("CustomgrenadeEffectDelay", 60L);
			if(!config.contains("CustomgrenadeEffectArea"))config.set("CustomgrenadeEffectArea", 7);
			if(!config.contains("CustomgrenadeEffectInAirTime"))config.set("CustomgrenadeEffectInAirTime", 120L);
			if(!config.contains("EggExplosionDelay"))config.set("EggExplosionDelay", 60L);
			if(!config.contains("EggExplosionPower"))config.set("EggExplosionPower", 2F);
			if(!config.contains("EggExplosionFire"))config.set("EggExplosionFire", false);
			if(!config.contains("EggExplosionInWG-Protection"))config.set("EggExplosionInWG-Protection", false);
			if(!config.contains("SnowballThunderDelay"))config.set("SnowballThunderDelay", 60L);
			if(!config.contains("FireChargeFireDelay"))config.set("FireChargeFireDelay", 60L);
			if(!config.contains("DurabilityUse"))config.set("DurabilityUse", true);
			if(!config.contains("CustomgrenadeSpeedPower"))config.set("CustomgrenadeSpeedPower", 1);
			if(!config.contains("CustomgrenadeSlownessPower"))config.set("CustomgrenadeSlownessPower", 1);
			if(!config.contains("CustomgrenadeHastePower"))config.set("CustomgrenadeHastePower", 1);
			if(!config.contains("CustomgrenadeMiningFatiguePower"))config.set("CustomgrenadeMiningFatiguePower", 1);
			if(!config.contains("CustomgrenadeSrengthPower"))config.set("CustomgrenadeSrengthPower", 1);
			if(!config.contains("CustomgrenadeInstantHealPower"))config.set("CustomgrenadeInstantHealPower", 1);
			if(!config.contains("CustomgrenadeInstantDamagePower"))config.set("CustomgrenadeInstantDamagePower", 1);
			if(!config.contains("CustomgrenadeJumpBoostPower"))config.set("CustomgrenadeJumpBoostPower", 1);
			if(!config.contains("CustomgrenadeNauseaPower"))config.set("CustomgrenadeNauseaPower", 1);
			if(!config.contains("CustomgrenadeRegenerationPower"))config.set("CustomgrenadeRegenerationPower", 1);
			if(!config.contains("CustomgrenadeResistancePower"))config.set("CustomgrenadeResistancePower", 1);
			if(!config.contains("CustomgrenadeFireResistancePower"))config.set("CustomgrenadeFireResistancePower", 1);
			if(!config.contains("CustomgrenadeWaterBreathingPower"))config.set("CustomgrenadeWaterBreathingPower", 1);
			if(!config.contains("CustomgrenadeInvisibilityPower"))config.set("CustomgrenadeInvisibilityPower", 1);
			if(!config.contains("CustomgrenadeBlindnessPower"))config.set("CustomgrenadeBlindnessPower", 1);
			if(!config.contains("CustomgrenadeNightVisionPower"))config.set("CustomgrenadeNightVisionPower", 1);
			if(!config.contains("CustomgrenadeHungerPower"))config.set("CustomgrenadeHungerPower", 1);
			if(!config.contains("CustomgrenadeWeaknessPower"))config.set("CustomgrenadeWeaknessPower", 1);
			if(!config.contains("CustomgrenadePoisonPower"))config.set("CustomgrenadePoisonPower", 1);
			// Setting a key to null deletes it, so EconomyAmountCostumgrenade is removed from the
			// config on each version change.
			config.set("EconomyAmountCostumgrenade", null);
			// The file is written to disk only on this update path; a matching version leaves it
			// untouched.
			this.saveConfig();
			logger.log(Level.INFO, "Config updated to " + version);
		}
		logger.log(Level.INFO, "Config loaded");
	}
	
	/**
	 * Returns true only when a plugin named Vault is loaded and the services manager has an
	 * Economy provider registered, and it stores that provider in econ as a side effect. If either
	 * step finds nothing, it returns false and leaves econ unchanged.
	 */
	private boolean setupEconomy() {
        if (getServer().getPluginManager().getPlugin("Vault") == null) {
            return false;
        }
        RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
        if (rsp == null) {
            return false;
        }
        econ = rsp.getProvider();
        return econ != null;
    }
}
