/*
 * Declares the mod's particle types through one Forge deferred register in the "wounded"
 * namespace, so each entry's id becomes wounded:<name>. The register holds only suppliers. Nothing
 * is created until register(eventBus) attaches it to the mod bus and Forge fires its registry
 * event, and the RegistryObject fields cannot be resolved before then. Seven full-size variants
 * come first, then six micro variants that mirror them, skipping the creeper linger one.
 */
package com.valtalia.wounded.registry;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModParticles {

    /**
     * Every field below registers into this register, so it has to stay declared above them;
     * static fields initialize in source order.
     */
    public static final DeferredRegister<ParticleType<?>> PARTICLE_TYPES = DeferredRegister.create(
            ForgeRegistries.PARTICLE_TYPES,
            "wounded"
    );

    /**
     * Each supplier builds a fresh SimpleParticleType; the false argument leaves it subject to the
     * client's particle setting instead of forcing it to show.
     */
    public static final RegistryObject<SimpleParticleType> BLOOD = PARTICLE_TYPES.register(
            "blood",
            () -> new SimpleParticleType(false)
    );

    public static final RegistryObject<SimpleParticleType> BLOOD_WHITE = PARTICLE_TYPES.register(
            "blood_white",
            () -> new SimpleParticleType(false)
    );

    public static final RegistryObject<SimpleParticleType> BLOOD_WHITE_DARK = PARTICLE_TYPES.register(
            "blood_white_dark",
            () -> new SimpleParticleType(false)
    );

    public static final RegistryObject<SimpleParticleType> BLOOD_GREEN = PARTICLE_TYPES.register(
            "blood_green",
            () -> new SimpleParticleType(false)
    );

    public static final RegistryObject<SimpleParticleType> BLOOD_CREEPER_LINGER = PARTICLE_TYPES.register(
            "blood_creeper_linger",
            () -> new SimpleParticleType(false)
    );

    public static final RegistryObject<SimpleParticleType> BLOOD_PURPLE = PARTICLE_TYPES.register(
            "blood_purple",
            () -> new SimpleParticleType(false)
    );

    public static final RegistryObject<SimpleParticleType> BLOOD_BLAZE = PARTICLE_TYPES.register(
            "blood_blaze",
            () -> new SimpleParticleType(false)
    );

    /**
     * Micro entries pair by name with the full-size colours above; BLOOD_CREEPER_LINGER has no
     * micro counterpart.
     */
    public static final RegistryObject<SimpleParticleType> BLOOD_MICRO = PARTICLE_TYPES.register(
            "blood_micro",
            () -> new SimpleParticleType(false)
    );

    public static final RegistryObject<SimpleParticleType> BLOOD_WHITE_MICRO = PARTICLE_TYPES.register(
            "blood_white_micro",
            () -> new SimpleParticleType(false)
    );

    public static final RegistryObject<SimpleParticleType> BLOOD_WHITE_DARK_MICRO = PARTICLE_TYPES.register(
            "blood_white_dark_micro",
            () -> new SimpleParticleType(false)
    );

    public static final RegistryObject<SimpleParticleType> BLOOD_GREEN_MICRO = PARTICLE_TYPES.register(
            "blood_green_micro",
            () -> new SimpleParticleType(false)
    );

    public static final RegistryObject<SimpleParticleType> BLOOD_PURPLE_MICRO = PARTICLE_TYPES.register(
            "blood_purple_micro",
            () -> new SimpleParticleType(false)
    );

    public static final RegistryObject<SimpleParticleType> BLOOD_BLAZE_MICRO = PARTICLE_TYPES.register(
            "blood_blaze_micro",
            () -> new SimpleParticleType(false)
    );

    private ModParticles() {
    }

    /**
     * Call this with the mod event bus; until then none of the suppliers above run.
     */
    public static void register(IEventBus eventBus) {
        PARTICLE_TYPES.register(eventBus);
    }
}
