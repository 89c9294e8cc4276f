// Stand-in for an entity of the stand-in world. There are no physics: an entity stays where it is put.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.util.Vector;

public class Entity {
	private final Location location;

	public Entity(Location location) {
		this.location = location;
		location.getWorld().getEntities().add(this);
	}

	public Location getLocation() {
		return location;
	}

	public World getWorld() {
		return location.getWorld();
	}

	// no physics: the entity keeps its place
	public void setVelocity(Vector velocity) {
	}

	// the other entities in the box of x, y and z around this one
	public List<Entity> getNearbyEntities(double x, double y, double z) {
		List<Entity> near = new ArrayList<>();
		for (Entity other : getWorld().getEntities()) {
			Location at = other.getLocation();
			if (other != this && Math.abs(at.getX() - location.getX()) <= x && Math.abs(at.getY() - location.getY()) <= y && Math.abs(at.getZ() - location.getZ()) <= z) {
				near.add(other);
			}
		}
		return near;
	}

	public void remove() {
		getWorld().getEntities().remove(this);
		getWorld().record("removed " + this + " at " + location);
	}
}
