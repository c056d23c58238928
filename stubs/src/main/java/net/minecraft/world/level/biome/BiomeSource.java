// Stand-in for Minecraft's BiomeSource: only what isekai_api calls.
package net.minecraft.world.level.biome;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;

/**
 * Picks the biome at each quart position. JSON: {@code {"type": "<biome source id>", ...}}, dispatched over
 * {@code BuiltInRegistries.BIOME_SOURCE} (vanilla kinds registered by {@link BiomeSources#bootstrap()}).
 */
public abstract class BiomeSource implements BiomeManager.NoiseBiomeSource {
    public static final Codec<BiomeSource> CODEC = Codec.lazyInitialized(() -> {
        BiomeSources.bootstrap();
        return BuiltInRegistries.BIOME_SOURCE.byNameCodec().dispatch(BiomeSource::codec, Function.identity());
    });

    /** Computed on first use: subclasses may set their fields after this constructor ran. */
    private volatile Set<Holder<Biome>> possibleBiomes;

    protected BiomeSource() {
    }

    protected abstract MapCodec<? extends BiomeSource> codec();

    protected abstract Stream<Holder<Biome>> collectPossibleBiomes();

    /** Every biome this source can return, in first-seen order; memoized lazily. */
    public Set<Holder<Biome>> possibleBiomes() {
        Set<Holder<Biome>> biomes = possibleBiomes;
        if (biomes == null) {
            Set<Holder<Biome>> collected = collectPossibleBiomes().collect(Collectors.toCollection(LinkedHashSet::new));
            biomes = Collections.unmodifiableSet(collected);
            possibleBiomes = biomes;
        }
        return biomes;
    }

    @Override
    public abstract Holder<Biome> getNoiseBiome(int quartX, int quartY, int quartZ, Climate.Sampler sampler);

    /** Adds lines for a debug screen; plain sources add nothing. */
    public void addDebugInfo(List<String> info, BlockPos pos, Climate.Sampler sampler) {
    }
}
