// Stand-in for Forge (see README): who a message is sent to.
package net.minecraftforge.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public final class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>(player -> List.of(player.get()));

    /** The players in the entity's level, who track it, and the entity itself when it is a player. */
    public static final PacketDistributor<Entity> TRACKING_ENTITY_AND_SELF = new PacketDistributor<>(entity -> {
        List<ServerPlayer> players = new ArrayList<>();
        // Forge sends only to players tracking the entity; here every player in its level.
        if (entity.get().m_9236_() instanceof ServerLevel level) {
            players.addAll(level.players);
        }
        if (entity.get() instanceof ServerPlayer self && !players.contains(self)) {
            players.add(self);
        }
        return players;
    });

    private final Function<Supplier<T>, List<ServerPlayer>> targets;

    private PacketDistributor(Function<Supplier<T>, List<ServerPlayer>> targets) {
        this.targets = targets;
    }

    public PacketTarget with(Supplier<T> input) {
        return new PacketTarget(targets.apply(input));
    }

    public record PacketTarget(List<ServerPlayer> players) {
    }
}
