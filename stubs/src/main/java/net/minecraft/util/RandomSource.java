// Stand-in for Minecraft's RandomSource: only what isekai_api calls.
package net.minecraft.util;

import java.util.Random;

/** A seeded random generator. {@link #create(long)} gives a plain generator (java.util.Random's LCG). */
public interface RandomSource {

    static RandomSource create(long seed) {
        return new Simple(seed);
    }

    int nextInt(int bound);

    boolean nextBoolean();

    float nextFloat();

    double nextDouble();

    /** A uniform int in [min, max], both inclusive. */
    default int nextIntBetweenInclusive(int min, int max) {
        return nextInt(max - min + 1) + min;
    }

    /** The plain generator behind {@link #create(long)}. */
    class Simple implements RandomSource {
        private final Random random;

        public Simple(long seed) {
            this.random = new Random(seed);
        }

        @Override
        public int nextInt(int bound) {
            return random.nextInt(bound);
        }

        @Override
        public boolean nextBoolean() {
            return random.nextBoolean();
        }

        @Override
        public float nextFloat() {
            return random.nextFloat();
        }

        @Override
        public double nextDouble() {
            return random.nextDouble();
        }

    }
}
