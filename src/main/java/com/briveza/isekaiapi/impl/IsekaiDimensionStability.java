package com.briveza.isekaiapi.impl;

import com.briveza.isekaiapi.biomesource.ClimateZonesBiomeSource;
import com.briveza.isekaiapi.biomesource.OverrideBiomeSource;
import com.briveza.isekaiapi.biomesource.RuleBiomeSource;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.dimension.BuiltinDimensionTypes;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;

import org.jetbrains.annotations.ApiStatus;

/**
 * Recognizes a replacement of a vanilla control dimension (Nether or End) that keeps the vanilla shape.
 * A replacement stem is vouched for only when ALL hold:
 * <ol>
 *   <li>the replaced dimension is the vanilla {@code the_nether}/{@code the_end};</li>
 *   <li>its {@code type} is the matching vanilla dimension type;</li>
 *   <li>the generator is a noise-based generator built from an Isekai biome source
 *       ({@code override}/{@code rule}/{@code climate_zones}).</li>
 * </ol>
 */
@ApiStatus.Internal
public final class IsekaiDimensionStability {

    private IsekaiDimensionStability() {}

    /** True only when the replacement stem matches the vanilla control dimension it replaces. */
    public static boolean isVouchedReplacement(ResourceKey<LevelStem> key, LevelStem stem) {
        // Identity comparison works because ResourceKey.create hands back interned instances, so
        // an equal key is the same object.
        if (key == LevelStem.NETHER) {
            if (!stem.type().is(BuiltinDimensionTypes.NETHER)) return false;
        } else if (key == LevelStem.END) {
            if (!stem.type().is(BuiltinDimensionTypes.END)) return false;
        } else {
            return false;   // overworld / custom stems are not control dimensions
        }
        // The biome source is only checked behind a noise-based generator; an Isekai source under
        // any other generator is not vouched for.
        return stem.generator() instanceof NoiseBasedChunkGenerator
                && isIsekaiSource(stem.generator().getBiomeSource());
    }

    /** True for the Isekai data-driven biome sources. */
    private static boolean isIsekaiSource(BiomeSource source) {
        // instanceof also accepts subclasses of these sources.
        return source instanceof OverrideBiomeSource
                || source instanceof RuleBiomeSource
                || source instanceof ClimateZonesBiomeSource;
    }
}
