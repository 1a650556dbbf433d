// Stand-in for the game (see README): a particle type with no options.
package net.minecraft.core.particles;

public class SimpleParticleType extends ParticleType<SimpleParticleType> implements ParticleOptions {
    public SimpleParticleType(boolean alwaysShow) {
        super(alwaysShow);
    }
}
