// Stand-in for a living entity: it keeps the potion effects it is given (they don't wear off here).
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.potion.PotionEffect;

public class LivingEntity extends Entity {
	private final List<PotionEffect> effects = new ArrayList<>();

	public LivingEntity(Location location) {
		super(location);
	}

	/**
	 * This stub always adds the effect and returns true; Bukkit keeps an active effect of the same
	 * type unless forced, and returns false.
	 */
	public boolean addPotionEffect(PotionEffect effect) {
		effects.add(effect);
		getWorld().record(this + " got " + effect);
		return true;
	}

	public List<PotionEffect> getActivePotionEffects() {
		return effects;
	}
}
