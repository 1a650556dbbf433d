// Stand-in for the game (see README): a particle drawn with one sprite of a sprite set.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.resources.ResourceLocation;

public abstract class TextureSheetParticle extends Particle {
    /**
     * Fixed in this stub; the game picks a random size from 0.1 to 0.2.
     */
    protected float f_107663_ = 0.1F;
    protected ResourceLocation sprite;

    protected TextureSheetParticle(ClientLevel level, double x, double y, double z) {
        super(level, x, y, z);
    }

    protected void m_108335_(SpriteSet sprites) {
        this.sprite = sprites.get(f_107223_);
    }

    public ResourceLocation sprite() {
        return sprite;
    }
}
