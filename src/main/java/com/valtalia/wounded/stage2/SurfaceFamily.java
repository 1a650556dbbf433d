/*
 * Picks the stain texture family a blood impact leaves, from the surface normal, the hit's
 * severity and a per-impact seed, and pairs each family with a catalog role. Walls and ceilings
 * always get their own splash family. Only floors choose between PUDDLE and BIG_SPLAT, and for a
 * given seed that choice is always the same. The gore-aware overload defers to the plain one
 * except on heavy or fatal floor hits.
 */
package com.valtalia.wounded.stage2;

import com.valtalia.wounded.stage4.GoreIntensityPolicy;
import com.valtalia.wounded.stain.WoundedTextureCatalog;

import java.util.SplittableRandom;

import net.minecraft.core.Direction;

public enum SurfaceFamily {
    PUDDLE(WoundedTextureCatalog.Role.PUDDLE),
    WALL_SPLASH(WoundedTextureCatalog.Role.WALL_SPLASH),
    CEILING_SPLASH(WoundedTextureCatalog.Role.CEILING_SPLASH),
    BIG_SPLAT(WoundedTextureCatalog.Role.BIG_SPLAT),
    DRIP(WoundedTextureCatalog.Role.DRIP_STRING);

    private final WoundedTextureCatalog.Role role;

    SurfaceFamily(WoundedTextureCatalog.Role role) {
        this.role = role;
    }

    public WoundedTextureCatalog.Role role() {
        return role;
    }

    public static SurfaceFamily select(
            Direction normal,
            boolean heavy,
            boolean fatal,
            long seed
    ) {
        return switch (SurfaceOrientation.fromNormal(normal)) {
            case WALL -> WALL_SPLASH;
            case CEILING -> CEILING_SPLASH;
            // A heavy or fatal floor hit becomes BIG_SPLAT when a seeded nextInt lands on 0: one
            // chance in 5 for fatal hits, one in 6 otherwise.
            case FLOOR -> (heavy || fatal)
                    && new SplittableRandom(seed ^ 0x6A09E667F3BCC909L)
                    .nextInt(fatal ? 5 : 6) == 0
                    ? BIG_SPLAT : PUDDLE;
        };
    }

    public static SurfaceFamily select(
            Direction normal,
            boolean heavy,
            boolean fatal,
            long seed,
            boolean goreMode,
            float goreIntensity
    ) {
        if (!goreMode) {
            return select(normal, heavy, fatal, seed);
        }
        if (SurfaceOrientation.fromNormal(normal)
                != SurfaceOrientation.FLOOR) {
            return select(normal, heavy, fatal, seed);
        }
        if (!heavy && !fatal) {
            return PUDDLE;
        }
        float probability = GoreIntensityPolicy.bigSplatProbability(
                true, heavy, fatal, goreIntensity);
        // Seeded exactly as in the plain overload, so for a fixed seed a higher policy probability
        // can turn a PUDDLE into a BIG_SPLAT but never the reverse.
        return new SplittableRandom(
                seed ^ 0x6A09E667F3BCC909L).nextDouble() < probability
                ? BIG_SPLAT : PUDDLE;
    }
}
