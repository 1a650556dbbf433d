/*
 * Carries the server's gore-mode flag to clients as one boolean, written and read in the same
 * order. handle queues the work and runs the client handler only on the client, so on a server it
 * does nothing. applyClientMode stores the mode without the notice.
 */
package com.valtalia.wounded.stage2;

import com.valtalia.wounded.client.WoundedClientModeState;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public record WoundedModeSyncPacket(boolean goreMode) {
    public static void encode(
            WoundedModeSyncPacket message,
            FriendlyByteBuf buffer
    ) {
        buffer.writeBoolean(message.goreMode());
    }

    public static WoundedModeSyncPacket decode(
            FriendlyByteBuf buffer
    ) {
        return new WoundedModeSyncPacket(buffer.readBoolean());
    }

    public static void handle(
            WoundedModeSyncPacket message,
            Supplier<NetworkEvent.Context> contextSupplier
    ) {
        NetworkEvent.Context context =
                contextSupplier.get();
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(
                Dist.CLIENT,
                () -> () ->
                        WoundedModeSyncClientHandler.accept(
                                message)));
        // The packet is marked handled at once; the queued work runs later.
        context.setPacketHandled(true);
    }

    public void applyClientMode() {
        WoundedClientModeState.setServerMode(goreMode());
    }
}
