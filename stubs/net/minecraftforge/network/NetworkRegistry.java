// Stand-in for Forge (see README): makes the mod's channel.
package net.minecraftforge.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

public final class NetworkRegistry {
    /** Host side: every channel made. */
    public static final List<SimpleChannel> CHANNELS = new ArrayList<>();

    private NetworkRegistry() {
    }

    public static SimpleChannel newSimpleChannel(ResourceLocation name, Supplier<String> version,
                                                 Predicate<String> clientAccepts, Predicate<String> serverAccepts) {
        // serverAccepts goes unused here; Forge checks it in the connection handshake.
        SimpleChannel channel = new SimpleChannel(name, version, clientAccepts);
        CHANNELS.add(channel);
        return channel;
    }
}
