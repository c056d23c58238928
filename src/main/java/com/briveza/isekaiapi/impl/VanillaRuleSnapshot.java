/*
 * Holds the feature and height data IsekaiInternal builds once per server. Its lookups give empty
 * sets or empty Optionals for unknown keys instead of null. The fallback checks compare a placed
 * feature's stored heights, which were resolved against the vanilla overworld range, with each
 * dimension profile's build range.
 */
package com.briveza.isekaiapi.impl;

import com.briveza.isekaiapi.api.query.DimensionProfile;
import com.briveza.isekaiapi.api.query.PlacedFeatureInfo;
import com.briveza.isekaiapi.api.query.VerticalRange;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

import org.jetbrains.annotations.ApiStatus;

/**
 * The server's worldgen rules as they stood before any biome modifier ran: the placed features of each biome, every
 * placed feature with its heights, and each dimension's profile.
 */
@ApiStatus.Internal
public record VanillaRuleSnapshot(
        Map<ResourceKey<Biome>, Set<ResourceKey<PlacedFeature>>> biomeFeatures,
        List<PlacedFeatureInfo> placedFeatures,
        Map<ResourceKey<Level>, DimensionProfile> profiles
) {
    public boolean isEmpty() {
        // Emptiness is judged by the biome map alone; the feature list and profiles are not
        // consulted.
        return biomeFeatures.isEmpty();
    }

    public Set<ResourceKey<PlacedFeature>> featuresInBiome(ResourceKey<Biome> biome) {
        // An unknown biome gets an empty set, not null.
        return biomeFeatures.getOrDefault(biome, Set.of());
    }

    public Optional<DimensionProfile> dimensionProfile(ResourceKey<Level> dimension) {
        return Optional.ofNullable(profiles.get(dimension));
    }

    /** A fallback everywhere: its heights fit the build range of no dimension. */
    public boolean isFallback(PlacedFeatureInfo info) {
        // With no profiles at all the answer is false, not the true that allMatch gives on an
        // empty stream.
        return !profiles.isEmpty() && profiles.keySet().stream().allMatch(dimension -> isFallbackInDimension(info, dimension));
    }

    /** Its heights leave this dimension's build range; a feature without a height placement never is. */
    public boolean isFallbackInDimension(PlacedFeatureInfo info, ResourceKey<Level> dimension) {
        DimensionProfile profile = profiles.get(dimension);
        // An unknown dimension never makes a feature a fallback.
        if (profile == null || info.verticalRange().isEmpty()) return false;
        VerticalRange range = info.verticalRange().get();
        // Example: a range from -80 to 64 in a dimension with minY -64 is a fallback there. A
        // range from 0 to 128 where maxY is 128 is not, since only going beyond either bound
        // counts.
        return range.minY() < profile.minY() || range.maxY() > profile.maxY();
    }
}
