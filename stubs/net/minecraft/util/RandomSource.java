// Stand-in for the game (see README): a seedable random source over java.util.Random.
package net.minecraft.util;

import java.util.Random;

public final class RandomSource {
    private final Random random;

    private RandomSource(long seed) {
        this.random = new Random(seed);
    }

    public static RandomSource m_216335_(long seed) {
        return new RandomSource(seed);
    }

    public double m_188500_() {
        return random.nextDouble();
    }

    public float m_188501_() {
        return random.nextFloat();
    }

    public long m_188505_() {
        return random.nextLong();
    }

    public int m_188503_(int bound) {
        return random.nextInt(bound);
    }

    public void m_188584_(long seed) {
        random.setSeed(seed);
    }
}
