// Stand-in for the game (see README): the resources a reload reads.
package net.minecraft.server.packs.resources;

public interface ResourceManager {
}
