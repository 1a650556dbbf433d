/*
 * Client-side receiver for the mode sync packet: it stores the server's gore-mode flag first, then
 * passes the same flag to the notice, which decides whether to show.
 */
package com.valtalia.wounded.stage2;

import com.valtalia.wounded.client.WoundedClientModeState;
import com.valtalia.wounded.client.WoundedClientNotice;

public final class WoundedModeSyncClientHandler {
    private WoundedModeSyncClientHandler() {
    }

    public static void accept(WoundedModeSyncPacket message) {
        WoundedClientModeState.setServerMode(
                message.goreMode());
        WoundedClientNotice.maybeShow(
                message.goreMode());
    }
}
