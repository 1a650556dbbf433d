// Stand-in for the game (see README): the client's connection to a server.
package net.minecraft.client.multiplayer;

public class ClientPacketListener {
}
