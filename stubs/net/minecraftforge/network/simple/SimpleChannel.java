// Stand-in for Forge (see README): a channel whose messages travel as bytes. Each one is encoded
// with its registered encoder, and each receiving client decodes the bytes with the registered
// decoder and runs the registered handler.
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private final ResourceLocation name;
    private final Supplier<String> version;
    private final Predicate<String> clientAccepts;
    /** Host side: the registered messages, by id. */
    private final List<Message<?>> messages = new ArrayList<>();

    public SimpleChannel(ResourceLocation name, Supplier<String> version, Predicate<String> clientAccepts) {
        this.name = name;
        this.version = version;
        this.clientAccepts = clientAccepts;
    }

    public List<Message<?>> messages() {
        return messages;
    }

    public ResourceLocation name() {
        return name;
    }

    public <M> void registerMessage(int id, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                                    Function<FriendlyByteBuf, M> decoder,
                                    BiConsumer<M, Supplier<NetworkEvent.Context>> handler,
                                    Optional<NetworkDirection> direction) {
        // Forge takes any unused id; this stub requires ids 0, 1, 2 in order and ignores
        // direction.
        if (id != messages.size()) {
            throw new IllegalArgumentException("Message ids must follow one another: " + id);
        }
        messages.add(new Message<>(type, encoder, decoder, handler));
    }

    @SuppressWarnings("unchecked")
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        FriendlyByteBuf bytes = new FriendlyByteBuf(Unpooled.buffer());
        int id = indexOf(message.getClass());
        bytes.m_130130_(id);
        ((Message<M>) messages.get(id)).encoder.accept(message, bytes);
        // The version is tested on each send and a failing message is silently dropped; Forge
        // tests versions once, when a client connects.
        if (!clientAccepts.test(version.get())) {
            return;
        }
        for (ServerPlayer player : target.players()) {
            receive(player, bytes.copy());
        }
    }

    private <M> void receive(ServerPlayer player, FriendlyByteBuf bytes) {
        @SuppressWarnings("unchecked")
        Message<M> codec = (Message<M>) messages.get(bytes.m_130242_());
        M decoded = codec.decoder.apply(bytes);
        player.received.add(decoded);
        NetworkEvent.Context context = new NetworkEvent.Context();
        codec.handler.accept(decoded, () -> context);
    }

    private int indexOf(Class<?> type) {
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).type == type) return i;
        }
        throw new IllegalArgumentException("Unregistered message " + type + " on " + name);
    }

    public record Message<M>(Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                             BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
    }
}
