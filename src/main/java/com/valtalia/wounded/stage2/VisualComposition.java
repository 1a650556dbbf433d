/*
 * Turns one blood visual event into a list of airborne droplets that is the same for the same
 * seed, and supplies the count and severity rules it uses. compose seeds a Random from the event,
 * sizes the burst with countFor, and sets each droplet's role, velocity, size and lifetime. It
 * passes each Droplet to the consumer as soon as it is built. Gore mode scales count, spread,
 * speed and size within the MAX_GORE limits; creeper-linger events ignore gore.
 */
package com.valtalia.wounded.stage2;

import com.valtalia.wounded.stage4.GoreIntensityPolicy;
import com.valtalia.wounded.util.BloodEffectIntensity;

import java.util.Random;
import java.util.function.Consumer;

public final class VisualComposition {
    /**
     * Radius in blocks for withinRange, compared squared, so 48 becomes 2304.
     */
    public static final double MAX_DISTANCE = 48.0D;

    /**
     * Caps used only on the gore path: droplet count, random spread, speed and size.
     */
    private static final int MAX_GORE_COUNT = 32;
    private static final double MAX_GORE_SPREAD = 0.18D;
    private static final double MAX_GORE_SPEED = 0.75D;
    private static final float MAX_GORE_SIZE = 0.25F;

    public enum Role {
        MICRO(0.035D, 0.88D),
        DROPLET(0.045D, 0.94D),
        HEAVY(0.055D, 0.95D),
        LINGER(0.0008D, 0.94D);

        private final double gravity;
        private final double drag;

        Role(double gravity, double drag) {
            this.gravity = gravity;
            this.drag = drag;
        }

        public double gravity() {
            return gravity;
        }

        public double drag() {
            return drag;
        }
    }

    /**
     * Spawn offsets are small random values, within ±0.06 horizontally and ±0.05 vertically; seed
     * is drawn from compose's Random.
     */
    public record Droplet(
            Role role,
            double offsetX,
            double offsetY,
            double offsetZ,
            double vx,
            double vy,
            double vz,
            float size,
            int lifetime,
            long seed
    ) {
    }

    private VisualComposition() {
    }

    public static boolean withinRange(
            double x,
            double y,
            double z,
            double cameraX,
            double cameraY,
            double cameraZ
    ) {
        double dx = x - cameraX;
        double dy = y - cameraY;
        double dz = z - cameraZ;
        return dx * dx + dy * dy + dz * dz
                <= MAX_DISTANCE * MAX_DISTANCE;
    }

    public static void compose(
            WoundedVisualEventPacket event,
            int available,
            Consumer<Droplet> output
    ) {
        // available limits how many droplets are emitted, not how many are planned.
        if (available <= 0) {
            return;
        }
        boolean linger = event.profileCategory()
                == WoundedVisualEventPacket.ProfileCategory.CREEPER_LINGER;
        boolean gore = event.goreMode() && !linger;
        int total = gore
                ? countFor(event.particleCount(), event.damageTier(),
                event.normalizedDamage(), event.fatalHit(), event.seed(),
                true, event.goreIntensity())
                : countFor(event.particleCount(), event.damageTier(),
                event.normalizedDamage(), event.fatalHit(), event.seed());
        // Unarmed melee hits halve the burst, so 5 becomes 3 after Math.round, but keep at least
        // 1, or 2 when fatal.
        if (event.unarmedMeleeHit()) {
            total = Math.max(event.fatalHit() ? 2 : 1,
                    Math.round(total * 0.5F));
        }
        boolean heavy = isHeavy(
                event.fatalHit(), event.damageTier(), event.normalizedDamage());
        // Every draw below comes from this one Random in a fixed order, so adding, removing or
        // reordering a draw changes every droplet after it.
        Random random = new Random(event.seed());
        for (int i = 0; i < Math.min(total, available); i++) {
            // The first droplet is HEAVY on heavy hits, and the last max(1, total/3) are MICRO;
            // with total 7, indices 5 and 6 are MICRO. A burst cut short by available loses its
            // MICRO tail first.
            Role role = linger ? Role.LINGER
                    : i == 0 && heavy ? Role.HEAVY
                    : i >= total - Math.max(1, total / 3) ? Role.MICRO
                    : Role.DROPLET;
            double spread = role == Role.MICRO ? 0.14D : 0.065D;
            // With damage 1.0 on a fatal hit, base speed is 0.16 + 0.18 + 0.04 = 0.38.
            double speed = 0.16D
                    + event.normalizedDamage() * 0.18D
                    + (event.fatalHit() ? 0.04D : 0.0D);
            // bias is how strongly the attack direction steers a droplet: fully with a known
            // direction, a quarter for the source-less fallback, and not at all otherwise. MICRO
            // droplets keep a fifth of it.
            double bias = event.hasAttackDirection()
                    ? 1.0D
                    : event.sourceLessFallback() ? 0.25D : 0.0D;
            if (role == Role.MICRO) {
                bias *= 0.2D;
            }
            if (event.unarmedMeleeHit()) {
                spread *= 0.55D;
            }
            if (linger) {
                spread = 0.035D;
            }
            // At intensity 1, gore widens spread by 30% and speed by 24%, then caps both; a MICRO
            // spread of 0.14 becomes 0.182 and is held to 0.18.
            if (gore) {
                float intensity = clampIntensity(
                        event.goreIntensity());
                spread = clamp(
                        spread * (1.0D + 0.30D * intensity),
                        0.0D,
                        MAX_GORE_SPREAD);
                speed = clamp(
                        speed * (1.0D + 0.24D * intensity),
                        0.0D,
                        MAX_GORE_SPEED);
            }
            double vx = event.dx() * speed * bias
                    + (random.nextDouble() * 2.0D - 1.0D) * spread;
            // Vertical velocity always gets an upward lift plus non-negative noise, so only the
            // directional term can push a droplet down.
            double vy = event.dy() * speed * bias
                    + (linger ? 0.015D : 0.07D)
                    + random.nextDouble() * spread;
            double vz = event.dz() * speed * bias
                    + (random.nextDouble() * 2.0D - 1.0D) * spread;
            // Linger droplets overwrite this size, but only after its nextFloat has already been
            // drawn, which keeps the draw sequence fixed.
            float size = (role == Role.MICRO ? 0.035F
                    : role == Role.HEAVY ? 0.10F : 0.065F)
                    + event.normalizedDamage() * 0.025F
                    + random.nextFloat() * 0.025F;
            if (linger) {
                size = 0.09F + random.nextFloat() * 0.035F;
            }
            if (gore) {
                size = clamp(
                        size * (1.0F
                                + 0.24F * clampIntensity(
                                event.goreIntensity())),
                        0.0F,
                        MAX_GORE_SIZE);
            }
            // Lifetimes in ticks: linger 46 to 69, MICRO 12 to 18, others 22 to 32.
            int lifetime = linger ? 46 + random.nextInt(24)
                    : role == Role.MICRO ? 12 + random.nextInt(7)
                    : 22 + random.nextInt(11);
            output.accept(new Droplet(
                    role,
                    (random.nextDouble() - 0.5D) * 0.12D,
                    (random.nextDouble() - 0.5D) * 0.10D,
                    (random.nextDouble() - 0.5D) * 0.12D,
                    vx, vy, vz, size, lifetime, random.nextLong()));
        }
    }

    /**
     * The scaled configured count plus a damage bonus of up to 2 is clamped between the tier
     * minimum and one below the tier maximum, or the maximum itself when fatal. It is then
     * jittered by -1, 0 or +1 and clamped again. Example: MEDIUM, scaled count 5, damage 0.6 gives
     * target 6, bound 6, result 5 or 6. Fatal hits add 1 more, capped, so only they reach the tier
     * maximum.
     */
    public static int countFor(
            int configuredCount,
            BloodEffectIntensity.DamageTier tier,
            float normalizedDamage,
            boolean fatalHit,
            long seed
    ) {
        int minimum = minimumFor(tier);
        int maximum = maximumFor(tier);
        int nonFatalMaximum = maximum - 1;
        int damageBonus =
                Math.round(clamp(normalizedDamage) * 2.0F);
        int target = Math.round(
                Math.max(1, configuredCount) * tier.particleCountMultiplier())
                + damageBonus;
        int upperBound = fatalHit ? maximum : nonFatalMaximum;
        int count = Math.max(
                minimum, Math.min(target, upperBound));
        int jitter = new Random(seed).nextInt(3) - 1;
        count = Math.max(
                minimum,
                Math.min(count + jitter, upperBound));
        if (fatalHit) {
            count = Math.min(maximum, count + 1);
        }
        return count;
    }

    public static int countFor(
            int configuredCount,
            BloodEffectIntensity.DamageTier tier,
            float normalizedDamage,
            boolean fatalHit,
            long seed,
            boolean goreMode,
            float goreIntensity
    ) {
        int normalCount = countFor(
                configuredCount,
                tier,
                normalizedDamage,
                fatalHit,
                seed);
        if (!goreMode) {
            return normalCount;
        }
        int additional = GoreIntensityPolicy.additionalDroplets(
                true, goreIntensity, fatalHit);
        if (additional == 0) {
            return normalCount;
        }
        // Jitter applies only when more than one droplet is added, and uses a seed other than the
        // plain count's; the total stays between 1 and 32.
        int jitter = additional > 1
                ? new Random(
                seed ^ 0x9E3779B97F4A7C15L).nextInt(3) - 1
                : 0;
        return Math.max(
                1,
                Math.min(MAX_GORE_COUNT,
                        normalCount + additional + jitter));
    }

    public static boolean isHeavy(
            boolean fatalHit,
            BloodEffectIntensity.DamageTier tier,
            float normalizedDamage
    ) {
        // compose uses this to make the first droplet of a burst HEAVY.
        return fatalHit
                || tier == BloodEffectIntensity.DamageTier.HIGH
                || clamp(normalizedDamage) >= 0.8F;
    }

    private static int minimumFor(
            BloodEffectIntensity.DamageTier tier) {
        return switch (tier) {
            case LOW -> 2;
            case MEDIUM -> 4;
            case HIGH -> 6;
        };
    }

    private static int maximumFor(
            BloodEffectIntensity.DamageTier tier) {
        return switch (tier) {
            case LOW -> 4;
            case MEDIUM -> 7;
            case HIGH -> 10;
        };
    }

    private static float clamp(float value) {
        return Math.max(0.0F, Math.min(1.0F, value));
    }

    private static float clampIntensity(float value) {
        // Non-finite values go to a bound: positive infinity to 1, negative infinity and NaN to 0,
        // since NaN > 0 is false.
        return Float.isFinite(value)
                ? clamp(value)
                : value > 0.0F ? 1.0F : 0.0F;
    }

    private static double clamp(
            double value,
            double minimum,
            double maximum) {
        return Math.max(minimum, Math.min(maximum, value));
    }

    private static float clamp(
            float value,
            float minimum,
            float maximum) {
        return Math.max(minimum, Math.min(maximum, value));
    }
}
