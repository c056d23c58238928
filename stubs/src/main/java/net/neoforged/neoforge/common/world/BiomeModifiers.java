// Stand-in for NeoForge's BiomeModifiers: only the neoforge:add_features modifier a datapack may declare.
package net.neoforged.neoforge.common.world;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.RegistryCodecs;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeGenerationSettings;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.carver.ConfiguredWorldCarver;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

public final class BiomeModifiers {
    private BiomeModifiers() {
    }

    /** {@code {"type": "neoforge:add_features", "biomes": ..., "features": ..., "step": ...}}: appends the features to the step. */
    public record AddFeaturesBiomeModifier(HolderSet<Biome> biomes, HolderSet<PlacedFeature> features,
            GenerationStep.Decoration step) {
        public static final Codec<AddFeaturesBiomeModifier> CODEC = RecordCodecBuilder.create(i -> i.group(
                RegistryCodecs.homogeneousList(Registries.BIOME).fieldOf("biomes").forGetter(AddFeaturesBiomeModifier::biomes),
                RegistryCodecs.homogeneousList(Registries.PLACED_FEATURE).fieldOf("features").forGetter(AddFeaturesBiomeModifier::features),
                GenerationStep.Decoration.CODEC.fieldOf("step").forGetter(AddFeaturesBiomeModifier::step)
        ).apply(i, AddFeaturesBiomeModifier::new));

        /** The info with the features added, when the biome is one of {@code biomes}; else the info itself. */
        public ModifiableBiomeInfo.BiomeInfo modify(Holder<Biome> biome, ModifiableBiomeInfo.BiomeInfo info) {
            // NeoForge's modifier takes the phase and a builder and adds features only in the ADD
            // phase; this stub has no phase, adds whenever the biome matches, and builds a new
            // info from the given one instead of editing a builder.
            if (!biomes.contains(biome)) return info;
            BiomeGenerationSettings settings = info.generationSettings();
            List<HolderSet<PlacedFeature>> steps = new ArrayList<>(settings.features());
            while (steps.size() <= step.ordinal()) steps.add(HolderSet.empty());
            List<Holder<PlacedFeature>> list = new ArrayList<>();
            steps.get(step.ordinal()).forEach(list::add);
            features.forEach(list::add);
            steps.set(step.ordinal(), HolderSet.direct(list));
            Map<GenerationStep.Carving, HolderSet<ConfiguredWorldCarver<?>>> carvers = new EnumMap<>(GenerationStep.Carving.class);
            for (GenerationStep.Carving carving : settings.getCarvingStages()) {
                List<Holder<ConfiguredWorldCarver<?>>> c = new ArrayList<>();
                settings.getCarvers(carving).forEach(c::add);
                carvers.put(carving, HolderSet.direct(c));
            }
            return new ModifiableBiomeInfo.BiomeInfo(info.climateSettings(), info.effects(),
                    new BiomeGenerationSettings(carvers, steps), info.mobSpawnSettings());
        }
    }
}
