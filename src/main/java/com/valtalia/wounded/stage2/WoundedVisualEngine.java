/*
 * Decides whether blood particles may spawn on the client and feeds them in under a shared
 * particle budget. spawn first checks canSpawn. It then asks VisualComposition for droplets, up to
 * the budget's current availability, and turns each droplet into a particle added to the client's
 * particle engine. The budget and the remembered level are static state shared by all callers.
 * Whenever the client's level changes, canSpawn or tick resets the budget before use. tick
 * advances the budget only while a level is loaded and m_91104_() is false.
 */
package com.valtalia.wounded.stage2;

import com.valtalia.wounded.particle.BloodParticle;
import com.valtalia.wounded.particle.WoundedParticleFactories;

import net.minecraft.client.Minecraft;
import net.minecraft.client.ParticleStatus;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

/** Client-only spawn gate and budget-bound composition driver. */
public final class WoundedVisualEngine {
    /**
     * One budget for the whole client, shared by spawn, tryAcquire and tick.
     */
    private static final WoundedParticleBudget BUDGET = new WoundedParticleBudget();
    /**
     * Last level seen. A change triggers reset, so budget state is never carried from one level
     * into another.
     */
    private static ClientLevel currentLevel;

    private WoundedVisualEngine() {
    }

    public static void spawn(ClientLevel level, WoundedVisualEventPacket event) {
        if (!canSpawn(level, event.x(), event.y(), event.z())) {
            return;
        }
        // Availability is read once and given to the composer as its limit for this event.
        VisualComposition.compose(event, BUDGET.available(), droplet -> {
            BloodParticle particle = WoundedParticleFactories.create(level, event, droplet);
            if (particle == null) {
                return;
            }
            // If adding the particle throws, the particle is marked with m_107274_ before the
            // failure is rethrown, so it is not left half-registered.
            try {
                Minecraft.m_91087_().f_91061_.m_107344_(particle);
            } catch (RuntimeException | Error failure) {
                particle.m_107274_();
                throw failure;
            }
        });
    }

    public static boolean canSpawn(ClientLevel level, double x, double y, double z) {
        Minecraft client = Minecraft.m_91087_();
        if (level == null || level != client.f_91073_ || client.m_91288_() == null) {
            return false;
        }
        // The first call for a new level resets the budget and then adopts that level.
        if (currentLevel != level) {
            reset();
            currentLevel = level;
        }

        Vec3 camera = client.f_91063_.m_109153_().m_90583_();
        // All three conditions must hold: spare budget, within VisualComposition range of the
        // camera, and m_46805_ true for the block containing the point.
        return BUDGET.available() > 0
            && VisualComposition.withinRange(x, y, z, camera.f_82479_, camera.f_82480_, camera.f_82481_)
            && level.m_46805_(BlockPos.m_274561_(x, y, z));
    }

    public static WoundedParticleBudget.Lease tryAcquire() {
        return BUDGET.tryAcquire();
    }

    public static boolean isParticleAllowed(ClientLevel level) {
        if (level == null) return false;
        ParticleStatus status = Minecraft.m_91087_().f_91066_.m_231929_().m_231551_();
        if (status == ParticleStatus.MINIMAL) return false;
        // The roll comes from the level's random with bound 3; under DECREASED only a roll of 0
        // refuses the particle.
        return isAllowed(status, level.f_46441_.m_188503_(3));
    }

    static boolean isAllowed(ParticleStatus status, int roll) {
        return switch (status) {
            case ALL -> true;
            case DECREASED -> roll != 0;
            case MINIMAL -> false;
        };
    }

    public static void tick() {
        Minecraft client = Minecraft.m_91087_();
        if (currentLevel != client.f_91073_) {
            reset();
            currentLevel = client.f_91073_;
        }
        // The budget only recovers while a level is loaded and m_91104_() is false.
        if (currentLevel != null && !client.m_91104_()) {
            BUDGET.tick();
        }
    }

    /**
     * Clearing currentLevel makes the next canSpawn or tick treat whatever level it sees as new.
     */
    public static void reset() {
        BUDGET.reset();
        currentLevel = null;
    }
}
