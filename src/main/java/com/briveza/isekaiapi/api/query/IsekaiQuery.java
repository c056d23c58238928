/*
 * Defines a read-only query surface over world-generation data: placed features, structures, mob
 * spawns, vanilla density functions and noise settings, and per-dimension worldshape data. Lookups
 * by a single key return Optional, and collection queries return List or Set. The worldshape group
 * ties together dimension profiles, composed snapshots, and the set of dimensions that have
 * declarations.
 */
package com.briveza.isekaiapi.api.query;

import java.util.List;
import java.util.Optional;
import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.DensityFunction;
import net.minecraft.world.level.levelgen.NoiseGeneratorSettings;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraft.world.level.levelgen.structure.Structure;

public interface IsekaiQuery {

    // =========================================================================
    // PlacedFeature queries
    // =========================================================================

    Optional<VerticalRange> getPlacedFeatureVerticalRange(
            ResourceKey<PlacedFeature> placedFeatureKey
    );

    /**
     * Returns every placed feature as PlacedFeatureInfo, not only those in one tag or dimension.
     */
    List<PlacedFeatureInfo> getAllPlacedFeatures();

    /**
     * Narrows the full placed-feature list to the members of one PlacedFeature tag.
     */
    List<PlacedFeatureInfo> getPlacedFeaturesByTag(TagKey<PlacedFeature> tag);

    /**
     * Takes a dimension key in addition to the feature key, which sets it apart from the
     * dimension-free getPlacedFeatureVerticalRange.
     */
    Optional<VerticalRange> getPlacedFeatureVerticalRangeInDimension(
            ResourceKey<PlacedFeature> placedFeatureKey,
            ResourceKey<Level> dimension
    );

    // =========================================================================
    // Structure queries
    // =========================================================================

    Optional<StructurePlacementInfo> getStructurePlacement(
            ResourceKey<Structure> structureKey
    );

    /**
     * Returns placement info for every structure, with no tag filter.
     */
    List<StructurePlacementInfo> getAllStructures();

    /**
     * Narrows the structure list to the members of one Structure tag.
     */
    List<StructurePlacementInfo> getStructuresByTag(TagKey<Structure> tag);

    // =========================================================================
    // Mob Spawn queries
    // =========================================================================

    List<MobSpawnInfo> getMobSpawnsForBiome(ResourceKey<Biome> biomeKey);

    /**
     * Keys spawns by MobCategory, unlike getMobSpawnsForBiome, which keys them by biome.
     */
    List<MobSpawnInfo> getMobsByCategory(MobCategory category);

    // =========================================================================
    // Density Function queries
    // =========================================================================

    Optional<DensityFunction> getVanillaDensityFunction(
            ResourceKey<DensityFunction> key
    );

    // =========================================================================
    // Noise Generator Settings queries
    // =========================================================================

    Optional<NoiseGeneratorSettings> getVanillaNoiseSettings(
            ResourceKey<NoiseGeneratorSettings> key
    );

    // =========================================================================
    // Worldshape queries
    // =========================================================================

    /** The build envelope and traits of a registered dimension. */
    Optional<DimensionProfile> getDimensionProfile(ResourceKey<Level> dimension);

    /** The composed result of every declaration registered for a dimension. */
    WorldshapeSnapshot getSnapshot(ResourceKey<Level> dimension);

    /** Every dimension that has at least one worldshape declaration registered. */
    Set<ResourceKey<Level>> getDimensionsWithWorldshape();
}
