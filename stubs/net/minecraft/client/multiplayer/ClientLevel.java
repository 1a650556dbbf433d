// Stand-in for the game (see README): the client's copy of a level.
package net.minecraft.client.multiplayer;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public ClientLevel(ResourceKey<Level> dimension, Terrain terrain, long seed) {
        super(dimension, true, terrain, seed);
    }
}
