/*
 * Carries one damage-event visual request from server to client and validates it on every
 * construction, decode included. The canonical constructor rejects non-finite or out-of-range
 * values, unknown category and tier ids, and inconsistent direction flags. It then scales the
 * spray direction to unit length or zero and clamps normalizedDamage to 0..1. encode and decode
 * use one fixed field order, and handle queues delivery to WoundedVisualEventClientHandler on the
 * client distribution only.
 */
package com.valtalia.wounded.stage2;

import com.valtalia.wounded.config.WoundedConfig;
import com.valtalia.wounded.util.BloodEffectIntensity;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/** Complete bounded replay input for one damage-event visual request. */
public record WoundedVisualEventPacket(
    double x, double y, double z,
    float dx, float dy, float dz,
    int profileCategoryId,
    int damageTierId,
    float normalizedDamage,
    boolean goreMode,
    float goreIntensity,
    boolean fatalHit,
    long seed,
    int particleCount,
    boolean leaveBloodStains,
    int bloodStainLifetime,
    boolean bloodStainsFadeOut,
    boolean hasAttackDirection,
    boolean sourceLessFallback,
    boolean unarmedMeleeHit) {
    /**
     * Each coordinate must lie within ±30,000,000.
     */
    private static final double MAX_ABSOLUTE_COORDINATE = 30_000_000D;
    /**
     * A squared length at or below this counts as no direction at all.
     */
    private static final float MIN_DIRECTION_LENGTH_SQUARED = 1.0e-8f;

    /**
     * Convenience form with gore mode off and gore intensity 0.0; every check of the canonical
     * constructor still applies.
     */
    public WoundedVisualEventPacket(double x, double y, double z,
            float dx, float dy, float dz, int profileCategoryId, int damageTierId,
            float normalizedDamage, boolean fatalHit, long seed, int particleCount,
            boolean leaveBloodStains, int bloodStainLifetime, boolean bloodStainsFadeOut,
            boolean hasAttackDirection, boolean sourceLessFallback, boolean unarmedMeleeHit) {
        this(x, y, z, dx, dy, dz, profileCategoryId, damageTierId, normalizedDamage,
            false, 0.0f, fatalHit, seed, particleCount, leaveBloodStains,
            bloodStainLifetime, bloodStainsFadeOut, hasAttackDirection,
            sourceLessFallback, unarmedMeleeHit);
    }

    public WoundedVisualEventPacket {
        requireCoordinate(x, "x");
        requireCoordinate(y, "y");
        requireCoordinate(z, "z");
        requireFinite(dx, "dx");
        requireFinite(dy, "dy");
        requireFinite(dz, "dz");
        // Both lookups throw IllegalArgumentException for unknown ids; the tier result is
        // discarded because only the check matters.
        ProfileCategory category = ProfileCategory.fromId(profileCategoryId);
        damageTierFromId(damageTierId);
        requireFinite(normalizedDamage, "normalizedDamage");
        requireFinite(goreIntensity, "goreIntensity");
        if (goreIntensity < 0.0f || goreIntensity > 1.0f) {
            throw new IllegalArgumentException("goreIntensity must be within 0.0..1.0");
        }
        requireRange(particleCount, WoundedConfig.PARTICLE_COUNT_MIN, WoundedConfig.PARTICLE_COUNT_MAX, "particleCount");
        requireRange(bloodStainLifetime, WoundedConfig.BLOOD_STAIN_LIFETIME_MIN, WoundedConfig.BLOOD_STAIN_LIFETIME_MAX,
            "bloodStainLifetime");
        // Exactly one of the three flags must be set, except for CREEPER_LINGER, which needs none.
        // For example, attack direction plus fallback counts 2 and is rejected.
        int modeCount = (hasAttackDirection ? 1 : 0) + (sourceLessFallback ? 1 : 0)
            + (unarmedMeleeHit ? 1 : 0);
        if (modeCount != (category == ProfileCategory.CREEPER_LINGER ? 0 : 1)) {
            throw new IllegalArgumentException(
                "Damage events require one direction flag; creeper linger requires none");
        }
        // The squared length can overflow to infinity even with finite components, e.g. dx =
        // 1e20f, so it is checked separately.
        float lengthSquared = dx * dx + dy * dy + dz * dz;
        if (!Float.isFinite(lengthSquared)) {
            throw new IllegalArgumentException("Spray direction magnitude must be finite");
        }
        boolean hasDirection = lengthSquared > MIN_DIRECTION_LENGTH_SQUARED;
        // Attack and fallback events need a nonzero direction; unarmed and creeper linger events
        // need a zero one.
        if (hasDirection != (hasAttackDirection || sourceLessFallback)) {
            throw new IllegalArgumentException(
                "Attack/fallback requires a direction; unarmed/creeper requires zero direction");
        }
        // Reassigning parameters in a compact constructor changes the stored fields. Example: (3,
        // 0, 4) has squared length 25 and inverse 0.2, so it is stored as (0.6, 0, 0.8).
        if (lengthSquared <= MIN_DIRECTION_LENGTH_SQUARED) {
            dx = 0.0f;
            dy = 0.0f;
            dz = 0.0f;
        } else {
            float inverse = (float) (1.0D / Math.sqrt(lengthSquared));
            dx *= inverse;
            dy *= inverse;
            dz *= inverse;
        }
        // Clamping happens after the finite check, so 1.7 is stored as 1.0 and −0.2 as 0.0.
        normalizedDamage = Math.max(0.0f, Math.min(1.0f, normalizedDamage));
    }

    /**
     * The order must match decode exactly; int fields are written with m_130130_ and read back
     * with m_130242_.
     */
    public static void encode(WoundedVisualEventPacket message, FriendlyByteBuf buffer) {
        buffer.writeDouble(message.x);
        buffer.writeDouble(message.y);
        buffer.writeDouble(message.z);
        buffer.writeFloat(message.dx);
        buffer.writeFloat(message.dy);
        buffer.writeFloat(message.dz);
        buffer.m_130130_(message.profileCategoryId);
        buffer.m_130130_(message.damageTierId);
        buffer.writeFloat(message.normalizedDamage);
        buffer.writeBoolean(message.goreMode);
        buffer.writeFloat(message.goreIntensity);
        buffer.writeBoolean(message.fatalHit);
        buffer.writeLong(message.seed);
        buffer.m_130130_(message.particleCount);
        buffer.writeBoolean(message.leaveBloodStains);
        buffer.m_130130_(message.bloodStainLifetime);
        buffer.writeBoolean(message.bloodStainsFadeOut);
        buffer.writeBoolean(message.hasAttackDirection);
        buffer.writeBoolean(message.sourceLessFallback);
        buffer.writeBoolean(message.unarmedMeleeHit);
    }

    public static WoundedVisualEventPacket decode(FriendlyByteBuf buffer) {
        // Twenty arguments select the canonical constructor, so every packet read from the network
        // is validated again.
        return new WoundedVisualEventPacket(
            buffer.readDouble(), buffer.readDouble(), buffer.readDouble(),
            buffer.readFloat(), buffer.readFloat(), buffer.readFloat(),
            buffer.m_130242_(), buffer.m_130242_(), buffer.readFloat(),
            buffer.readBoolean(), buffer.readFloat(), buffer.readBoolean(), buffer.readLong(),
            buffer.m_130242_(), buffer.readBoolean(), buffer.m_130242_(),
            buffer.readBoolean(), buffer.readBoolean(), buffer.readBoolean(),
            buffer.readBoolean());
    }

    public static void handle(WoundedVisualEventPacket message, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // The work is queued on the context's thread and runs only on the client distribution; the
        // packet is marked handled right away.
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(
            Dist.CLIENT,
            () -> () -> WoundedVisualEventClientHandler.accept(message)
        ));
        context.setPacketHandled(true);
    }

    public ProfileCategory profileCategory() {
        return ProfileCategory.fromId(profileCategoryId);
    }

    public BloodEffectIntensity.DamageTier damageTier() {
        return damageTierFromId(damageTierId);
    }

    /**
     * Inverse of damageTierFromId; the ids 0, 1 and 2 must stay in step between the two methods.
     */
    public static int damageTierId(BloodEffectIntensity.DamageTier damageTier) {
        return switch (damageTier) {
            case LOW -> 0;
            case MEDIUM -> 1;
            case HIGH -> 2;
        };
    }

    private static BloodEffectIntensity.DamageTier damageTierFromId(int id) {
        return switch (id) {
            case 0 -> BloodEffectIntensity.DamageTier.LOW;
            case 1 -> BloodEffectIntensity.DamageTier.MEDIUM;
            case 2 -> BloodEffectIntensity.DamageTier.HIGH;
            default -> throw new IllegalArgumentException("Unknown damage tier ID: " + id);
        };
    }

    private static void requireCoordinate(double value, String name) {
        // NaN and infinities fail the isFinite test before the bound is checked.
        if (!Double.isFinite(value) || Math.abs(value) > MAX_ABSOLUTE_COORDINATE) {
            throw new IllegalArgumentException(name + " must be finite and within world bounds");
        }
    }

    private static void requireFinite(float value, String name) {
        if (!Float.isFinite(value)) {
            throw new IllegalArgumentException(name + " must be finite");
        }
    }

    private static void requireRange(int value, int minimum, int maximum, String name) {
        if (value < minimum || value > maximum) {
            throw new IllegalArgumentException(
                name + " must be within " + minimum + ".." + maximum);
        }
    }

    /**
     * The numeric ids are the wire form carried in profileCategoryId, so changing one breaks the
     * meaning of packets already encoded with it.
     */
    public enum ProfileCategory {
        RED(0), WHITE(1), WHITE_DARK(2), GREEN(3), PURPLE(4), BLAZE(5), CREEPER_LINGER(6);

        private final int id;

        ProfileCategory(int id) {
            this.id = id;
        }

        public int id() {
            return id;
        }

        /**
         * Any id outside 0..6 throws, which makes a packet with an unknown category fail in its
         * constructor.
         */
        public static ProfileCategory fromId(int id) {
            return switch (id) {
                case 0 -> RED;
                case 1 -> WHITE;
                case 2 -> WHITE_DARK;
                case 3 -> GREEN;
                case 4 -> PURPLE;
                case 5 -> BLAZE;
                case 6 -> CREEPER_LINGER;
                default -> throw new IllegalArgumentException("Unknown profile category ID: " + id);
            };
        }
    }
}
