// Stand-in for the game's integrated server (see README): the host's part. A small world, a stone
// floor with a stone wall beside the spawn under open sky, whose server level and client level share
// the same blocks; players join and leave it, and its entities are made by id.
package net.minecraft.client.server;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class IntegratedServer {
    public static final ResourceKey<Level> OVERWORLD = new ResourceKey<>(ResourceLocation.parse("minecraft:overworld"));
    /** Where the player stands, facing +z towards the spot where entities are made. */
    public static final Vec3 SPAWN = new Vec3(0.5D, 64.0D, -1.5D);
    public static final Vec3 ENTITY_SPOT = new Vec3(0.5D, 64.0D, 0.5D);
    /** The wall's face towards the spawn lies in the plane z = WALL_Z. */
    public static final int WALL_Z = 2;

    public final Level.Terrain terrain = new Level.Terrain();
    public final ServerLevel level;
    private final long seed;

    public IntegratedServer(long seed) {
        this.seed = seed;
        for (int x = -16; x < 16; x++) {
            for (int z = -16; z < 16; z++) {
                terrain.blocks.put(new BlockPos(x, 63, z), BlockState.STONE);
            }
        }
        for (int x = -3; x <= 3; x++) {
            for (int y = 64; y <= 66; y++) {
                terrain.blocks.put(new BlockPos(x, y, WALL_Z), BlockState.STONE);
            }
        }
        terrain.loadChunks(-1, -1, 0, 0);
        this.level = new ServerLevel(OVERWORLD, terrain, seed);
    }

    /** A player joins: the client enters the world, then Forge posts the login on the game bus. */
    public ServerPlayer join(Minecraft client, boolean localServer) {
        ServerPlayer player = new ServerPlayer(level);
        player.moveTo(SPAWN, 0.0F);
        level.players.add(player);
        LocalPlayer local = new LocalPlayer(new ClientLevel(OVERWORLD, terrain, seed + 1));
        local.moveTo(SPAWN, 0.0F);
        client.joinWorld((ClientLevel) local.m_9236_(), local, localServer);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    public void leave(ServerPlayer player, Minecraft client) {
        level.players.remove(player);
        client.leaveWorld();
    }

    /** Makes the entity registered under id at the entity spot, facing the spawn. */
    public Entity spawn(String id) {
        Entity entity = EntityType.create(id, level);
        entity.moveTo(ENTITY_SPOT, 180.0F);
        return entity;
    }

    public void tick() {
        level.tickTime();
    }
}
