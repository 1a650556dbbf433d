// Stand-in for the game (see README): marks villagers and traders.
package net.minecraft.world.entity.npc;

public interface Npc {
}
