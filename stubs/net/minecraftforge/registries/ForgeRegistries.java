// Stand-in for Forge (see README): the registries the mod adds to.
package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.sounds.SoundEvent;

public final class ForgeRegistries {
    public static final Registry<ParticleType<?>> PARTICLE_TYPES = new Registry<>();
    public static final Registry<SoundEvent> SOUND_EVENTS = new Registry<>();

    private ForgeRegistries() {
    }
}
