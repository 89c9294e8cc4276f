// Stand-in for Bukkit's materials: the ones GrenadeCraft and the stand-in world use, with Minecraft's ids.
package org.bukkit;

public enum Material {
	AIR(0), GRASS(2), FIRE(51), SNOW_BALL(332), CLAY_BALL(337), SLIME_BALL(341), EGG(344), FIREBALL(385);

	private final int id;

	Material(int id) {
		this.id = id;
	}

	public static Material getMaterial(int id) {
		for (Material material : values()) {
			if (material.id == id) {
				return material;
			}
		}
		return null;
	}
}
