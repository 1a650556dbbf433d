package com.valtalia.wounded.stage4;

import com.valtalia.wounded.stage2.SurfaceOrientation;

/**
 * Pure, deterministic Gore Mode scaling helpers.
 *
 * <p>Non-finite inputs are handled before arithmetic is used.  Probability-like
 * outputs remain in the normal zero-one interval, scale outputs remain bounded,
 * and count outputs remain small.</p>
 */
public final class GoreIntensityPolicy {
    /**
     * Low ordinary damage stays subtle while larger effective damage
     * approaches but never exceeds the maximum.
     */
    private static final double DAMAGE_SCALE = 8.0D;
    private static final float MAX_INTENSITY = 1.0F;
    private static final float FLOOR_SCALE_LIFT = 0.55F;
    private static final float WALL_SCALE_LIFT = 0.24F;
    private static final float CEILING_SCALE_LIFT = 0.18F;
    private static final float BIG_SPLAT_LIFT = 0.36F;
    private static final float DRIP_LIFT = 0.14F;
    private static final int MAX_ADDITIONAL_DROPLETS = 8;
    private static final int MAX_ACCUMULATION_PRESSURE = 4;

    private GoreIntensityPolicy() {
    }

    public static float intensityForDamage(float effectiveDamage) {
        // Positive infinity saturates to the maximum; NaN and negative infinity give zero.
        if (!Float.isFinite(effectiveDamage))
            return effectiveDamage > 0.0F ? MAX_INTENSITY : 0.0F;
        if (effectiveDamage <= 0.0F)
            return 0.0F;

        /*
         * Exponential saturation is finite for all positive finite inputs.
         * Low damage remains approximately proportional, while additional
         * damage returns diminishing increments instead of exceeding the cap.
         */
        double intensity = -Math.expm1(-effectiveDamage / DAMAGE_SCALE);
        return clampIntensity((float) intensity);
    }

    public static int additionalDroplets(boolean goreMode,
            float intensity, boolean fatal) {
        if (!goreMode)
            return 0;
        float value = clampIntensity(intensity);
        int ordinary = Math.round(6.0F * value);
        // The clamped value is at most 1, so floor adds 1 only at full intensity: fatal bonus is
        // 3, or 4 at intensity 1.0.
        int fatalBonus = fatal ? 3 + (int) Math.floor(value) : 0;
        // At intensity 1.0 a fatal hit would give 6 + 4 = 10; the cap keeps it at 8.
        return Math.min(MAX_ADDITIONAL_DROPLETS, ordinary + fatalBonus);
    }

    public static float surfaceScale(boolean goreMode,
            SurfaceOrientation orientation, float intensity) {
        // Without Gore Mode or a known orientation the stain keeps its ordinary size.
        if (!goreMode || orientation == null)
            return 1.0F;
        float value = clampIntensity(intensity);
        float lift = switch (orientation) {
            case FLOOR -> FLOOR_SCALE_LIFT;
            case WALL -> WALL_SCALE_LIFT;
            case CEILING -> CEILING_SCALE_LIFT;
        };
        // Floor stains grow most: at full intensity the scale is 1.55 on floors, 1.24 on walls and
        // 1.18 on ceilings.
        return clampScale(1.0F + lift * value, 1.0F + lift);
    }

    public static float bigSplatProbability(boolean goreMode, boolean heavy,
            boolean fatal, float intensity) {
        // Light, non-fatal hits never make a big splat, even in Gore Mode.
        if (!heavy && !fatal)
            return 0.0F;
        float normal = fatal ? 0.20F
                : heavy ? 1.0F / 6.0F : 0.0F;
        if (!goreMode)
            return normal;
        // Fatal at full intensity gives 0.20 + 0.36 = 0.56.
        return clampProbability(normal
                + BIG_SPLAT_LIFT * clampIntensity(intensity));
    }

    public static float dripProbability(boolean goreMode, boolean heavy,
            boolean fatal, float intensity) {
        // These base odds match the 3, 5 and 12 denominators of DripBehavior's ordinary roll.
        float normal = fatal ? 1.0F / 3.0F
                : heavy ? 0.20F : 1.0F / 12.0F;
        if (!goreMode)
            return normal;
        return clampProbability(normal
                + DRIP_LIFT * clampIntensity(intensity));
    }

    /**
     * Accumulation pressure for one event: one outside Gore Mode, otherwise
     * growing with intensity and fatality up to MAX_ACCUMULATION_PRESSURE.
     */
    public static int accumulationPressure(boolean goreMode,
            float intensity, boolean fatal) {
        if (!goreMode)
            return 1;
        // Intensity adds 0, 1 or 2 (2 only at full intensity) and fatal adds 1, so the cap of 4 is
        // reached only by a fatal hit at full intensity.
        int pressure = 1
                + (int) Math.floor(2.0F * clampIntensity(intensity))
                + (fatal ? 1 : 0);
        return Math.min(MAX_ACCUMULATION_PRESSURE, pressure);
    }

    private static float clampIntensity(float value) {
        // The NaN check comes first because NaN would pass both the comparison and Math.min below.
        if (Float.isNaN(value) || value <= 0.0F)
            return 0.0F;
        if (!Float.isFinite(value))
            return MAX_INTENSITY;
        return Math.min(MAX_INTENSITY, value);
    }

    private static float clampScale(float value, float maximum) {
        if (!Float.isFinite(value))
            return maximum;
        return Math.max(1.0F, Math.min(maximum, value));
    }

    private static float clampProbability(float value) {
        if (!Float.isFinite(value))
            return value > 0.0F ? 1.0F : 0.0F;
        return Math.max(0.0F, Math.min(1.0F, value));
    }
}
