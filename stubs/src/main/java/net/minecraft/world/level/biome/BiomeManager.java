// Stand-in for Minecraft's BiomeManager: only what isekai_api calls.
package net.minecraft.world.level.biome;

import net.minecraft.core.Holder;

/** Biome lookup at block positions: the noise biome of the position's quart cell (no fuzzy zoom here). */
public class BiomeManager {

    /**
     * Both arguments are ignored. Vanilla keeps the source and a zoom seed for per-block lookups,
     * but this stub offers no lookup at all.
     */
    public BiomeManager(NoiseBiomeSource noiseBiomeSource, Climate.Sampler sampler) {
    }

    /** Anything that answers a biome per quart position. */
    public interface NoiseBiomeSource {
        Holder<Biome> getNoiseBiome(int quartX, int quartY, int quartZ, Climate.Sampler sampler);
    }
}
