// Stand-in for Minecraft's RandomSource (not served by any registry), written from the mod's callers.
package net.minecraft.util;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

/** A source of random numbers. */
public interface RandomSource {
    static RandomSource create() {
        return create(ThreadLocalRandom.current().nextLong());
    }

    /**
     * Backed by java.util.Random, unlike the game's own RandomSource, which has generator types of
     * its own.
     */
    static RandomSource create(long seed) {
        Random r = new Random(seed);
        return new RandomSource() {
            @Override
            public int nextInt(int bound) {
                return r.nextInt(bound);
            }

            @Override
            public long nextLong() {
                return r.nextLong();
            }

            @Override
            public boolean nextBoolean() {
                return r.nextBoolean();
            }

            @Override
            public float nextFloat() {
                return r.nextFloat();
            }

            @Override
            public double nextDouble() {
                return r.nextDouble();
            }
        };
    }

    static RandomSource createThreadLocalInstance(long seed) {
        return create(seed);
    }

    int nextInt(int bound);

    long nextLong();

    boolean nextBoolean();

    float nextFloat();

    double nextDouble();
}
