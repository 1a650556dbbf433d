/*
 * Tests the client side of the blood. The droplets from a zombie hit land as stains tinted
 * 0x80161C, each stain is drawn as one quad, and stains disappear after the configured lifetime.
 * Particles spawned directly by id are checked for speed limits, stopping on blocks, lifetime and
 * unloaded chunks, and non-finite velocities must spawn nothing. The MINIMAL particle setting
 * stops droplets, drawing skips stains that face away or lie far from the camera, and stains
 * vanish when their block goes or the world changes.
 */
package com.valtalia.wounded;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valtalia.wounded.config.WoundedConfig;
import com.valtalia.wounded.registry.ModParticles;
import com.valtalia.wounded.stage2.SurfaceFamily;
import com.valtalia.wounded.stain.BloodStain;
import com.valtalia.wounded.stain.BloodStainManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.ParticleStatus;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.renderer.MultiBufferSource.BufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class BloodSprayTest extends JoinedWorld {
    @BeforeEach
    void shortLifetime() {
        // A lifetime of 100 lets the expiry check below wait only 101 ticks.
        WoundedConfig.COMMON.bloodStainLifetime.set(100);
    }

    @AfterEach
    void allParticles() {
        // theParticleSettingDecidesWhetherDropletsFly switches particles to MINIMAL, so ALL is
        // restored after every test.
        client.f_91066_.m_231929_().set(ParticleStatus.ALL);
    }

    private void strikeZombieAndSettle() {
        player.attack((LivingEntity) server.spawn("minecraft:zombie"), 8.0F);
        // Ticks until no particle remains, but at most 200 times, so a droplet that never lands
        // cannot hang the test.
        for (int i = 0; i < 200 && !client.f_91061_.particles.isEmpty(); i++) {
            ticks(1);
        }
    }

    static List<BloodStain> stains() {
        List<BloodStain> stains = new ArrayList<>();
        BloodStainManager.getInstance().visitVisible(Minecraft.m_91087_().f_91063_.m_109153_().m_90583_(), 0.0F,
                stain -> true, stains::add);
        return stains;
    }

    static int quadsDrawn() {
        // QUADS_DRAWN keeps a count per buffer, and the sum over all buffers is compared before
        // and after a frame.
        return BufferSource.QUADS_DRAWN.values().stream().mapToInt(Integer::intValue).sum();
    }

    private Particle spawnById(double x, double y, double z, double vx, double vy, double vz) {
        // Goes through the same createParticle as the game, which returns null for a rejected
        // particle.
        return client.f_91061_.createParticle(ModParticles.BLOOD.get(), client.f_91073_, x, y, z, vx, vy, vz);
    }

    @Test
    void aSwordHitOnAZombieLeavesStainsThatAreDrawnAndLaterExpire() {
        int spawnedBefore = client.f_91061_.added;
        strikeZombieAndSettle();
        assertTrue(client.f_91061_.added > spawnedBefore);
        List<BloodStain> stains = stains();
        assertFalse(stains.isEmpty());
        assertTrue(stains.stream().allMatch(stain -> stain.tintColor() == 0x80161C));
        assertTrue(stains.stream().anyMatch(stain -> stain.normal() == Direction.UP
                && (stain.family() == SurfaceFamily.PUDDLE || stain.family() == SurfaceFamily.BIG_SPLAT)));

        int drawnBefore = quadsDrawn();
        client.renderFrame(0.0F);
        // One frame adds exactly one quad per stain. The first quad drawn must be fully opaque and
        // use the light value 15 << 20.
        assertEquals(stains.size(), quadsDrawn() - drawnBefore);
        assertEquals(255, BufferSource.LAST_DRAWN.get(0).rgba()[3]);
        assertEquals(15 << 20, BufferSource.LAST_DRAWN.get(0).light());

        // One tick past the lifetime of 100 must remove every stain, and a later frame then draws
        // no quads.
        ticks(101);
        assertTrue(stains().isEmpty());
        drawnBefore = quadsDrawn();
        client.renderFrame(0.0F);
        assertEquals(drawnBefore, quadsDrawn());
    }

    @Test
    void aParticleSpawnedByIdMovesAtMostHalfABlockATickAndANonFiniteVelocitySpawnsNothing() {
        // From x 0.5 and z 0.5, a velocity of 100 and -100 moves each axis by exactly 0.5 in one
        // tick, reaching x 1.0 and z 0.0. NaN or infinite velocities return null and leave the
        // spawn count unchanged.
        Particle fast = spawnById(0.5, 70.0, 0.5, 100.0, 0.0, -100.0);
        ticks(1);
        assertEquals(1.0, fast.x(), 1.0E-9);
        assertEquals(0.0, fast.z(), 1.0E-9);
        int added = client.f_91061_.added;
        assertNull(spawnById(0.5, 70.0, 0.5, Double.NaN, 0.0, 0.0));
        assertNull(spawnById(0.5, 70.0, 0.5, 0.0, Double.POSITIVE_INFINITY, 0.0));
        assertEquals(added, client.f_91061_.added);
    }

    @Test
    void aParticleStopsOnTheFirstBlockItHitsAndIsRemovedAtItsLifetimeOrInAnUnloadedChunk() {
        // The falling particle stops at 64.0 and dies in its first tick, and the one moving from x
        // 15.8 toward x 16.3 dies too. The still particle lives through 23 ticks (1 + 22) and is
        // gone after the 24th. None of them leaves a stain.
        Particle falling = spawnById(0.5, 64.3, 0.5, 0.0, -0.5, 0.0);
        Particle floating = spawnById(-8.5, 100.0, -8.5, 0.0, 0.0, 0.0);
        Particle leaving = spawnById(15.8, 70.0, 0.5, 0.5, 0.0, 0.0);
        ticks(1);
        assertFalse(falling.isAlive());
        assertEquals(64.0, falling.y(), 1.0E-9);
        assertFalse(leaving.isAlive());
        ticks(22);
        assertTrue(floating.isAlive());
        ticks(1);
        assertFalse(floating.isAlive());
        assertTrue(stains().isEmpty());
    }

    @Test
    void theParticleSettingDecidesWhetherDropletsFly() {
        client.f_91066_.m_231929_().set(ParticleStatus.MINIMAL);
        int added = client.f_91061_.added;
        strikeZombieAndSettle();
        assertEquals(added, client.f_91061_.added);
        assertTrue(stains().isEmpty());
    }

    @Test
    void onlyStainsThatFaceTheCameraWithinRangeAreDrawn() {
        // The first stain faces up near the camera. The second faces down, and the third lies 57
        // blocks further along z. Only one quad may be drawn, placed relative to the camera at
        // 0.0015 above the surface y of 64.
        server.terrain.loadChunks(-1, -5, 0, 4);
        BloodStainManager stains = BloodStainManager.getInstance();
        stains.addStain(stain(0.5, 64.0, 3.5, Direction.UP));
        stains.addStain(stain(1.5, 63.0, 3.5, Direction.DOWN));
        stains.addStain(stain(0.5, 64.0, 60.5, Direction.UP));
        int drawnBefore = quadsDrawn();
        client.renderFrame(0.0F);
        assertEquals(1, quadsDrawn() - drawnBefore);
        double cameraY = client.f_91063_.m_109153_().m_90583_().f_82480_;
        assertEquals(64.0015 - cameraY, BufferSource.LAST_DRAWN.get(0).position().y(), 1.0E-4);
    }

    private static BloodStain stain(double x, double y, double z, Direction normal) {
        // Every test stain rests on the block at y 63 below it, tinted 0x80161C with a lifetime of
        // 100.
        return new BloodStain(x, y, z, 0.0F, 0.5F, 0, 0x80161C, 100, true, BlockPos.m_274561_(x, 63, z), normal,
                SurfaceFamily.PUDDLE);
    }

    @Test
    void aStainWhoseBlockIsGoneFadesFastAndStainsAreClearedWhenTheWorldChanges() {
        strikeZombieAndSettle();
        BloodStain floor = stains().stream().filter(stain -> stain.normal() == Direction.UP).findFirst().orElseThrow();
        List<BloodStain> elsewhere = stains().stream().filter(stain -> !stain.supportPos().equals(floor.supportPos())).toList();
        // Removing the floor block must clear its stains within 18 ticks, while stains on other
        // blocks stay unchanged.
        server.terrain.blocks.remove(floor.supportPos());
        ticks(18);
        assertEquals(elsewhere, stains());

        Map<String, Runnable> resets = new LinkedHashMap<>();
        resets.put("reload", client::reloadResources);
        resets.put("leave", () -> server.leave(player, client));
        resets.put("dimension", () -> {
            client.joinWorld(new ClientLevel(new ResourceKey<>(ResourceLocation.parse("minecraft:the_nether")),
                    server.terrain, 9L), client.f_91074_, true);
            client.tick();
        });
        // Before each reset the player leaves and joins again and a fresh hit must leave stains.
        // Otherwise an empty list after the reset would prove nothing.
        resets.forEach((name, reset) -> {
            server.leave(player, client);
            join();
            strikeZombieAndSettle();
            assertFalse(stains().isEmpty(), name);
            reset.run();
            assertTrue(stains().isEmpty(), name);
        });
    }
}
