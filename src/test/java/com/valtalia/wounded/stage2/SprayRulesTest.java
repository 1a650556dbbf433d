/*
 * Checks the client-side spray rules without a world. It covers how many droplets
 * VisualComposition makes for a hit and which roles they get, and the bounds of countFor per tier.
 * It also covers the capacity and expiry of WoundedParticleBudget, and how often
 * SurfaceFamily.select and DripBehavior.eligible pick each outcome over many seeds. Results are
 * compared across repeated calls with one seed, so these rules must give the same output for the
 * same seed.
 */
package com.valtalia.wounded.stage2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valtalia.wounded.stage3.DripBehavior;
import com.valtalia.wounded.util.BloodEffectIntensity.DamageTier;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Direction;

import org.junit.jupiter.api.Test;

class SprayRulesTest {
    private static WoundedVisualEventPacket event(int profile, int tier, float damage, boolean fatal, long seed,
                                                  boolean attack, boolean fallback, boolean unarmed) {
        // The direction is (0, 0, 1) for attack or fallback hits and zero otherwise. All other
        // arguments not passed in are fixed.
        float dz = attack || fallback ? 1.0F : 0.0F;
        return new WoundedVisualEventPacket(0.5, 65.0, 0.5, 0.0F, 0.0F, dz, profile, tier, damage, fatal, seed, 12,
                true, 2400, true, attack, fallback, unarmed);
    }

    /**
     * compose hands each droplet to the callback. available caps how many it may emit.
     */
    private static List<VisualComposition.Droplet> compose(WoundedVisualEventPacket event, int available) {
        List<VisualComposition.Droplet> droplets = new ArrayList<>();
        VisualComposition.compose(event, available, droplets::add);
        return droplets;
    }

    @Test
    void theDropletCountAndRoleMixFollowTheHit() {
        WoundedVisualEventPacket heavy = event(0, 2, 1.0F, true, 7L, true, false, false);
        List<VisualComposition.Droplet> droplets = compose(heavy, 256);
        // The expected total uses the same inputs the packet carries: base 12, tier 2 as HIGH,
        // damage 1.0, fatal, seed 7.
        int total = VisualComposition.countFor(12, DamageTier.HIGH, 1.0F, true, 7L);
        assertEquals(total, droplets.size());
        assertEquals(VisualComposition.Role.HEAVY, droplets.get(0).role());
        for (int i = 1; i < total; i++) {
            // Index 0 is HEAVY, the last total/3 indices are MICRO, and the rest are DROPLET. For
            // example, with total 10, indices 7 to 9 are MICRO and 1 to 6 are DROPLET.
            VisualComposition.Role expected = i >= total - total / 3 ? VisualComposition.Role.MICRO : VisualComposition.Role.DROPLET;
            assertEquals(expected, droplets.get(i).role());
        }
        // A second compose with the same packet must give an equal list.
        assertEquals(droplets, compose(heavy, 256));
        // With room for only 3 exactly 3 come out, and with 0 none do.
        assertEquals(3, compose(heavy, 3).size());
        assertTrue(compose(heavy, 0).isEmpty());

        WoundedVisualEventPacket unarmed = event(0, 1, 0.5F, false, 7L, false, false, true);
        int armedCount = VisualComposition.countFor(12, DamageTier.MEDIUM, 0.5F, false, 7L);
        // An unarmed hit yields half the armed count, rounded by Math.round. An armed count of 5
        // gives round(2.5) = 3.
        assertEquals(Math.round(armedCount * 0.5F), compose(unarmed, 256).size());
        // With profile 6, every droplet must be LINGER.
        assertTrue(compose(event(6, 1, 0.65F, false, 7L, false, false, false), 256).stream()
                .allMatch(droplet -> droplet.role() == VisualComposition.Role.LINGER));
    }

    @Test
    void theCountStaysWithinItsTierAndOnlyFatalHitsReachTheTop() {
        // Each row, indexed by tier ordinal, holds the normal minimum and maximum and then the
        // fatal minimum and maximum. This assumes DamageTier has exactly three values in this
        // order.
        int[][] bounds = {{2, 3, 3, 4}, {4, 6, 5, 7}, {6, 9, 7, 10}};
        for (DamageTier tier : DamageTier.values()) {
            int[] b = bounds[tier.ordinal()];
            for (long seed = 0; seed < 50; seed++) {
                int normal = VisualComposition.countFor(64, tier, 1.0F, false, seed);
                int fatal = VisualComposition.countFor(64, tier, 1.0F, true, seed);
                assertTrue(normal >= b[0] && normal <= b[1], tier + " " + normal);
                assertTrue(fatal >= b[2] && fatal <= b[3], tier + " fatal " + fatal);
                // The overload with the extra (true, 1.0F) arguments must beat the fatal count for
                // the same seed while staying at or below 32.
                int gore = VisualComposition.countFor(64, tier, 1.0F, true, seed, true, 1.0F);
                assertTrue(gore > fatal && gore <= 32);
            }
        }
    }

    @Test
    void theBudgetFillsReleasesAndRetires() {
        // Fills the budget with MAX_AIRBORNE leases, each with a retire callback. Once full,
        // tryAcquire gives null.
        WoundedParticleBudget budget = new WoundedParticleBudget();
        List<WoundedParticleBudget.Lease> leases = new ArrayList<>();
        int[] retired = {0};
        for (int i = 0; i < WoundedParticleBudget.MAX_AIRBORNE; i++) {
            WoundedParticleBudget.Lease lease = budget.tryAcquire();
            lease.onRetire(() -> retired[0]++);
            leases.add(lease);
        }
        assertNull(budget.tryAcquire());
        // Releasing the same lease twice frees just one slot, so available is 1, not 2.
        leases.get(5).release();
        leases.get(5).release();
        assertEquals(1, budget.available());
        assertNotNull(budget.tryAcquire());
        assertEquals(0, budget.available());
        // No lease retires during the first 79 ticks. On the 80th, the held leases all retire in
        // one tick and the full capacity is free again.
        for (int tick = 0; tick < 79; tick++) {
            budget.tick();
        }
        assertEquals(0, retired[0]);
        budget.tick();
        assertEquals(255, retired[0]);
        assertEquals(WoundedParticleBudget.MAX_AIRBORNE, budget.available());
    }

    @Test
    void theSurfaceFamilyAndDripDependOnTheFaceAndTheHit() {
        int bigHeavy = 0;
        int bigFatal = 0;
        int bigGore = 0;
        int dripsLight = 0;
        int dripsFatal = 0;
        // Over 3000 seeds the counts estimate rates. 500 is one sixth, 600 is 20%, 1680 is 56%,
        // 250 is about 8.3% and 1000 is one third, each within the stated tolerance.
        for (long seed = 0; seed < 3000; seed++) {
            // Side and down faces always map to their own family. An up face with neither flag and
            // the (true, 1.0F) overload is always PUDDLE. No drip is ever eligible on an up face.
            assertEquals(SurfaceFamily.WALL_SPLASH, SurfaceFamily.select(Direction.NORTH, true, true, seed));
            assertEquals(SurfaceFamily.CEILING_SPLASH, SurfaceFamily.select(Direction.DOWN, true, true, seed));
            assertEquals(SurfaceFamily.PUDDLE, SurfaceFamily.select(Direction.UP, false, false, seed, true, 1.0F));
            assertFalse(DripBehavior.eligible(Direction.UP, true, true, seed, true, 1.0F));
            bigHeavy += SurfaceFamily.select(Direction.UP, true, false, seed) == SurfaceFamily.BIG_SPLAT ? 1 : 0;
            bigFatal += SurfaceFamily.select(Direction.UP, false, true, seed) == SurfaceFamily.BIG_SPLAT ? 1 : 0;
            bigGore += SurfaceFamily.select(Direction.UP, false, true, seed, true, 1.0F) == SurfaceFamily.BIG_SPLAT ? 1 : 0;
            dripsLight += DripBehavior.eligible(Direction.EAST, false, false, seed) ? 1 : 0;
            dripsFatal += DripBehavior.eligible(Direction.EAST, false, true, seed) ? 1 : 0;
        }
        assertTrue(Math.abs(bigHeavy - 500) < 80, "heavy " + bigHeavy);
        assertTrue(Math.abs(bigFatal - 600) < 80, "fatal " + bigFatal);
        assertTrue(Math.abs(bigGore - 1680) < 120, "gore " + bigGore);
        assertTrue(Math.abs(dripsLight - 250) < 60, "light drips " + dripsLight);
        assertTrue(Math.abs(dripsFatal - 1000) < 100, "fatal drips " + dripsFatal);
    }
}
