/*
 * Turns a stain's age and lifetime into a progress value clamped to 0..1, then derives from it a
 * phase, a darkened tint of the base color and a fade alpha. Every public entry clamps its input
 * first, so NaN, negative and infinite values map to 0 or 1 instead of propagating.
 */
package com.valtalia.wounded.stain;

/**
 * Shared visual lifecycle of a stain: phase, pigment tint and fade-out alpha
 * derived from its lifetime progress.
 */
public final class BloodStainLifecycle {
    /**
     * Phase boundaries on the progress scale: FRESH below 0.12, DARKENING below 0.48, DRY below
     * 0.88, and FADE from there up to 1.
     */
    private static final float DARKENING_START = 0.12f;
    private static final float DRY_START = 0.48f;
    private static final float FADE_START = 0.88f;
    private static final float DARKENING_FACTOR = 0.35f;
    private static final float DESATURATION_FACTOR = 0.08f;

    private BloodStainLifecycle() {
    }

    public static Phase phase(float progress) {
        progress = clampProgress(progress);
        if (progress < DARKENING_START) {
            return Phase.FRESH;
        }
        if (progress < DRY_START) {
            return Phase.DARKENING;
        }
        if (progress < FADE_START) {
            return Phase.DRY;
        }
        return Phase.FADE;
    }

    public static float progress(int effectiveAge, int lifetime) {
        return progress((float) effectiveAge, lifetime);
    }

    /**
     * Lifetime is floored to 1, so a zero or negative lifetime divides by 1. For example, age 60
     * with lifetime 200 gives 0.3, which phase reports as DARKENING.
     */
    public static float progress(float effectiveAge, int lifetime) {
        if (Float.isNaN(effectiveAge) || effectiveAge <= 0.0f) {
            return 0.0f;
        }
        if (Float.isInfinite(effectiveAge)) {
            return 1.0f;
        }
        float safeLifetime = Math.max(1.0f, lifetime);
        return clampProgress(effectiveAge / safeLifetime);
    }

    /**
     * Darkens and very slightly desaturates the stored RGB channels once the
     * fresh phase is over, easing in smoothly until the end of the lifetime.
     */
    public static int tintColor(int baseColor, float progress) {
        progress = clampProgress(progress);
        if (progress <= DARKENING_START) {
            // Masking drops any bits above the 24 RGB bits, so the output has the same shape as
            // the tinted path.
            return baseColor & 0x00FFFFFF;
        }
        // Rescales 0.12..1 to 0..1 and applies smoothstep so the change eases in and out. At
        // progress 1, darkening is 0.65 and desaturation is 0.08.
        float lifecycleProgress = (progress - DARKENING_START) / (1.0f - DARKENING_START);
        float smoothProgress = lifecycleProgress * lifecycleProgress * (3.0f - 2.0f * lifecycleProgress);
        float darkening = 1.0f - DARKENING_FACTOR * smoothProgress;
        float desaturation = DESATURATION_FACTOR * smoothProgress;

        // All three channels share one luminance computed from the untouched base. For base (128,
        // 22, 28) at progress 1 the luminance is about 44.97, and red becomes round((128 * 0.92 +
        // 44.97 * 0.08) * 0.65) = 79.
        int red = tintChannel(baseColor >> 16 & 0xFF, baseColor >> 16 & 0xFF, baseColor >> 8 & 0xFF, baseColor & 0xFF, darkening, desaturation);
        int green = tintChannel(baseColor >> 8 & 0xFF, baseColor >> 16 & 0xFF, baseColor >> 8 & 0xFF, baseColor & 0xFF, darkening, desaturation);
        int blue = tintChannel(baseColor & 0xFF, baseColor >> 16 & 0xFF, baseColor >> 8 & 0xFF, baseColor & 0xFF, darkening, desaturation);
        return red << 16 | green << 8 | blue;
    }

    /**
     * With fadeOut set, alpha stays 1 up to progress 0.88 and then falls quadratically to 0 at
     * progress 1. Progress 0.94 is halfway through the fade and gives 0.25.
     */
    public static float alpha(float progress, boolean fadeOut) {
        if (!fadeOut) {
            return 1.0f;
        }
        progress = clampProgress(progress);
        if (progress <= FADE_START) {
            return 1.0f;
        }
        float fadeProgress = (progress - FADE_START) / (1.0f - FADE_START);
        float remaining = 1.0f - fadeProgress;
        return remaining * remaining;
    }

    private static int tintChannel(int channel, int red, int green, int blue, float darkening, float desaturation) {
        float luminance = red * 0.2126f + green * 0.7152f + blue * 0.0722f;
        float muted = channel * (1.0f - desaturation) + luminance * desaturation;
        return Math.max(0, Math.min(255, Math.round(muted * darkening)));
    }

    /**
     * NaN and negative infinity map to 0, and positive infinity maps to 1.
     */
    private static float clampProgress(float progress) {
        if (Float.isNaN(progress) || progress <= 0.0f) {
            return 0.0f;
        }
        return Float.isInfinite(progress) || progress >= 1.0f ? 1.0f : progress;
    }

    public enum Phase {
        FRESH,
        DARKENING,
        DRY,
        FADE
    }
}
