// Stand-in for Minecraft's WorldDimensions: only what isekai_api calls.
package net.minecraft.world.level.levelgen;

import com.mojang.serialization.Lifecycle;

import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.biome.FixedBiomeSource;
import net.minecraft.world.level.biome.MultiNoiseBiomeSource;
import net.minecraft.world.level.dimension.BuiltinDimensionTypes;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.dimension.LevelStem;

/** A world's level stems by key, and the lifecycle (stable or experimental) they give the world. */
public record WorldDimensions(Map<ResourceKey<LevelStem>, LevelStem> dimensions) {
    public WorldDimensions {
        dimensions = Map.copyOf(dimensions);
    }

    /** Stable only when every stem is ({@link #checkStability}); otherwise the least stable of them. */
    public Lifecycle lifecycle() {
        Lifecycle lifecycle = Lifecycle.stable();
        for (Map.Entry<ResourceKey<LevelStem>, LevelStem> entry : dimensions.entrySet()) {
            lifecycle = lifecycle.add(checkStability(entry.getKey(), entry.getValue()));
        }
        return lifecycle;
    }

    /**
     * A vanilla stem key (overworld, nether, end) is stable when its stem is the vanilla one: the matching vanilla
     * type, a noise generator over the matching vanilla noise settings and the biome source the built-in data give
     * it (a multi-noise source for the overworld; one fixed nether_wastes / the_end biome for the nether / end, as
     * the stand-in names no biome presets). Any other stem is experimental.
     */
    private static Lifecycle checkStability(ResourceKey<LevelStem> key, LevelStem stem) {
        ResourceKey<DimensionType> expected = key == LevelStem.OVERWORLD ? BuiltinDimensionTypes.OVERWORLD
                : key == LevelStem.NETHER ? BuiltinDimensionTypes.NETHER
                : key == LevelStem.END ? BuiltinDimensionTypes.END
                : null;
        if (expected == null) {
            return Lifecycle.experimental();
        }
        Holder<DimensionType> type = stem.type();
        if (!type.is(expected) || !(stem.generator() instanceof NoiseBasedChunkGenerator noise)
                || !noise.generatorSettings().is(ResourceKey.create(Registries.NOISE_SETTINGS,
                        ResourceLocation.withDefaultNamespace(key == LevelStem.NETHER ? "nether" : key == LevelStem.END ? "end" : "overworld")))) {
            return Lifecycle.experimental();
        }
        BiomeSource source = noise.getBiomeSource();
        ResourceKey<Biome> only = ResourceKey.create(Registries.BIOME,
                ResourceLocation.withDefaultNamespace(key == LevelStem.NETHER ? "nether_wastes" : "the_end"));
        // Any multi-noise source counts for the overworld here, while Minecraft also requires it
        // to use the vanilla overworld parameter list.
        boolean vanillaSource = key == LevelStem.OVERWORLD ? source instanceof MultiNoiseBiomeSource
                : source instanceof FixedBiomeSource && source.possibleBiomes().stream().allMatch(b -> b.is(only));
        return vanillaSource ? Lifecycle.stable() : Lifecycle.experimental();
    }
}
