// Stand-in for Forge (see README): which way a message goes.
package net.minecraftforge.network;

public enum NetworkDirection {
    /**
     * Forge also has login directions.
     */
    PLAY_TO_CLIENT, PLAY_TO_SERVER
}
