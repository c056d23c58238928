// Stand-in for Minecraft's BiomeGenerationSettings (with NeoForge's getCarvingStages): only what isekai_api calls.
package net.minecraft.world.level.biome;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.RegistryCodecs;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.carver.ConfiguredWorldCarver;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

/**
 * A biome's carvers per carving step and its placed features per decoration step (list index =
 * {@code GenerationStep.Decoration.ordinal()}). Order is kept as given.
 * JSON (inside a biome): {@code "carvers": {"air": [ids]}, "features": [[ids], ...]}.
 */
public class BiomeGenerationSettings {

    public static final MapCodec<BiomeGenerationSettings> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
                    Codec.unboundedMap(GenerationStep.Carving.CODEC, ConfiguredWorldCarver.LIST_CODEC)
                            .optionalFieldOf("carvers", Map.of()).forGetter(s -> s.carvers),
                    RegistryCodecs.homogeneousList(Registries.PLACED_FEATURE).listOf()
                            .optionalFieldOf("features", List.of()).forGetter(s -> s.features))
            .apply(i, BiomeGenerationSettings::new));

    private final Map<GenerationStep.Carving, HolderSet<ConfiguredWorldCarver<?>>> carvers;
    private final List<HolderSet<PlacedFeature>> features;

    public BiomeGenerationSettings(Map<GenerationStep.Carving, HolderSet<ConfiguredWorldCarver<?>>> carvers,
                                   List<HolderSet<PlacedFeature>> features) {
        Map<GenerationStep.Carving, HolderSet<ConfiguredWorldCarver<?>>> copy = new EnumMap<>(GenerationStep.Carving.class);
        copy.putAll(carvers);
        this.carvers = Collections.unmodifiableMap(copy);
        this.features = List.copyOf(features);
    }

    /** The carvers of one step, in order; empty when the step has none. */
    public Iterable<Holder<ConfiguredWorldCarver<?>>> getCarvers(GenerationStep.Carving step) {
        HolderSet<ConfiguredWorldCarver<?>> set = carvers.get(step);
        return set == null ? List.of() : set;
    }

    /** NeoForge: the carving steps that have an entry, in enum order. */
    public Set<GenerationStep.Carving> getCarvingStages() {
        return carvers.keySet();
    }

    public List<HolderSet<PlacedFeature>> features() {
        return features;
    }

    @Override
    public String toString() {
        return "BiomeGenerationSettings{carvers=" + carvers + ", features=" + features + "}";
    }
}
