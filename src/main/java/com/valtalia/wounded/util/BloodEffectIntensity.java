/*
 * Maps a hit's damage amount to a DamageTier and uses that tier's multipliers, plus fixed
 * fatal-hit and unarmed adjustments, to size blood particle counts, spread, speed and stain size.
 * resolveTier picks the tier, and each scale method takes the tier and a fatal flag. The unarmed
 * and fatal follow-up methods ignore the tier and work only on the count, spread or speed passed
 * in. All members are static and hold no state.
 */
package com.valtalia.wounded.util;

import net.minecraft.util.Mth;

public final class BloodEffectIntensity {

    /**
     * Passed as the upper argument to Mth.m_14045_ in scaleParticleCount, after the fatal bonus
     * has been added.
     */
    private static final int MAX_PARTICLE_COUNT = 96;
    private static final int FATAL_PARTICLE_BONUS = 16;
    private static final double FATAL_HORIZONTAL_SPREAD_MULTIPLIER = 1.16D;
    private static final double FATAL_VERTICAL_SPREAD_MULTIPLIER = 1.24D;
    private static final double FATAL_SPEED_BONUS = 0.08D;
    private static final float FATAL_STAIN_SIZE_MULTIPLIER = 1.1F;
    private static final float FATAL_STAIN_SIZE_BONUS = 0.06F;
    private static final float UNARMED_PARTICLE_COUNT_MULTIPLIER = 0.34F;
    private static final double UNARMED_SPREAD_MULTIPLIER = 0.58D;
    private static final double UNARMED_SPEED_MULTIPLIER = 0.76D;

    private BloodEffectIntensity() {
    }

    /**
     * Both bounds fall into MEDIUM: 4.0 and 8.0 are MEDIUM, 3.99 is LOW and 8.01 is HIGH. NaN
     * fails both comparisons and also yields MEDIUM.
     */
    public static DamageTier resolveTier(float damageAmount) {
        if (damageAmount < 4.0F) {
            return DamageTier.LOW;
        }
        if (damageAmount > 8.0F) {
            return DamageTier.HIGH;
        }
        return DamageTier.MEDIUM;
    }

    public static int scaleParticleCount(int baseCount, DamageTier damageTier, boolean fatalHit) {
        // For base 20 at LOW, round(20 * 0.40) = 8, and a fatal hit adds 16 to give 24. The max(1,
        // …) keeps a zero or tiny base from rounding to 0.
        int particleCount = Math.max(1, Math.round(baseCount * damageTier.particleCountMultiplier()));
        if (fatalHit) {
            particleCount += FATAL_PARTICLE_BONUS;
        }
        return Mth.m_14045_(particleCount, 1, MAX_PARTICLE_COUNT);
    }

    public static double scaleHorizontalSpread(double baseSpread, DamageTier damageTier, boolean fatalHit) {
        double spread = baseSpread * damageTier.horizontalSpreadMultiplier();
        return fatalHit ? spread * FATAL_HORIZONTAL_SPREAD_MULTIPLIER : spread;
    }

    public static double scaleVerticalSpread(double baseSpread, DamageTier damageTier, boolean fatalHit) {
        double spread = baseSpread * damageTier.verticalSpreadMultiplier();
        return fatalHit ? spread * FATAL_VERTICAL_SPREAD_MULTIPLIER : spread;
    }

    /**
     * Unlike the spreads, a fatal hit adds a fixed 0.08 instead of multiplying. For base 0.1 at
     * LOW, this gives 0.082, or 0.162 when fatal.
     */
    public static double scaleParticleSpeed(double baseSpeed, DamageTier damageTier, boolean fatalHit) {
        double speed = baseSpeed * damageTier.particleSpeedMultiplier();
        return fatalHit ? speed + FATAL_SPEED_BONUS : speed;
    }

    public static int scaleUnarmedParticleCount(int particleCount, boolean fatalHit) {
        // For 20 particles, round(6.8) = 7. This is capped to 6 on a normal hit and kept at 7 on a
        // fatal one. The floor is 1 on a normal hit and 2 on a fatal one.
        int scaledCount = Math.max(fatalHit ? 2 : 1, Math.round(particleCount * UNARMED_PARTICLE_COUNT_MULTIPLIER));
        return Math.min(fatalHit ? 10 : 6, scaledCount);
    }

    public static int fatalFollowupParticleCount(int particleCount, boolean unarmedMeleeHit) {
        int minimum = unarmedMeleeHit ? 3 : 10;
        int maximum = unarmedMeleeHit ? 12 : 72;
        float multiplier = unarmedMeleeHit ? 0.78F : 0.72F;
        // For 50 particles with a weapon, round(50 * 0.72) = 36. This goes to Mth.m_14045_ with 10
        // and 72. An unarmed hit uses 0.78 with 3 and 12 instead.
        return Mth.m_14045_(Math.round(particleCount * multiplier), minimum, maximum);
    }

    public static double scaleUnarmedSpread(double spread) {
        return spread * UNARMED_SPREAD_MULTIPLIER;
    }

    public static double scaleUnarmedSpeed(double speed) {
        return speed * UNARMED_SPEED_MULTIPLIER;
    }

    public static float scaleStainSize(
            float baseSize,
            DamageTier damageTier,
            boolean fatalHit,
            float minSize,
            float maxSize
    ) {
        float scaledSize = baseSize * damageTier.stainSizeMultiplier();
        if (fatalHit) {
            // The fatal step multiplies first and then adds. For base 0.5 at HIGH, 0.56 becomes
            // 0.56 * 1.1 + 0.06 = 0.676, before minSize and maxSize are applied through
            // Mth.m_14036_.
            scaledSize = (scaledSize * FATAL_STAIN_SIZE_MULTIPLIER) + FATAL_STAIN_SIZE_BONUS;
        }
        return Mth.m_14036_(scaledSize, minSize, maxSize);
    }

    public enum DamageTier {
        /**
         * Constructor argument order is count, horizontal spread, vertical spread, speed, stain
         * size. MEDIUM is the identity row, so it leaves every base value unchanged.
         */
        LOW(0.40F, 0.62D, 0.70D, 0.82D, 0.72F),
        MEDIUM(1.0F, 1.0D, 1.0D, 1.0D, 1.0F),
        HIGH(1.35F, 1.20D, 1.16D, 1.08D, 1.12F);

        private final float particleCountMultiplier;
        private final double horizontalSpreadMultiplier;
        private final double verticalSpreadMultiplier;
        private final double particleSpeedMultiplier;
        private final float stainSizeMultiplier;

        DamageTier(
                float particleCountMultiplier,
                double horizontalSpreadMultiplier,
                double verticalSpreadMultiplier,
                double particleSpeedMultiplier,
                float stainSizeMultiplier
        ) {
            this.particleCountMultiplier = particleCountMultiplier;
            this.horizontalSpreadMultiplier = horizontalSpreadMultiplier;
            this.verticalSpreadMultiplier = verticalSpreadMultiplier;
            this.particleSpeedMultiplier = particleSpeedMultiplier;
            this.stainSizeMultiplier = stainSizeMultiplier;
        }

        public float particleCountMultiplier() {
            return this.particleCountMultiplier;
        }

        public double horizontalSpreadMultiplier() {
            return this.horizontalSpreadMultiplier;
        }

        public double verticalSpreadMultiplier() {
            return this.verticalSpreadMultiplier;
        }

        public double particleSpeedMultiplier() {
            return this.particleSpeedMultiplier;
        }

        public float stainSizeMultiplier() {
            return this.stainSizeMultiplier;
        }
    }
}
