/*
 * Routes blood impacts on block surfaces to a consumer that can be swapped. The handler starts as
 * a no-op, so accept drops every impact until install supplies one. impactFor decides whether a
 * droplet hit leaves a stain and, if so, packs the hit, event and droplet data into an Impact.
 */
package com.valtalia.wounded.stage2;

import java.util.Objects;
import java.util.function.BiConsumer;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public final class WoundedSurfaceImpactHandler {
    private static BiConsumer<ClientLevel, Impact> handler =
            (level, impact) -> {};

    private WoundedSurfaceImpactHandler() {
    }

    public record Impact(
            Vec3 position,
            Direction normal,
            BlockPos supportPos,
            WoundedVisualEventPacket.ProfileCategory profile,
            float size,
            boolean heavy,
            boolean fatal,
            boolean goreMode,
            float goreIntensity,
            int lifetime,
            boolean fadeOut,
            long seed
    ) {
        public Impact {
            // supportPos is replaced by the result of its m_7949_ call before it is stored; a null
            // supportPos throws here.
            supportPos = supportPos.m_7949_();
        }

        /**
         * Form for callers without gore data: gore mode is off and intensity is 0.
         */
        public Impact(
                Vec3 position,
                Direction normal,
                BlockPos supportPos,
                WoundedVisualEventPacket.ProfileCategory profile,
                float size,
                boolean heavy,
                boolean fatal,
                int lifetime,
                boolean fadeOut,
                long seed
        ) {
            this(position, normal, supportPos, profile,
                    size, heavy, fatal, false, 0.0F,
                    lifetime, fadeOut, seed);
        }
    }

    public static void install(
            BiConsumer<ClientLevel, Impact> consumer
    ) {
        handler = Objects.requireNonNull(consumer, "consumer");
    }

    public static void accept(
            ClientLevel level,
            Impact impact
    ) {
        handler.accept(level, impact);
    }

    @Nullable
    public static Impact impactFor(
            WoundedVisualEventPacket event,
            VisualComposition.Droplet droplet,
            BlockHitResult hit
    ) {
        // No stain when the event disables stains, for unarmed melee hits, or for lingering
        // droplets.
        if (!event.leaveBloodStains()
                || event.unarmedMeleeHit()
                || droplet.role() == VisualComposition.Role.LINGER) {
            return null;
        }
        // Impact size is four times the droplet size, so the gore cap of 0.25 becomes 1.0; only a
        // HEAVY droplet, at most the first of a burst, marks an impact heavy.
        return new Impact(
                hit.m_82450_(),
                hit.m_82434_(),
                hit.m_82425_(),
                event.profileCategory(),
                droplet.size() * 4.0F,
                droplet.role() == VisualComposition.Role.HEAVY,
                event.fatalHit(),
                event.goreMode(),
                event.goreIntensity(),
                event.bloodStainLifetime(),
                event.bloodStainsFadeOut(),
                droplet.seed());
    }
}
