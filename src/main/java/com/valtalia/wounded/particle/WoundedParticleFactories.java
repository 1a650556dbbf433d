/*
 * Registers the client particle providers and routes event droplets to the right
 * BloodParticle.Provider. For each of six colour profiles, one droplet type and one micro type are
 * registered, plus one creeper linger type. Each provider is stored in a map or field inside the
 * factory given to registerSpriteSet, so the lookup in create stays empty until those factories
 * have run.
 */
package com.valtalia.wounded.particle;

import com.valtalia.wounded.registry.ModParticles;
import com.valtalia.wounded.stage2.VisualComposition;
import com.valtalia.wounded.stage2.WoundedVisualEventPacket;

import java.util.EnumMap;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegistryObject;

import org.jetbrains.annotations.Nullable;

@Mod.EventBusSubscriber(modid = "wounded", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class WoundedParticleFactories {
    /**
     * Droplet providers keyed by packet profile. DROPLET and HEAVY roles share them.
     */
    private static final EnumMap<WoundedVisualEventPacket.ProfileCategory, BloodParticle.Provider> DROPS = new EnumMap<>(WoundedVisualEventPacket.ProfileCategory.class);
    private static final EnumMap<WoundedVisualEventPacket.ProfileCategory, BloodParticle.Provider> MICROS = new EnumMap<>(WoundedVisualEventPacket.ProfileCategory.class);
    /**
     * Single provider for the creeper linger type, used for every LINGER droplet whatever the
     * event's profile.
     */
    private static BloodParticle.Provider linger;
    private WoundedParticleFactories() {}

    @SubscribeEvent
    public static void registerParticleProviders(RegisterParticleProvidersEvent event) {
        register(event, ModParticles.BLOOD, ModParticles.BLOOD_MICRO, WoundedVisualEventPacket.ProfileCategory.RED);
        register(event, ModParticles.BLOOD_WHITE, ModParticles.BLOOD_WHITE_MICRO, WoundedVisualEventPacket.ProfileCategory.WHITE);
        register(event, ModParticles.BLOOD_WHITE_DARK, ModParticles.BLOOD_WHITE_DARK_MICRO, WoundedVisualEventPacket.ProfileCategory.WHITE_DARK);
        register(event, ModParticles.BLOOD_GREEN, ModParticles.BLOOD_GREEN_MICRO, WoundedVisualEventPacket.ProfileCategory.GREEN);
        register(event, ModParticles.BLOOD_PURPLE, ModParticles.BLOOD_PURPLE_MICRO, WoundedVisualEventPacket.ProfileCategory.PURPLE);
        register(event, ModParticles.BLOOD_BLAZE, ModParticles.BLOOD_BLAZE_MICRO, WoundedVisualEventPacket.ProfileCategory.BLAZE);
        event.registerSpriteSet(ModParticles.BLOOD_CREEPER_LINGER.get(), sprites -> linger = new BloodParticle.Provider(sprites, WoundedVisualEventPacket.ProfileCategory.CREEPER_LINGER, VisualComposition.Role.LINGER));
    }

    private static void register(RegisterParticleProvidersEvent event, RegistryObject<SimpleParticleType> drop,
                                 RegistryObject<SimpleParticleType> micro, WoundedVisualEventPacket.ProfileCategory profile) {
        // The provider is recorded for lookup at the same moment it is handed back to the event.
        event.registerSpriteSet(drop.get(), sprites -> { BloodParticle.Provider provider = new BloodParticle.Provider(sprites, profile, VisualComposition.Role.DROPLET); DROPS.put(profile, provider); return provider; });
        event.registerSpriteSet(micro.get(), sprites -> { BloodParticle.Provider provider = new BloodParticle.Provider(sprites, profile, VisualComposition.Role.MICRO); MICROS.put(profile, provider); return provider; });
    }

    public static @Nullable BloodParticle create(ClientLevel level, WoundedVisualEventPacket event, VisualComposition.Droplet droplet) {
        // Returns null when no provider has been recorded for that profile and role.
        // CREEPER_LINGER has no entry in DROPS or MICROS, so for example a DROPLET droplet on a
        // creeper event gets no particle.
        BloodParticle.Provider provider = switch (droplet.role()) { case DROPLET, HEAVY -> DROPS.get(event.profileCategory()); case MICRO -> MICROS.get(event.profileCategory()); case LINGER -> linger; };
        return provider == null ? null : provider.create(level, event, droplet);
    }
}
