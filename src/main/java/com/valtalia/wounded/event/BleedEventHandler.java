/*
 * Turns server-side damage to living entities and creeper explosions into visual event packets,
 * and plays a rate-limited blood sound. onLivingDamage filters the hit, works out a direction,
 * profile, damage tier and fatal flag, builds a packet with createDamageVisualEvent and hands it
 * to BloodStainNetwork. Creeper detonations skip the damage path and go through
 * createCreeperVisualEvent instead. The only state kept between calls is the last-sound tick,
 * stored in each entity's persistent data.
 */
package com.valtalia.wounded.event;

import com.valtalia.wounded.config.WoundedConfig;
import com.valtalia.wounded.registry.ModSounds;
import com.valtalia.wounded.stage2.WoundedVisualEventPacket;
import com.valtalia.wounded.stage4.GoreIntensityPolicy;
import com.valtalia.wounded.stain.BloodSprayDirectionResolver;
import com.valtalia.wounded.stain.BloodStainColorResolver;
import com.valtalia.wounded.stain.BloodStainColorResolver.EffectColorCategory;
import com.valtalia.wounded.stain.BloodStainNetwork;
import com.valtalia.wounded.util.BleedUtil;
import com.valtalia.wounded.util.BloodEffectIntensity;
import com.valtalia.wounded.util.BloodEffectIntensity.DamageTier;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.level.ExplosionEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class BleedEventHandler {
    /**
     * Persistent-data key that holds the game time of the entity's last blood sound. Only
     * playBloodSound reads and writes it.
     */
    private static final String BLOOD_SOUND_TIME_KEY = "wounded.last_blood_sound_tick";
    /**
     * Minimum gap between non-fatal blood sounds on one entity. With a sound at tick 100, hits at
     * ticks 101 to 105 stay silent and the next sound can play at tick 106.
     */
    private static final int BLOOD_SOUND_COOLDOWN_TICKS = 6;

    @SubscribeEvent
    public void onLivingDamage(LivingDamageEvent event) {
        LivingEntity entity = event.getEntity();
        // Runs only on a ServerLevel, so packets and sounds start on the server and never on the
        // client copy of the event.
        if (!(entity.m_9236_() instanceof ServerLevel level)) {
            return;
        }

        boolean canBleed = BleedUtil.canBleed(entity);
        EffectColorCategory category = BloodStainColorResolver.resolveCategory(entity);
        boolean canSpawnVisualEffects = category != EffectColorCategory.NONE;
        // The hit is dropped when there is no positive damage, when the entity neither bleeds nor
        // has a colour category, or when the random roll misses. With bleedChance 0.25, a roll of
        // 0.4 returns here and a roll of 0.1 goes on.
        if (event.getAmount() <= 0 || (!canBleed && !canSpawnVisualEffects)
                || level.m_213780_().m_188500_() >= WoundedConfig.bleedChance()) {
            return;
        }

        DamageTier damageTier = BloodEffectIntensity.resolveTier(event.getAmount());
        boolean fatalHit = isFatalHit(entity, event.getAmount());
        boolean unarmedMeleeHit = isUnarmedMeleeHit(event.getSource());
        if (canSpawnVisualEffects) {
            // An unarmed melee hit skips direction resolution completely. The facing-based
            // fallback is computed only when the resolver returns null, and otherwise it is the
            // zero vector.
            Vec3 sprayDirection = unarmedMeleeHit ? null : BloodSprayDirectionResolver.resolve(entity, event.getSource());
            Vec3 fallbackDirection = unarmedMeleeHit || sprayDirection != null
                    ? Vec3.f_82478_
                    : resolveFallbackDirection(level, entity);
            // profileFor is only reached with a category other than NONE, because
            // canSpawnVisualEffects guards this block, so its NONE exception cannot fire from
            // here.
            WoundedVisualEventPacket visualEvent = createDamageVisualEvent(
                    new Vec3(entity.m_20185_(), entity.m_20227_(0.62), entity.m_20189_()),
                    sprayDirection,
                    fallbackDirection,
                    profileFor(category, BloodStainColorResolver.isWitherSkeleton(entity)),
                    damageTier,
                    event.getAmount(),
                    fatalHit,
                    unarmedMeleeHit,
                    level.m_213780_().m_188505_());
            BloodStainNetwork.sendVisualEvent(entity, visualEvent);
        }
        // Sound depends only on canBleed, so an entity with a colour category that cannot bleed
        // gets particles but no sound.
        if (canBleed) {
            playBloodSound(level, entity, fatalHit);
        }
    }

    /**
     * Only explosions on a ServerLevel whose exploder is a Creeper and passes isCreeper produce an
     * event, and that event is sent through the creeper itself.
     */
    @SubscribeEvent
    public void onExplosionDetonate(ExplosionEvent.Detonate event) {
        if (!(event.getLevel() instanceof ServerLevel level)
                || !(event.getExplosion().getExploder() instanceof Creeper creeper)
                || !BloodStainColorResolver.isCreeper(creeper)) {
            return;
        }
        BloodStainNetwork.sendVisualEvent(creeper, createCreeperVisualEvent(
                event.getExplosion().getPosition(), creeper.m_7090_(), level.m_213780_().m_188505_()));
    }

    /**
     * Picks the packet direction in priority order: zero for unarmed hits, then sprayDirection,
     * then fallbackDirection. hasAttackDirection and sourceLessFallback are never both true, and
     * both are false for an unarmed hit. Config values are read at build time and copied into the
     * packet.
     */
    static WoundedVisualEventPacket createDamageVisualEvent(Vec3 origin, Vec3 sprayDirection, Vec3 fallbackDirection,
            WoundedVisualEventPacket.ProfileCategory profileCategory, DamageTier damageTier, float damageAmount,
            boolean fatalHit, boolean unarmedMeleeHit, long seed) {
        boolean hasAttackDirection = !unarmedMeleeHit && sprayDirection != null;
        boolean sourceLessFallback = !unarmedMeleeHit && sprayDirection == null;
        Vec3 packetDirection = unarmedMeleeHit ? Vec3.f_82478_
                : hasAttackDirection ? sprayDirection : fallbackDirection;
        // Maps damage 1 to 12 linearly onto 0 to 1 and clamps the rest. For example 6.5 gives (6.5
        // - 1) / 11 = 0.5, a damage of 0.5 gives 0, and 15 gives 1.
        float normalizedDamage = Math.max(0.0F, Math.min(1.0F, (Math.max(0.0F, damageAmount) - 1.0F) / 11.0F));
        boolean goreMode = WoundedConfig.goreMode();
        float goreIntensity = GoreIntensityPolicy.intensityForDamage(damageAmount);
        return new WoundedVisualEventPacket(
                origin.f_82479_,
                origin.f_82480_,
                origin.f_82481_,
                (float) packetDirection.f_82479_,
                (float) packetDirection.f_82480_,
                (float) packetDirection.f_82481_,
                profileCategory.id(),
                WoundedVisualEventPacket.damageTierId(damageTier),
                normalizedDamage,
                goreMode,
                goreIntensity,
                fatalHit,
                seed,
                WoundedConfig.particleCount(),
                WoundedConfig.leaveBloodStains(),
                WoundedConfig.bloodStainLifetime(),
                WoundedConfig.bloodStainsFadeOut(),
                hasAttackDirection,
                sourceLessFallback,
                unarmedMeleeHit);
    }

    /**
     * A WHITE category becomes WHITE_DARK only when the wither-skeleton flag is set, and the other
     * colours map one to one. NONE throws, so callers must filter it out first.
     */
    static WoundedVisualEventPacket.ProfileCategory profileFor(EffectColorCategory category, boolean witherSkeleton) {
        if (category == EffectColorCategory.WHITE && witherSkeleton) {
            return WoundedVisualEventPacket.ProfileCategory.WHITE_DARK;
        }
        return switch (category) {
            case RED -> WoundedVisualEventPacket.ProfileCategory.RED;
            case WHITE -> WoundedVisualEventPacket.ProfileCategory.WHITE;
            case GREEN -> WoundedVisualEventPacket.ProfileCategory.GREEN;
            case PURPLE -> WoundedVisualEventPacket.ProfileCategory.PURPLE;
            case BLAZE -> WoundedVisualEventPacket.ProfileCategory.BLAZE;
            case NONE -> throw new IllegalArgumentException("NONE cannot produce a visual event");
        };
    }

    /**
     * Creeper events carry no direction and no gore intensity, but the server's gore mode, which the
     * client keeps from every event. A powered creeper uses the HIGH tier with full intensity, a
     * normal one MEDIUM with 0.65.
     */
    static WoundedVisualEventPacket createCreeperVisualEvent(Vec3 center, boolean powered, long seed) {
        return new WoundedVisualEventPacket(
                center.f_82479_,
                center.f_82480_ + 0.15,
                center.f_82481_,
                0.0F,
                0.0F,
                0.0F,
                WoundedVisualEventPacket.ProfileCategory.CREEPER_LINGER.id(),
                WoundedVisualEventPacket.damageTierId(powered ? DamageTier.HIGH : DamageTier.MEDIUM),
                powered ? 1.0F : 0.65F,
                WoundedConfig.goreMode(),
                0.0F,
                false,
                seed,
                WoundedConfig.particleCount(),
                WoundedConfig.leaveBloodStains(),
                WoundedConfig.bloodStainLifetime(),
                WoundedConfig.bloodStainsFadeOut(),
                false,
                false,
                false);
    }

    /**
     * Builds a horizontal vector from the entity's yaw in degrees. A yaw of 0 gives (0, 0, 1) and
     * a yaw of 90 gives about (-1, 0, 0).
     */
    private static Vec3 resolveFallbackDirection(ServerLevel level, LivingEntity entity) {
        double yawRadians = entity.m_146908_() * (Math.PI / 180.0);
        Vec3 facing = new Vec3(-Math.sin(yawRadians), 0.0, Math.cos(yawRadians));
        // Below the 1.0E-4 threshold, a random angle in [0, 2π) gives a horizontal unit vector
        // instead.
        if (facing.m_165925_() >= 1.0E-4) {
            return facing.m_82541_();
        }
        double randomAngle = level.m_213780_().m_188500_() * Math.PI * 2.0;
        return new Vec3(Math.cos(randomAngle), 0.0, Math.sin(randomAngle));
    }

    /**
     * Fatal when the damage reaches the value from m_21223_. A value of 4.0 with damage 5.0 gives
     * -1.0, so the hit counts as fatal, and exactly 4.0 damage also counts.
     */
    private static boolean isFatalHit(LivingEntity entity, float damageAmount) {
        return entity.m_21223_() - damageAmount <= 0.0F;
    }

    /**
     * True only when a LivingEntity causes the damage directly, so the direct and causing entities
     * are the same object, and the item from m_21205_ reports empty through m_41619_. Projectiles
     * and sourceless damage return false.
     */
    private static boolean isUnarmedMeleeHit(DamageSource damageSource) {
        Entity directEntity = damageSource.m_7640_();
        Entity causingEntity = damageSource.m_7639_();
        if (!(causingEntity instanceof LivingEntity attacker)) {
            return false;
        }
        return directEntity == causingEntity && attacker.m_21205_().m_41619_();
    }

    private static void playBloodSound(ServerLevel level, LivingEntity entity, boolean fatalHit) {
        if (!WoundedConfig.enableBloodSounds()) {
            return;
        }

        // A volume scale of zero or below silences the sound before the cooldown tick is written.
        float volumeScale = (float) WoundedConfig.bloodSoundVolume();
        if (volumeScale <= 0.0F) {
            return;
        }

        long gameTime = level.m_46467_();
        long lastSoundTime = entity.getPersistentData().m_128454_(BLOOD_SOUND_TIME_KEY);
        // Fatal hits ignore the cooldown but still reset it.
        if (!fatalHit && gameTime - lastSoundTime < BLOOD_SOUND_COOLDOWN_TICKS) {
            return;
        }

        entity.getPersistentData().m_128356_(BLOOD_SOUND_TIME_KEY, gameTime);
        // The final volume is the base multiplied by the config scale, so a fatal hit at scale 0.5
        // plays at 0.475.
        float baseVolume = fatalHit ? 0.95F : 0.62F;
        float volume = baseVolume * volumeScale;
        // A random value r in [0, 1) gives 0.96 + (r - 0.5) * 0.16, a range of 0.88 to 1.04. For
        // example r = 0.75 gives 1.0. The clamp keeps the pitch at the bounds of that span.
        float randomPitch = 0.96F + (level.m_213780_().m_188501_() - 0.5F) * 0.16F;
        float pitch = Mth.m_14036_(randomPitch, 0.88F, 1.04F);

        level.m_6263_(
                null,
                entity.m_20185_(),
                entity.m_20227_(0.5),
                entity.m_20189_(),
                ModSounds.BLOOD_SPLASH.get(),
                SoundSource.NEUTRAL,
                volume,
                pitch);
    }
}
