/*
 * Registers the single blood-splash sound event in the "wounded" namespace with a Forge deferred
 * register; register(eventBus) must attach it to the mod bus before BLOOD_SPLASH can be resolved.
 */
package com.valtalia.wounded.registry;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModSounds {

    public static final DeferredRegister<SoundEvent> SOUND_EVENTS =
            DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "wounded");

    /**
     * The registry name and the location passed to the factory are both wounded:blood_splash; keep
     * them in step when renaming.
     */
    public static final RegistryObject<SoundEvent> BLOOD_SPLASH = SOUND_EVENTS.register(
            "blood_splash",
            () -> SoundEvent.m_262824_(ResourceLocation.fromNamespaceAndPath("wounded", "blood_splash"))
    );

    private ModSounds() {
    }

    public static void register(IEventBus eventBus) {
        SOUND_EVENTS.register(eventBus);
    }
}
