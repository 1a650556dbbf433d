/*
 * Holds the single replaceable callback that received visual event packets are routed to. It
 * starts as a no-op, so packets accepted before install are dropped. The field is volatile, so a
 * handler installed on one thread is seen by accept on another.
 */
package com.valtalia.wounded.stage2;

import java.util.Objects;
import java.util.function.Consumer;

/** Holds the client-side handler for received visual event packets. */
public final class WoundedVisualEventClientHandler {
    private static volatile Consumer<WoundedVisualEventPacket> handler = packet -> {
    };

    private WoundedVisualEventClientHandler() {
    }

    public static void install(Consumer<WoundedVisualEventPacket> clientHandler) {
        // A null handler is rejected with a NullPointerException, which keeps the no-op or
        // previous handler in place.
        handler = Objects.requireNonNull(clientHandler, "clientHandler");
    }

    static void accept(WoundedVisualEventPacket packet) {
        handler.accept(packet);
    }
}
