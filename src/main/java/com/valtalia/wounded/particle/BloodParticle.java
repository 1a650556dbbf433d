/*
 * Client particle for one blood droplet, whose motion, lifetime, size and colour seed all come
 * from a VisualComposition.Droplet. Each particle holds a budget lease taken before construction
 * and released when it is removed, and the budget can also retire it early through onRetire. Each
 * tick applies gravity and drag for the droplet's role. Non-linger droplets are ray-traced against
 * block colliders, and on a hit they stop and, when built from a visual event, hand a surface
 * impact to WoundedSurfaceImpactHandler. Provider admits particles both from packet-driven
 * composition and from the standard particle-provider path.
 */
package com.valtalia.wounded.particle;

import com.valtalia.wounded.stage2.VisualComposition;
import com.valtalia.wounded.stage2.WoundedParticleBudget;
import com.valtalia.wounded.stage2.WoundedSurfaceImpactHandler;
import com.valtalia.wounded.stage2.WoundedVisualEngine;
import com.valtalia.wounded.stage2.WoundedVisualEventPacket;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public final class BloodParticle extends TextureSheetParticle {
    private final VisualComposition.Droplet droplet;
    /**
     * Null for particles made through the standard provider path, and those particles never
     * produce surface impacts.
     */
    private final @Nullable WoundedVisualEventPacket event;
    private final WoundedParticleBudget.Lease lease;

    private BloodParticle(ClientLevel level, double x, double y, double z, SpriteSet sprites,
                          WoundedVisualEventPacket.ProfileCategory profile, VisualComposition.Droplet droplet,
                          @Nullable WoundedVisualEventPacket event, WoundedParticleBudget.Lease lease) {
        super(level, x, y, z);
        this.droplet = droplet; this.event = event; this.lease = lease;
        // The droplet supplies the initial velocity, lifetime and size. The random source is
        // reseeded with the droplet's seed, so the same seed gives the same colour and roll.
        this.f_107219_ = false; this.f_107215_ = droplet.vx(); this.f_107216_ = droplet.vy(); this.f_107217_ = droplet.vz();
        this.f_107225_ = droplet.lifetime(); this.f_107663_ = droplet.size(); this.f_107223_.m_188584_(droplet.seed());
        ColorProfile color = ColorProfile.fromProfile(profile);
        // Each channel is sampled on its own within the profile's range.
        m_107253_(color.red.sample(f_107223_), color.green.sample(f_107223_), color.blue.sample(f_107223_));
        m_108335_(sprites);
        // LINGER particles start at alpha 0.9 and other roles at 0.98. The tick fade scales from
        // the same bases.
        this.f_107230_ = droplet.role() == VisualComposition.Role.LINGER ? 0.9F : 0.98F;
        // Starting roll is within ±0.1, mirrored into the previous-roll field so the first frame
        // does not spin.
        this.f_107231_ = (f_107223_.m_188501_() - 0.5F) * 0.2F;
        this.f_107204_ = this.f_107231_;
        // Lets the budget retire this particle early. The override at the removal method then
        // releases the lease.
        lease.onRetire(this::m_107274_);
    }

    @Override
    public void m_5989_() {
        if (this.f_107220_) return;
        // Previous position and roll are copied before anything moves, so interpolation has the
        // last frame.
        this.f_107209_ = this.f_107212_; this.f_107210_ = this.f_107213_; this.f_107211_ = this.f_107214_; this.f_107204_ = this.f_107231_;
        // Age goes up before the check, so a lifetime of 24 removes the particle on the 24th tick.
        if (++this.f_107224_ >= this.f_107225_) { m_107274_(); return; }
        this.f_107216_ -= droplet.role().gravity();
        Vec3 from = new Vec3(this.f_107212_, this.f_107213_, this.f_107214_), to = from.m_82520_(this.f_107215_, this.f_107216_, this.f_107217_);
        // If the m_46805_ check fails for the block at either end of the step, the particle is
        // dropped before any ray trace or move.
        if (!this.f_107208_.m_46805_(BlockPos.m_274446_(from)) || !this.f_107208_.m_46805_(BlockPos.m_274446_(to))) { m_107274_(); return; }
        if (droplet.role() != VisualComposition.Role.LINGER) {
            // Only non-linger roles clip against block colliders, and fluids are ignored. LINGER
            // particles pass through blocks and only wobble their roll by up to ±0.01 each tick.
            BlockHitResult hit = this.f_107208_.m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, null));
            if (hit.m_6662_() == HitResult.Type.BLOCK) {
                // On a hit the particle is moved onto the hit point and removed. An impact is
                // applied only when the particle came from an event and impactFor returns
                // non-null.
                m_107264_(hit.m_82450_().f_82479_, hit.m_82450_().f_82480_, hit.m_82450_().f_82481_); m_107274_();
                if (event != null) { WoundedSurfaceImpactHandler.Impact impact = WoundedSurfaceImpactHandler.impactFor(event, droplet, hit); if (impact != null) WoundedSurfaceImpactHandler.accept(this.f_107208_, impact); }
                return;
            }
        } else this.f_107231_ += (f_107223_.m_188501_() - 0.5F) * 0.02F;
        m_107264_(to.f_82479_, to.f_82480_, to.f_82481_); this.f_107215_ *= droplet.role().drag(); this.f_107216_ *= droplet.role().drag(); this.f_107217_ *= droplet.role().drag();
        float fadeStart = droplet.role() == VisualComposition.Role.LINGER ? 0.68F : 0.82F;
        // Alpha stays at the role base until progress passes fadeStart, then falls quadratically.
        // For a droplet with lifetime 24 at age 22, progress is 0.917, remaining is 1 - 0.097 /
        // 0.18 ≈ 0.463, and alpha is about 0.98 × 0.214 ≈ 0.21.
        float progress = this.f_107224_ / (float) this.f_107225_, remaining = 1.0F - Math.max(0.0F, (progress - fadeStart) / (1.0F - fadeStart));
        this.f_107230_ = (droplet.role() == VisualComposition.Role.LINGER ? 0.9F : 0.98F) * remaining * remaining;
    }

    /**
     * Every removal, natural or through the budget, releases the lease here.
     */
    @Override public void m_107274_() { super.m_107274_(); lease.release(); }
    @Override public ParticleRenderType m_7556_() { return ParticleRenderType.f_107431_; }

    private enum ColorProfile {
        RED(range(0.43F,0.51F), range(0.08F,0.12F), range(0.10F,0.14F)), WHITE(range(0.60F,0.70F), range(0.58F,0.68F), range(0.54F,0.64F)),
        /**
         * Min and max are equal, so WHITE_DARK always gets the same colour.
         */
        WHITE_DARK(range(0.09803922F,0.09803922F), range(0.10980392F,0.10980392F), range(0.1254902F,0.1254902F)),
        GREEN(range(0.22F,0.28F), range(0.34F,0.42F), range(0.18F,0.24F)), GREEN_CREEPER(range(0.22F,0.30F), range(0.48F,0.62F), range(0.16F,0.22F)), PURPLE(range(0.30F,0.36F), range(0.20F,0.26F), range(0.38F,0.46F)),
        BLAZE(range(0.72F,0.82F), range(0.36F,0.50F), range(0.08F,0.14F));
        private final ChannelRange red, green, blue;
        ColorProfile(ChannelRange red, ChannelRange green, ChannelRange blue) { this.red=red; this.green=green; this.blue=blue; }
        private static ChannelRange range(float min, float max) { return new ChannelRange(min, max); }
        /**
         * CREEPER_LINGER is the only packet category with a differently named colour,
         * GREEN_CREEPER.
         */
        static ColorProfile fromProfile(WoundedVisualEventPacket.ProfileCategory profile) { return switch(profile){ case RED -> RED; case WHITE -> WHITE; case GREEN -> GREEN; case PURPLE -> PURPLE; case BLAZE -> BLAZE; case CREEPER_LINGER -> GREEN_CREEPER; case WHITE_DARK -> WHITE_DARK; }; }
    }
    /**
     * Linear pick between min and max. RED's red channel with a draw of 0.5 gives 0.47.
     */
    private record ChannelRange(float min,float max){ float sample(RandomSource random){ return min + random.m_188501_()*(max-min); } }

    public static final class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites; private final WoundedVisualEventPacket.ProfileCategory profile; private final VisualComposition.Role role;
        public Provider(SpriteSet sprites, WoundedVisualEventPacket.ProfileCategory profile, VisualComposition.Role role) { this.sprites = sprites; this.profile = profile; this.role = role; }
        /**
         * The particle spawns at the event origin shifted by the droplet's offset.
         */
        public @Nullable BloodParticle create(ClientLevel level, WoundedVisualEventPacket event, VisualComposition.Droplet droplet) { return admitted(level, event.x() + droplet.offsetX(), event.y() + droplet.offsetY(), event.z() + droplet.offsetZ(), droplet, event); }
        private @Nullable BloodParticle admitted(ClientLevel level, double x, double y, double z,
                                                 VisualComposition.Droplet droplet, @Nullable WoundedVisualEventPacket event) {
            // The isParticleAllowed check applies only to event-driven particles, and a budget
            // lease is required in every case. A null lease means the budget is full, and nothing
            // is spawned.
            if (event != null && !WoundedVisualEngine.isParticleAllowed(level)) return null;
            WoundedParticleBudget.Lease lease = WoundedVisualEngine.tryAcquire(); if (lease == null) return null;
            // If construction throws, the lease is released before rethrowing so the budget slot
            // is not lost.
            try { return new BloodParticle(level, x, y, z, sprites, profile, droplet, event, lease); }
            catch (RuntimeException | Error failure) { lease.release(); throw failure; }
        }
        @Override public @Nullable Particle m_6966_(SimpleParticleType type, ClientLevel level, double x, double y, double z, double vx, double vy, double vz) {
            // Standard-path spawns are refused when canSpawn fails or any velocity component is
            // not finite.
            if (!WoundedVisualEngine.canSpawn(level, x, y, z) || !Double.isFinite(vx) || !Double.isFinite(vy) || !Double.isFinite(vz)) return null;
            long seed = level.f_46441_.m_188505_();
            // Builds a droplet with no offset and velocity clamped to ±0.5, so 0.8 becomes 0.5.
            // MICRO gets size 0.05 and other roles 0.10. LINGER lasts 60 ticks and other roles 24.
            VisualComposition.Droplet droplet = new VisualComposition.Droplet(role, 0, 0, 0, clampVelocity(vx), clampVelocity(vy), clampVelocity(vz),
                    role == VisualComposition.Role.MICRO ? 0.05F : 0.10F, role == VisualComposition.Role.LINGER ? 60 : 24, seed);
            // Passes a null event, so these particles skip isParticleAllowed and never create
            // surface impacts.
            return admitted(level, x, y, z, droplet, null);
        }
        private static double clampVelocity(double value) { return Math.max(-0.5D, Math.min(0.5D, value)); }
    }
}
