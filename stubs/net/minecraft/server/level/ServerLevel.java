// Stand-in for the game (see README): the server's level, with the players in it.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    /** Host side: the players in this level, who track every entity in it. */
    public final List<ServerPlayer> players = new ArrayList<>();

    public ServerLevel(ResourceKey<Level> dimension, Terrain terrain, long seed) {
        super(dimension, false, terrain, seed);
    }
}
