// Stand-in for Minecraft's RandomState: only what isekai_api calls.
package net.minecraft.world.level.levelgen;

import net.minecraft.core.HolderGetter;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.levelgen.synth.NormalNoise;

/**
 * The seeded noise of one level. Plain: a 2-D value noise per channel (a hash of seed, channel and lattice point,
 * smoothly interpolated); the climate sampler and the terrain height are built from it.
 */
public final class RandomState {
    private final long seed;
    private final int seaLevel;
    private final Climate.Sampler sampler;

    private RandomState(NoiseGeneratorSettings settings, long seed) {
        this.seed = seed;
        this.seaLevel = settings.seaLevel();
        // Minecraft builds the sampler from the settings' noise router; here it ignores the router
        // and uses only the seed and the sea level.
        this.sampler = this::sampleClimate;
    }

    /** The noise parameters are not used by the plain noise; the seed and the sea level are. */
    public static RandomState create(NoiseGeneratorSettings settings, HolderGetter<NormalNoise.NoiseParameters> noises,
                                     long seed) {
        return new RandomState(settings, seed);
    }

    public Climate.Sampler sampler() {
        return sampler;
    }

    /**
     * Climate at a quart position: temperature, humidity, continentalness, erosion and weirdness are 2-D noise
     * over x/z at different scales; depth is 0 at sea level and grows by 1 per 128 blocks downward.
     */
    private Climate.TargetPoint sampleClimate(int quartX, int quartY, int quartZ) {
        float depth = (float) Math.max(-1.0, Math.min(1.0, (seaLevel - quartY * 4) / 128.0));
        return new Climate.TargetPoint(
                Climate.quantizeCoord((float) noise(1, quartX / 64.0, quartZ / 64.0)),
                Climate.quantizeCoord((float) noise(2, quartX / 64.0, quartZ / 64.0)),
                Climate.quantizeCoord((float) noise(3, quartX / 128.0, quartZ / 128.0)),
                Climate.quantizeCoord((float) noise(4, quartX / 96.0, quartZ / 96.0)),
                Climate.quantizeCoord(depth),
                Climate.quantizeCoord((float) noise(5, quartX / 32.0, quartZ / 32.0)));
    }

    /** Value noise in [-1, 1] of channel {@code channel} at (x, z) in lattice units (two octaves). */
    public double noise(int channel, double x, double z) {
        return (lattice(channel, x, z) * 2.0 + lattice(channel + 1000, x * 2.0, z * 2.0)) / 3.0;
    }

    private double lattice(int channel, double x, double z) {
        int x0 = (int) Math.floor(x);
        int z0 = (int) Math.floor(z);
        double fx = smooth(x - x0);
        double fz = smooth(z - z0);
        double a = hash(channel, x0, z0), b = hash(channel, x0 + 1, z0);
        double c = hash(channel, x0, z0 + 1), d = hash(channel, x0 + 1, z0 + 1);
        double top = a + (b - a) * fx;
        double bottom = c + (d - c) * fx;
        return top + (bottom - top) * fz;
    }

    private static double smooth(double t) {
        return t * t * (3.0 - 2.0 * t);
    }

    /** A value in [-1, 1] from seed, channel and lattice point (SplitMix64 finaliser). */
    private double hash(int channel, int x, int z) {
        long h = seed ^ (channel * 0x9E3779B97F4A7C15L) ^ (x * 0xC2B2AE3D27D4EB4FL) ^ (z * 0x165667B19E3779F9L);
        h = (h ^ (h >>> 30)) * 0xBF58476D1CE4E5B9L;
        h = (h ^ (h >>> 27)) * 0x94D049BB133111EBL;
        h ^= h >>> 31;
        return ((h >>> 11) * 0x1.0p-53) * 2.0 - 1.0;
    }
}
