package com.briveza.isekaiapi.impl;

import com.briveza.isekaiapi.api.query.PlacedFeatureInfo;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

import org.jetbrains.annotations.ApiStatus;

/**
 * The "redirect this rule, not that rule" decision, shared by every set-based rule class (ores, spawns, vegetation, ...).
 */
@ApiStatus.Internal
public final class RemapTargets {

    private RemapTargets() {}

    /** Targets with no dimension scope; fallback features are judged globally. */
    public static Set<ResourceKey<PlacedFeature>> select(VanillaRuleSnapshot snapshot,
            ResourceKey<Biome> biomeKey, Set<ResourceKey<PlacedFeature>> excluded) {
        return select(snapshot, biomeKey, null, excluded);
    }

    /**
     * Features placed in {@code biomeKey} that are neither fallbacks nor excluded. With a
     * {@code dimension}, whether a feature is a fallback is judged within that dimension; a
     * {@code null} dimension judges it globally.
     */
    public static Set<ResourceKey<PlacedFeature>> select(VanillaRuleSnapshot snapshot,
            ResourceKey<Biome> biomeKey, ResourceKey<Level> dimension,
            Set<ResourceKey<PlacedFeature>> excluded) {
        // A null snapshot or biome gives an empty set rather than throwing. `excluded` is not
        // null-checked, so callers must pass a set, even an empty one.
        if (snapshot == null || biomeKey == null) return Set.of();
        Set<ResourceKey<PlacedFeature>> inBiome = snapshot.featuresInBiome(biomeKey);
        // If the biome places nothing, no feature can qualify, so the walk over every placed
        // feature is skipped.
        if (inBiome.isEmpty()) return Set.of();

        Set<ResourceKey<PlacedFeature>> targets = new HashSet<>();
        for (PlacedFeatureInfo info : snapshot.placedFeatures()) {
            // A feature judged a fallback is never a target, even when it is placed in the biome
            // and not excluded.
            if (dimension == null ? snapshot.isFallback(info)
                    : snapshot.isFallbackInDimension(info, dimension)) continue;
            if (!inBiome.contains(info.key()) || excluded.contains(info.key())) continue;
            targets.add(info.key());
        }
        // The result is unmodifiable, so callers cannot change it.
        return Set.copyOf(targets);
    }
}
