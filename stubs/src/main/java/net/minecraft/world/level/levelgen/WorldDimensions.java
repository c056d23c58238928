// Stand-in for Minecraft's WorldDimensions: only what isekai_api calls.
package net.minecraft.world.level.levelgen;

import com.mojang.serialization.Lifecycle;

import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.biome.CheckerboardColumnBiomeSource;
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
     * A vanilla stem key (overworld, nether, end) is stable when its type is the matching vanilla type and its
     * generator is a noise generator over a vanilla biome source; any other stem is experimental.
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
        if (!type.is(expected) || !(stem.generator() instanceof NoiseBasedChunkGenerator)) {
            return Lifecycle.experimental();
        }
        BiomeSource source = stem.generator().getBiomeSource();
        boolean vanillaSource = source instanceof MultiNoiseBiomeSource || source instanceof FixedBiomeSource
                || source instanceof CheckerboardColumnBiomeSource;
        return vanillaSource ? Lifecycle.stable() : Lifecycle.experimental();
    }
}
