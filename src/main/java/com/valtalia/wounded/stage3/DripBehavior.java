package com.valtalia.wounded.stage3;

import com.valtalia.wounded.stage4.GoreIntensityPolicy;

import java.util.SplittableRandom;

import net.minecraft.core.Direction;

/**
 * Deterministic policy for wall droplet sources.
 *
 * <p>The policy deliberately uses a local random generator seeded from the
 * immutable event seed. It never mutates the caller's seed, attached model
 * data, entity state, block state, or adjacent block stains.</p>
 */
public final class DripBehavior {
    /**
     * Mixing this salt into the event seed keeps the eligibility roll separate from any other roll
     * that seeds its own generator from the same event seed.
     */
    private static final long ELIGIBILITY_SALT = 0xA54FF53A5F1D36F1L;
    private static final int GROWTH_TICKS = 8;

    private DripBehavior() {
    }

    public static boolean eligible(Direction normal, boolean heavy,
            boolean fatal, long seed) {
        // Only wall faces drip; a missing normal or a floor or ceiling face (Y axis) is never
        // eligible.
        if (normal == null || normal.m_122434_() == Direction.Axis.Y)
            return false;
        // One chance in 3 for fatal, 5 for heavy and 12 otherwise; fatal wins when both flags are
        // set.
        int denominator = fatal ? 3 : heavy ? 5 : 12;
        return new SplittableRandom(seed ^ ELIGIBILITY_SALT)
                .nextInt(denominator) == 0;
    }

    /**
     * Opt-in Gore Drip policy. Disabled falls back to the ordinary eligibility
     * roll; enabled rolls the gore drip probability against the same salted
     * local source.
     */
    public static boolean eligible(Direction normal, boolean heavy,
            boolean fatal, long seed, boolean goreMode, float goreIntensity) {
        if (normal == null || normal.m_122434_() == Direction.Axis.Y)
            return false;
        // Outside Gore Mode this defers to the ordinary roll, so results match the plain overload
        // for the same seed.
        if (!goreMode)
            return eligible(normal, heavy, fatal, seed);
        float probability = GoreIntensityPolicy.dripProbability(
                true, heavy, fatal, goreIntensity);
        // Uses the same salted seed as the ordinary roll, so a given event gets the same
        // underlying random draw in both modes.
        double roll = new SplittableRandom(seed ^ ELIGIBILITY_SALT).nextDouble();
        return roll < probability;
    }

    public static float growthScale(int age) {
        return growthScale((float) age);
    }

    /**
     * Scale ramps linearly from 0.25 at age 0 to 1.0 at GROWTH_TICKS; age 4 gives 0.25 + 0.75 *
     * 0.5 = 0.625.
     */
    public static float growthScale(float age) {
        // NaN and negative infinity give the starting scale, positive infinity gives full size.
        if (!Float.isFinite(age))
            return age > 0.0F ? 1.0F : 0.25F;
        float progress = Math.max(0.0F,
                Math.min(1.0F, age / GROWTH_TICKS));
        return 0.25F + 0.75F * progress;
    }
}
