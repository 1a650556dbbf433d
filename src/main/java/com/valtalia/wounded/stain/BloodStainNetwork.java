/*
 * Sets up the mod's single network channel and sends two kinds of packet to clients. Visual events
 * go to every player tracking an entity and to the entity itself when it is a player, and the gore
 * mode flag goes to one player. register must run before any send so that the channel knows both
 * message types.
 */
package com.valtalia.wounded.stain;

import com.valtalia.wounded.stage2.WoundedModeSyncPacket;
import com.valtalia.wounded.stage2.WoundedVisualEventPacket;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public final class BloodStainNetwork {
    /**
     * The client and the server each accept only this exact string, so a peer reporting any other
     * value is refused.
     */
    private static final String PROTOCOL_VERSION = "6-visual-event-policy";
    private static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            ResourceLocation.fromNamespaceAndPath("wounded", "main"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );
    /**
     * Message ids come from this counter in call order, so visual events get 0 and mode sync gets
     * 1. Reordering the registrations changes the ids, and both sides must register in the same
     * order.
     */
    private static int packetId;

    private BloodStainNetwork() {
    }

    public static void register() {
        CHANNEL.registerMessage(packetId++, WoundedVisualEventPacket.class, WoundedVisualEventPacket::encode, WoundedVisualEventPacket::decode, WoundedVisualEventPacket::handle, Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        CHANNEL.registerMessage(packetId++, WoundedModeSyncPacket.class, WoundedModeSyncPacket::encode, WoundedModeSyncPacket::decode, WoundedModeSyncPacket::handle, Optional.of(NetworkDirection.PLAY_TO_CLIENT));
    }

    public static void sendVisualEvent(Entity trackedEntity, WoundedVisualEventPacket event) {
        CHANNEL.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> trackedEntity), event);
    }

    public static void sendModeStatus(ServerPlayer player, boolean goreMode) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new WoundedModeSyncPacket(goreMode));
    }
}
