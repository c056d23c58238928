package com.briveza.isekaiapi.impl;

import com.briveza.isekaiapi.placementmodifier.DimensionGuardPlacementModifier;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeGenerationSettings;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

import org.jetbrains.annotations.ApiStatus;

/**
 * Runtime matcher for per-(dimension, biome) placed-feature takeovers.
 *
 * <p>Each scope records the placed-feature keys to strip from the biome's
 * {@link BiomeGenerationSettings} ({@link #filter}) and the resolved
 * {@link PlacedFeature} values of those keys ({@link #shouldDrop}), which are
 * matched by value. {@link #guarded} wraps a placed feature with a dimension guard
 * and an optional spatial predicate.</p>
 */
@ApiStatus.Internal
public final class DimensionFeatureScope {

    private DimensionFeatureScope() {
        // Static-only.
    }

    /**
     * The match key: dimension plus biome key.
     *
     * @param dimension The dimension.
     * @param biome     The biome key.
     */
    private record ScopeKey(ResourceKey<Level> dimension, ResourceKey<Biome> biome) {}

    /**
     * Recorded takeover sets: placed-feature keys to strip from every
     * decoration-step list of the biome's settings.
     */
    private static final Map<ScopeKey, Set<ResourceKey<PlacedFeature>>> TAKEOVER =
            new ConcurrentHashMap<>();

    /**
     * The resolved {@link PlacedFeature} values of the takeover keys, looked up in the
     * biome registry when the takeover is recorded.
     */
    private static final Map<ScopeKey, Set<PlacedFeature>> DROP_VALUES =
            new ConcurrentHashMap<>();

    /** Maximum number of cached filtered settings. */
    private static final int CACHE_LIMIT = 256;

    /**
     * Cache key: scope plus the source settings instance, so a fresh settings instance
     * counts as a miss. Held strongly; stale entries age out of the LRU bound.
     *
     * @param dimension The dimension.
     * @param biome     The biome key.
     * @param settings  The source settings instance.
     */
    private record CacheKey(ResourceKey<Level> dimension, ResourceKey<Biome> biome,
                            BiomeGenerationSettings settings) {}

    /**
     * Filtered settings per (scope, source instance); access-ordered LRU bounded at
     * {@link #CACHE_LIMIT}. Scope writes evict that scope's entries.
     */
    private static final Map<CacheKey, BiomeGenerationSettings> CACHE = Collections.synchronizedMap(
            new LinkedHashMap<CacheKey, BiomeGenerationSettings>(16, 0.75f, true) {
                @Override
                protected boolean removeEldestEntry(Map.Entry<CacheKey, BiomeGenerationSettings> eldest) {
                    // With access order, this drops the least recently read entry once a put
                    // pushes the size past 256.
                    return this.size() > CACHE_LIMIT;
                }
            });

    /**
     * Records a takeover set for one scope and resolves the matching
     * {@link PlacedFeature} values from the biome's current generation settings.
     *
     * @param dimension The dimension ({@code null} is a no-op).
     * @param biome     The biome key ({@code null} is a no-op).
     * @param keys      The placed features taken over (empty is a no-op).
     */
    public static void record(ResourceKey<Level> dimension, ResourceKey<Biome> biome,
                              Set<ResourceKey<PlacedFeature>> keys) {
        if (dimension == null || biome == null || keys.isEmpty()) {
            return;
        }
        ScopeKey key = new ScopeKey(dimension, biome);
        // Keys are merged even when no values resolve, so filter can strip a feature that
        // shouldDrop never reports.
        TAKEOVER.merge(key, Set.copyOf(keys), DimensionFeatureScope::union);
        // Only the newly given keys are resolved; without a server at record time they yield no
        // values, and nothing here resolves them later.
        Set<PlacedFeature> values = resolveValues(biome, keys);
        if (!values.isEmpty()) {
            // Stored only when non-empty, so DROP_VALUES.isEmpty() stays a valid fast exit in
            // shouldDrop.
            DROP_VALUES.merge(key, Set.copyOf(values), DimensionFeatureScope::unionValues);
        }
        // Evict only this scope's cached settings; they regenerate lazily on the next read.
        synchronized (CACHE) {
            // The sweep runs under the map's lock so no concurrent filter call inserts an entry
            // midway through.
            CACHE.keySet().removeIf(k -> k.dimension().equals(dimension)
                    && k.biome().equals(biome));
        }
    }

    private static Set<ResourceKey<PlacedFeature>> union(Set<ResourceKey<PlacedFeature>> a,
                                                         Set<ResourceKey<PlacedFeature>> b) {
        Set<ResourceKey<PlacedFeature>> merged = new HashSet<>(a);
        merged.addAll(b);
        return Set.copyOf(merged);
    }

    private static Set<PlacedFeature> unionValues(Set<PlacedFeature> a, Set<PlacedFeature> b) {
        Set<PlacedFeature> merged = new HashSet<>(a);
        merged.addAll(b);
        return Set.copyOf(merged);
    }

    /**
     * Resolves the {@link PlacedFeature} values for {@code keys} from the registered
     * biome's generation settings. Returns an empty set when no server is running or
     * the biome is not registered.
     */
    private static Set<PlacedFeature> resolveValues(ResourceKey<Biome> biomeKey,
                                                    Set<ResourceKey<PlacedFeature>> keys) {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) {
            return Set.of();
        }
        Holder.Reference<Biome> biome = server.registryAccess().lookupOrThrow(Registries.BIOME)
                .get(biomeKey).orElse(null);
        if (biome == null) {
            return Set.of();
        }
        Set<PlacedFeature> values = new HashSet<>();
        // Every decoration step is scanned, so a feature listed in several steps is found in each.
        for (HolderSet<PlacedFeature> step : biome.value().getGenerationSettings().features()) {
            for (Holder<PlacedFeature> holder : step) {
                // Holders without a key cannot match a taken-over key and are skipped.
                ResourceKey<PlacedFeature> key = holder.unwrapKey().orElse(null);
                if (key != null && keys.contains(key)) {
                    // The value is kept rather than the key, because shouldDrop matches features
                    // by value.
                    values.add(holder.value());
                }
            }
        }
        return values;
    }

    /** Drops all entries. */
    public static void clearAll() {
        TAKEOVER.clear();
        DROP_VALUES.clear();
        CACHE.clear();
    }

    /**
     * Drops one scope's takeover keys, drop values, and cached filtered settings.
     */
    public static void forget(ResourceKey<Level> dimension, ResourceKey<Biome> hostBiome) {
        if (dimension == null || hostBiome == null) {
            return;
        }
        ScopeKey key = new ScopeKey(dimension, hostBiome);
        // Unlike record, which merges, this removes the whole scope, keys and values together.
        TAKEOVER.remove(key);
        DROP_VALUES.remove(key);
        synchronized (CACHE) {
            CACHE.keySet().removeIf(k -> k.dimension().equals(dimension)
                    && k.biome().equals(hostBiome));
        }
    }

    // --- Runtime ------------------------------------------------------------

    /**
     * Returns {@code settings} with the scope's taken-over features removed from every
     * decoration-step list, or the identical instance when no takeover touches the
     * scope.
     *
     * @param dimension The live dimension.
     * @param biome     The biome being read.
     * @param settings  The live settings instance.
     * @return The filtered settings.
     */
    public static BiomeGenerationSettings filter(ResourceKey<Level> dimension, Holder<Biome> biome,
                                                 BiomeGenerationSettings settings) {
        if (dimension == null) {
            return settings;
        }
        // A non-Reference holder goes through reference(); a null result means no scope applies.
        Holder.Reference<Biome> reference = reference(biome);
        if (reference == null) {
            return settings;
        }
        ScopeKey key = new ScopeKey(dimension, reference.key());
        Set<ResourceKey<PlacedFeature>> skip = TAKEOVER.get(key);
        if (skip == null) {
            return settings;
        }
        // The settings object is part of the key, so a different settings object for the same
        // scope rebuilds.
        CacheKey cacheKey = new CacheKey(dimension, reference.key(), settings);
        BiomeGenerationSettings cached = CACHE.get(cacheKey);
        if (cached != null) {
            return cached;
        }
        BiomeGenerationSettings filtered = dropFeatures(settings, skip);
        synchronized (CACHE) {
            // Cached only while its skip set is current: record and forget replace the set before
            // they evict, so a result built from an older set is not kept.
            if (TAKEOVER.get(key) == skip) {
                CACHE.put(cacheKey, filtered);
            }
        }
        return filtered;
    }

    /**
     * The feature keys taken over in the scope, or an empty set when none are recorded.
     */
    public static Set<ResourceKey<PlacedFeature>> skipKeys(ResourceKey<Level> dimension,
                                                           Holder<Biome> biome) {
        if (dimension == null || biome == null) {
            return Set.of();
        }
        Holder.Reference<Biome> reference = reference(biome);
        if (reference == null) {
            return Set.of();
        }
        // Returns the recorded immutable set itself, not a copy.
        return TAKEOVER.getOrDefault(new ScopeKey(dimension, reference.key()), Set.of());
    }

    /**
     * Whether {@code feature} is one of the values recorded as dropped in this
     * dimension and biome. Matches by value.
     */
    public static boolean shouldDrop(ResourceKey<Level> dimension, Holder<Biome> biome,
                                     PlacedFeature feature) {
        // Cheapest checks first; reference() may need a registry lookup.
        if (DROP_VALUES.isEmpty() || dimension == null || biome == null || feature == null) {
            return false;
        }
        Holder.Reference<Biome> reference = reference(biome);
        if (reference == null) {
            return false;
        }
        Set<PlacedFeature> values = DROP_VALUES.get(new ScopeKey(dimension, reference.key()));
        return values != null && values.contains(feature);
    }

    /** Whether any drop value has been recorded. */
    public static boolean hasAnyDrop() {
        return !DROP_VALUES.isEmpty();
    }

    /** Rebuilds the feature lists with taken-over entries dropped; the instance survives a no-op. */
    private static BiomeGenerationSettings dropFeatures(BiomeGenerationSettings settings,
                                                        Set<ResourceKey<PlacedFeature>> skip) {
        List<HolderSet<PlacedFeature>> features = settings.features();
        List<HolderSet<PlacedFeature>> kept = new ArrayList<>(features.size());
        boolean changed = false;
        for (HolderSet<PlacedFeature> step : features) {
            List<Holder<PlacedFeature>> survivors = new ArrayList<>(step.size());
            boolean dropped = false;
            for (Holder<PlacedFeature> holder : step) {
                // Keyless holders never match skip and are always kept.
                if (holder.unwrapKey().map(skip::contains).orElse(false)) {
                    dropped = true;
                    continue;
                }
                survivors.add(holder);
            }
            if (dropped) {
                // An emptied step becomes an empty set instead of being removed, so each list
                // index still matches the same decoration step.
                kept.add(survivors.isEmpty() ? HolderSet.<PlacedFeature>empty() : HolderSet.direct(survivors));
                changed = true;
            } else {
                // Untouched steps reuse their original HolderSet.
                kept.add(step);
            }
        }
        // No step lost an entry, so the source instance is returned as is.
        if (!changed) {
            return settings;
        }
        // Carvers are copied unchanged.
        return new BiomeGenerationSettings(copyCarvers(settings), List.copyOf(kept));
    }

    private static Map<net.minecraft.world.level.levelgen.GenerationStep.Carving,
            HolderSet<net.minecraft.world.level.levelgen.carver.ConfiguredWorldCarver<?>>>
            copyCarvers(BiomeGenerationSettings settings) {
        Map<net.minecraft.world.level.levelgen.GenerationStep.Carving,
                HolderSet<net.minecraft.world.level.levelgen.carver.ConfiguredWorldCarver<?>>> carvers =
                new EnumMap<>(net.minecraft.world.level.levelgen.GenerationStep.Carving.class);
        // Only stages the settings report are copied; others stay absent from the map.
        for (net.minecraft.world.level.levelgen.GenerationStep.Carving step
                : settings.getCarvingStages()) {
            List<Holder<net.minecraft.world.level.levelgen.carver.ConfiguredWorldCarver<?>>> list =
                    new ArrayList<>();
            settings.getCarvers(step).forEach(list::add);
            carvers.put(step, HolderSet.direct(list));
        }
        return carvers;
    }

    /**
     * Wraps a placed feature with a leading {@link DimensionGuardPlacementModifier},
     * followed by a spatial predicate modifier when {@code predicate} is present,
     * ahead of the original placement modifiers.
     */
    public static PlacedFeature guarded(PlacedFeature original, ResourceKey<Level> foreignDimension,
                                        com.briveza.isekaiapi.api.predicate.SpatialPredicate predicate) {
        List<net.minecraft.world.level.levelgen.placement.PlacementModifier> mods =
                new ArrayList<>(original.placement().size() + 2);
        // Placement modifiers run in list order, each on the positions the previous one produced,
        // so the guard gates the predicate and every original modifier.
        mods.add(new DimensionGuardPlacementModifier(foreignDimension));
        if (predicate != null) {
            mods.add(new com.briveza.isekaiapi.placementmodifier.SpatialPredicatePlacementModifier(predicate));
        }
        mods.addAll(original.placement());
        // A new PlacedFeature on the same feature holder; the original's modifier list is left as
        // it was.
        return new PlacedFeature(original.feature(), List.copyOf(mods));
    }

    private static Holder.Reference<Biome> reference(Holder<Biome> biome) {
        // Reference holders already carry their key and need no server.
        if (biome instanceof Holder.Reference<Biome> reference) {
            return reference;
        }
        // A direct holder resolves back through the registry; without a server there is no scope.
        net.minecraft.server.MinecraftServer server =
                net.neoforged.neoforge.server.ServerLifecycleHooks.getCurrentServer();
        if (server == null) {
            return null;
        }
        // Any holder without a key, or with a key absent from the registry, yields null.
        return biome.unwrapKey()
                .flatMap(key -> server.registryAccess().lookupOrThrow(Registries.BIOME).get(key))
                .orElse(null);
    }
}
