/*
 * Checks BloodStainManager and BloodStainLifecycle. It covers merging of nearby same-tint stains,
 * the cap that drops the oldest stain, and ageing and removal while ticked against a ClientLevel
 * over test terrain. It also covers the tint and alpha curves. Every stain comes from stain(),
 * sits on FLOOR's top face at y 64, and varies only in x, tint and lifetime.
 */
package com.valtalia.wounded.stain;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valtalia.wounded.stage2.SurfaceFamily;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class StainRulesTest {
    /**
     * The floor block is at y 63, so stains at y 64 lie on its top face.
     */
    private static final BlockPos FLOOR = new BlockPos(0, 63, 0);

    private static BloodStain stain(double x, int tint, int lifetime) {
        return new BloodStain(x, 64.0, 0.5, 0.0F, 0.4F, 0, tint, lifetime, true, FLOOR, Direction.UP, SurfaceFamily.PUDDLE);
    }

    private static List<BloodStain> visible(BloodStainManager manager) {
        List<BloodStain> stains = new ArrayList<>();
        // Looks from two blocks above with a filter that accepts all. The expected lists show
        // newest-first order.
        manager.visitVisible(new Vec3(0.5, 66.0, 0.5), 0.0F, stain -> true, stains::add);
        return stains;
    }

    @Test
    void aMatchingStainNearbyIsReinforcedAndTheCapDropsTheOldest() {
        // A cap of 3 stains.
        BloodStainManager manager = new BloodStainManager(() -> 3);
        BloodStain first = stain(0.5, 0x80161C, 100);
        manager.addStain(first);
        // This stain is 0.1 from the first and shares its tint, so it merges instead of being
        // added. The list stays [first], and the level rises from 1 to 2.
        manager.addStain(stain(0.6, 0x80161C, 100), 1);
        assertEquals(List.of(first), visible(manager));
        assertEquals(2, first.accumulationLevel());
        // Adding 4 more leaves the level at MAX_ACCUMULATION_LEVEL, which the test pairs with a
        // render scale of 1.16.
        manager.addStain(stain(0.6, 0x80161C, 100), 4);
        assertEquals(BloodStain.MAX_ACCUMULATION_LEVEL, first.accumulationLevel());
        assertEquals(1.16F, first.renderScale());

        // A different tint at the same spot, and the same tint 0.4 away, are each kept as separate
        // stains.
        BloodStain otherColour = stain(0.5, 0x3C5A2E, 100);
        BloodStain farther = stain(0.9, 0x80161C, 100);
        manager.addStain(otherColour);
        manager.addStain(farther);
        assertEquals(List.of(farther, otherColour, first), visible(manager));
        BloodStain newest = stain(0.2, 0x523668, 100);
        // This fourth stain exceeds the cap of 3, so the oldest one, first, is dropped.
        manager.addStain(newest);
        assertEquals(List.of(newest, farther, otherColour), visible(manager));
    }

    @Test
    void stainsAgeAndExpireAndLoseSupportRainAndWaterSpeedThemUp() {
        IntegratedServer world = new IntegratedServer(1L);
        Level level = new ClientLevel(IntegratedServer.OVERWORLD, world.terrain, 1L);
        BloodStainManager manager = new BloodStainManager(() -> 128);
        BloodStain dry = stain(0.5, 0x80161C, 60);
        manager.addStain(dry);
        // With lifetime 60, the stain's alpha is 0 after 60 ticks but it is still held. It is
        // removed on the 61st tick.
        for (int tick = 0; tick < 60; tick++) {
            manager.tick(level);
        }
        assertEquals(0.0F, dry.getAlpha(0.0F));
        assertFalse(manager.isEmpty());
        manager.tick(level);
        assertTrue(manager.isEmpty());

        // Under rain, 100 ticks age the stain to 120, so ageing runs at 1.2 times the normal rate.
        world.terrain.raining = true;
        BloodStain rained = stain(0.5, 0x80161C, 1000);
        manager.addStain(rained);
        for (int tick = 0; tick < 100; tick++) {
            manager.tick(level);
        }
        assertEquals(120, rained.effectiveAge());

        // Water in the stain's own cell, above the floor, removes the stain within 50 ticks
        // despite its lifetime of 1000.
        world.terrain.blocks.put(new BlockPos(0, 64, 0), BlockState.WATER);
        for (int tick = 0; tick < 50; tick++) {
            manager.tick(level);
        }
        assertTrue(manager.isEmpty());

        world.terrain.raining = false;
        world.terrain.blocks.remove(new BlockPos(0, 64, 0));
        manager.addStain(stain(0.5, 0x80161C, 1000));
        // With the floor block gone the stain has no support and is removed within 18 ticks.
        world.terrain.blocks.remove(FLOOR);
        for (int tick = 0; tick < 18; tick++) {
            manager.tick(level);
        }
        assertTrue(manager.isEmpty());
    }

    @Test
    void theLifecycleDarkensTheTintAndFadesTheAlphaAtTheEnd() {
        int red = 0x80161C;
        // At progress 0.12 the tint is still unchanged.
        assertEquals(red, BloodStainLifecycle.tintColor(red, 0.12F));
        // At full progress, each channel is 92% its own value and 8% the luminance, then scaled by
        // 0.65. For 128, 22, 28 the luminance is about 44.97, giving 79, 15 and 19.
        float lum = 128 * 0.2126F + 22 * 0.7152F + 28 * 0.0722F;
        int r = Math.round((128 * 0.92F + lum * 0.08F) * 0.65F);
        int g = Math.round((22 * 0.92F + lum * 0.08F) * 0.65F);
        int b = Math.round((28 * 0.92F + lum * 0.08F) * 0.65F);
        assertEquals(r << 16 | g << 8 | b, BloodStainLifecycle.tintColor(red, 1.0F));
        // With fading on, alpha stays 1 up to 0.88 and is 0 at 1.0. Halfway between, at 0.94, it
        // is 0.25, not 0.5, so the fade is not linear. With fading off, alpha stays 1.
        assertEquals(1.0F, BloodStainLifecycle.alpha(0.88F, true));
        assertEquals(0.25F, BloodStainLifecycle.alpha(0.94F, true), 1.0E-4F);
        assertEquals(0.0F, BloodStainLifecycle.alpha(1.0F, true));
        assertEquals(1.0F, BloodStainLifecycle.alpha(1.0F, false));
        assertEquals(List.of(BloodStainLifecycle.Phase.FRESH, BloodStainLifecycle.Phase.DARKENING,
                        BloodStainLifecycle.Phase.DRY, BloodStainLifecycle.Phase.FADE),
                List.of(BloodStainLifecycle.phase(0.1F), BloodStainLifecycle.phase(0.3F),
                        BloodStainLifecycle.phase(0.6F), BloodStainLifecycle.phase(0.9F)));
        // NaN as age gives progress 0 instead of propagating NaN.
        assertEquals(0.0F, BloodStainLifecycle.progress(Float.NaN, 10));
    }
}
