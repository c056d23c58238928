// Stand-in for Minecraft's MultiNoiseBiomeSource: only what isekai_api calls.
package net.minecraft.world.level.biome;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.stream.Stream;

import net.minecraft.core.Holder;

/**
 * The biome whose climate box lies nearest to the sampled climate (first listed wins ties).
 * JSON: {@code {"type": "minecraft:multi_noise", "biomes": [{"biome": id, "parameters": {...}}, ...]}}.
 * Named presets are not supported by this stand-in.
 */
public class MultiNoiseBiomeSource extends BiomeSource {
    /** One list entry. */
    public record Entry(Climate.ParameterPoint parameters, Holder<Biome> biome) {
        public static final Codec<Entry> CODEC = RecordCodecBuilder.create(i -> i.group(
                        Climate.ParameterPoint.CODEC.fieldOf("parameters").forGetter(Entry::parameters),
                        Biome.CODEC.fieldOf("biome").forGetter(Entry::biome))
                .apply(i, Entry::new));
    }

    public static final MapCodec<MultiNoiseBiomeSource> CODEC =
            Entry.CODEC.listOf().fieldOf("biomes").xmap(MultiNoiseBiomeSource::new, s -> s.entries);

    private final List<Entry> entries;

    public MultiNoiseBiomeSource(List<Entry> entries) {
        if (entries.isEmpty()) {
            throw new IllegalArgumentException("multi_noise biome source needs at least one biome");
        }
        this.entries = List.copyOf(entries);
    }

    @Override
    protected MapCodec<? extends BiomeSource> codec() {
        return CODEC;
    }

    @Override
    protected Stream<Holder<Biome>> collectPossibleBiomes() {
        return entries.stream().map(Entry::biome);
    }

    @Override
    public Holder<Biome> getNoiseBiome(int quartX, int quartY, int quartZ, Climate.Sampler sampler) {
        Climate.TargetPoint target = sampler.sample(quartX, quartY, quartZ);
        Entry best = entries.get(0);
        long bestFitness = Long.MAX_VALUE;
        for (Entry entry : entries) {
            long fitness = entry.parameters().fitness(target);
            if (fitness < bestFitness) {
                best = entry;
                bestFitness = fitness;
            }
        }
        return best.biome();
    }
}
