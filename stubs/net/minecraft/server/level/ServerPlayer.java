// Stand-in for the game (see README): a player on the server, with the messages its client got.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    /** Host side: each message this player's client decoded from the bytes it was sent. */
    public final List<Object> received = new ArrayList<>();

    public ServerPlayer(ServerLevel level) {
        super(EntityType.PLAYER, level);
    }
}
