// Stand-in for Forge (see README): network events, here only the handler's context.
package net.minecraftforge.network;

public class NetworkEvent {
    private NetworkEvent() {
    }

    /** A message's context on the receiving client; its work runs at once on that (only) thread. */
    public static class Context {
        public void enqueueWork(Runnable work) {
            work.run();
        }

        /**
         * Ignored here, unlike Forge.
         */
        public void setPacketHandled(boolean handled) {
        }
    }
}
