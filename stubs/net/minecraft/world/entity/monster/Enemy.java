// Stand-in for the game (see README): marks hostile mobs.
package net.minecraft.world.entity.monster;

public interface Enemy {
}
