// Stand-in for Bukkit's potion effect types, in the order of Minecraft's effect ids 1 to 20.
package org.bukkit.potion;

public enum PotionEffectType {
	SPEED, SLOWNESS, HASTE, MINING_FATIGUE, STRENGTH, INSTANT_HEAL, INSTANT_DAMAGE, JUMP_BOOST, NAUSEA, REGENERATION,
	RESISTANCE, FIRE_RESISTANCE, WATER_BREATHING, INVISIBILITY, BLINDNESS, NIGHT_VISION, HUNGER, WEAKNESS, POISON, WITHER;

	public static PotionEffectType getById(int id) {
		return id >= 1 && id <= values().length ? values()[id - 1] : null;
	}
}
