package com.valtalia.wounded.client;

import java.util.Optional;

/** Client-side cache of the server's Wounded damage-response display mode. */
public final class WoundedClientModeState {
    /**
     * Null means no server value has arrived yet, which serverMode() reports as an empty Optional;
     * volatile keeps the network-thread write visible to the client thread.
     */
    private static volatile Boolean serverMode;

    /** Prevents instantiation because every method is static. */
    private WoundedClientModeState() {
    }

    /** Applies a server-provided mode. */
    public static void setServerMode(boolean goreMode) {
        serverMode = goreMode;
    }

    /** Returns the server override when the client has received one. */
    public static Optional<Boolean> serverMode() {
        // Callers fall back to their own setting when this is empty.
        return Optional.ofNullable(serverMode);
    }

    /** Clears the cached server mode. */
    public static void clearServerMode() {
        // Restoring null makes later reads behave as if the server had never sent a mode.
        serverMode = null;
    }
}
