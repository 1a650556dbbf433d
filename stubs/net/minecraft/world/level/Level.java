// Stand-in for the game (see README): a level over blocks that the host places, with rays,
// loaded chunks, rain, sky and sounds answered from those blocks.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class Level implements LevelAccessor {
    private static final int MAX_BUILD_HEIGHT = 320;

    public final RandomSource f_46441_;
    private final ResourceKey<Level> dimension;
    private final boolean clientSide;
    private final Terrain terrain;
    private long gameTime;
    /** Host side: every sound played, in order. */
    public final List<PlayedSound> sounds = new ArrayList<>();

    public Level(ResourceKey<Level> dimension, boolean clientSide, Terrain terrain, long seed) {
        this.gameTime = terrain.startTime;
        this.dimension = dimension;
        this.clientSide = clientSide;
        this.terrain = terrain;
        this.f_46441_ = RandomSource.m_216335_(seed);
    }

    public RandomSource m_213780_() {
        return f_46441_;
    }

    public long m_46467_() {
        return gameTime;
    }

    /**
     * Ignores Y here, where the game also answers false for any position outside the build height.
     */
    public boolean m_46805_(BlockPos pos) {
        return terrain.loadedChunks.contains(chunkKey(pos.m_123341_() >> 4, pos.m_123343_() >> 4));
    }

    public BlockState m_8055_(BlockPos pos) {
        return terrain.blocks.getOrDefault(pos, BlockState.AIR);
    }

    public FluidState m_6425_(BlockPos pos) {
        return m_8055_(pos).fluid();
    }

    /**
     * Needs only rain and an open sky here, where the game also checks the motion-blocking
     * heightmap and that the biome has rain at the position.
     */
    public boolean m_46758_(BlockPos pos) {
        return terrain.raining && m_45527_(pos);
    }

    /**
     * Scans the block shapes above up to Y 320, where the game compares the sky light at the
     * position instead.
     */
    public boolean m_45527_(BlockPos pos) {
        for (int y = pos.m_123342_() + 1; y < MAX_BUILD_HEIGHT; y++) {
            if (!m_8055_(new BlockPos(pos.m_123341_(), y, pos.m_123343_())).shape().m_83281_()) {
                return false;
            }
        }
        return true;
    }

    public ResourceKey<Level> m_46472_() {
        return dimension;
    }

    /** Casts the ray against the collision shapes of the blocks it crosses: the nearest hit, or a miss. */
    public BlockHitResult m_45547_(ClipContext context) {
        // Tests every block in the ray's bounding box by its collision shape and ignores the
        // context's block and fluid modes, which the game honors.
        Vec3 from = context.from();
        Vec3 to = context.to();
        BlockPos min = BlockPos.m_274561_(Math.min(from.f_82479_, to.f_82479_), Math.min(from.f_82480_, to.f_82480_),
                Math.min(from.f_82481_, to.f_82481_));
        BlockPos max = BlockPos.m_274561_(Math.max(from.f_82479_, to.f_82479_), Math.max(from.f_82480_, to.f_82480_),
                Math.max(from.f_82481_, to.f_82481_));
        BlockHitResult nearest = null;
        for (int x = min.m_123341_(); x <= max.m_123341_(); x++) {
            for (int y = min.m_123342_(); y <= max.m_123342_(); y++) {
                for (int z = min.m_123343_(); z <= max.m_123343_(); z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    BlockHitResult hit = m_8055_(pos).m_60812_(this, pos).m_83220_(from, to, pos);
                    if (hit != null && (nearest == null
                            || hit.m_82450_().m_82557_(from) < nearest.m_82450_().m_82557_(from))) {
                        nearest = hit;
                    }
                }
            }
        }
        return nearest != null ? nearest
                : new BlockHitResult(HitResult.Type.MISS, to, Direction.UP, BlockPos.m_274446_(to), false);
    }

    @Override
    public boolean m_5776_() {
        return clientSide;
    }

    /**
     * Recorded rather than sent to players, with except and source ignored.
     */
    public void m_6263_(Player except, double x, double y, double z, SoundEvent sound, SoundSource source,
                        float volume, float pitch) {
        sounds.add(new PlayedSound(sound.location(), new Vec3(x, y, z), volume, pitch));
    }

    /** Host side: advances the game time by one tick. */
    public void tickTime() {
        gameTime++;
    }

    public static long chunkKey(int chunkX, int chunkZ) {
        return ((long) chunkX << 32) ^ (chunkZ & 0xFFFFFFFFL);
    }

    /** Host side: the blocks, loaded chunks and weather that a server level and a client level share. */
    public static final class Terrain {
        public final Map<BlockPos, BlockState> blocks = new HashMap<>();
        public final Set<Long> loadedChunks = new HashSet<>();
        public boolean raining;
        /** The game time the levels start at: the host's world is a day old. */
        public long startTime = 24000L;

        public void loadChunks(int fromChunkX, int fromChunkZ, int toChunkX, int toChunkZ) {
            for (int x = fromChunkX; x <= toChunkX; x++) {
                for (int z = fromChunkZ; z <= toChunkZ; z++) {
                    loadedChunks.add(chunkKey(x, z));
                }
            }
        }
    }

    public record PlayedSound(ResourceLocation id, Vec3 position, float volume, float pitch) {
    }
}
