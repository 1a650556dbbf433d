// Stand-in for the game (see README): keeps each type's provider and the live particles, and ticks
// them once a client tick.
package net.minecraft.client.particle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraftforge.registries.ForgeRegistries;

public class ParticleEngine {
    public final Map<ParticleType<?>, ParticleProvider<?>> providers = new LinkedHashMap<>();
    public final List<Particle> particles = new ArrayList<>();
    /** Host side: every particle ever added. */
    public int added;

    public void m_107344_(Particle particle) {
        // Added at once and without a cap; the game queues it for the next tick and caps each
        // render type at 16384.
        particles.add(particle);
        added++;
    }

    public <T extends ParticleOptions> void register(ParticleType<T> type, SpriteParticleRegistration<T> registration) {
        providers.put(type, registration.create(SpriteSet.load(ForgeRegistries.PARTICLE_TYPES.m_7981_(type))));
    }

    /** The game's particle command: the type's provider makes the particle, which is added unless refused. */
    @SuppressWarnings("unchecked")
    public <T extends ParticleType<T> & ParticleOptions> Particle createParticle(T type, ClientLevel level, double x,
            double y, double z, double vx, double vy, double vz) {
        ParticleProvider<T> provider = (ParticleProvider<T>) providers.get(type);
        Particle particle = provider == null ? null : provider.m_6966_(type, level, x, y, z, vx, vy, vz);
        if (particle != null) {
            m_107344_(particle);
        }
        return particle;
    }

    public void tick() {
        for (Particle particle : List.copyOf(particles)) {
            if (particle.isAlive()) {
                particle.m_5989_();
            }
        }
        particles.removeIf(particle -> !particle.isAlive());
    }

    public void clear() {
        particles.clear();
    }

    public interface SpriteParticleRegistration<T extends ParticleOptions> {
        ParticleProvider<T> create(SpriteSet sprites);
    }
}
