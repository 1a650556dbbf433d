package com.valtalia.wounded.stage3;

/**
 * Shared, non-mutating policy values for environmental aftermath.
 *
 * <p>Rain-exposed and water-affected surfaces receive a fixed extra age, and
 * environmental fading runs for a fixed number of ticks. The policy never
 * mutates RNG state, seed, entity state, attachment data, or level state.</p>
 */
public final class EnvironmentalAftermath {
    public enum Condition {
        DRY,
        RAIN_EXPOSED,
        WATER_AFFECTED
    }

    private static final int RAIN_AGE_BONUS = 4;
    private static final int WATER_AGE_BONUS = 24;
    private static final int ENVIRONMENTAL_FADE_DURATION = 30;

    private EnvironmentalAftermath() {
    }

    /**
     * Rain only counts when the surface can see the sky.
     */
    public static boolean rainAccelerates(boolean raining, boolean skyVisible) {
        return raining && skyVisible;
    }

    /**
     * A water-affected surface ages six times as fast per application as a rain-exposed one (24
     * versus 4 ticks).
     */
    public static int ageBonus(Condition condition) {
        return switch (condition) {
            case DRY -> 0;
            case RAIN_EXPOSED -> RAIN_AGE_BONUS;
            case WATER_AFFECTED -> WATER_AGE_BONUS;
        };
    }

    /**
     * Fixed length, in ticks, of the environmental fade that BloodStain uses both for alpha and
     * for expiry.
     */
    public static int environmentalFadeDuration() {
        return ENVIRONMENTAL_FADE_DURATION;
    }
}
