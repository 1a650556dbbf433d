// Stand-in for the game (see README): a client particle with the game's fields.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.RandomSource;

public abstract class Particle {
    protected final ClientLevel f_107208_;
    protected double f_107209_;
    protected double f_107210_;
    protected double f_107211_;
    protected double f_107212_;
    protected double f_107213_;
    protected double f_107214_;
    protected double f_107215_;
    protected double f_107216_;
    protected double f_107217_;
    protected boolean f_107219_ = true;
    protected boolean f_107220_;
    protected final RandomSource f_107223_ = RandomSource.m_216335_(System.nanoTime());
    protected int f_107224_;
    protected int f_107225_;
    protected float f_107230_ = 1.0F;
    protected float f_107231_;
    protected float f_107204_;
    protected float rCol = 1.0F;
    protected float gCol = 1.0F;
    protected float bCol = 1.0F;

    protected Particle(ClientLevel level, double x, double y, double z) {
        this.f_107208_ = level;
        m_107264_(x, y, z);
        this.f_107209_ = x;
        this.f_107210_ = y;
        this.f_107211_ = z;
        this.f_107225_ = (int) (4.0F / (f_107223_.m_188501_() * 0.9F + 0.1F));
    }

    /** The game's default: moves by its velocity until its lifetime is over. */
    public void m_5989_() {
        f_107209_ = f_107212_;
        f_107210_ = f_107213_;
        f_107211_ = f_107214_;
        if (f_107224_++ >= f_107225_) {
            m_107274_();
        } else {
            // The position only moves by the velocity in this stub, without the game's gravity,
            // friction, block collision or slowdown on the ground.
            m_107264_(f_107212_ + f_107215_, f_107213_ + f_107216_, f_107214_ + f_107217_);
        }
    }

    public void m_107274_() {
        f_107220_ = true;
    }

    public void m_107264_(double x, double y, double z) {
        f_107212_ = x;
        f_107213_ = y;
        f_107214_ = z;
    }

    public void m_107253_(float red, float green, float blue) {
        rCol = red;
        gCol = green;
        bCol = blue;
    }

    public abstract ParticleRenderType m_7556_();

    public boolean isAlive() {
        return !f_107220_;
    }

    public double x() {
        return f_107212_;
    }

    public double y() {
        return f_107213_;
    }

    public double z() {
        return f_107214_;
    }
}
