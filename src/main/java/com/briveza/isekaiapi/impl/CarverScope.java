package com.briveza.isekaiapi.impl;

import com.briveza.isekaiapi.IsekaiApi;
import com.briveza.isekaiapi.api.remap.WorldshapeDescriptor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.HolderSet;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeGenerationSettings;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;
import net.minecraft.world.level.levelgen.carver.ConfiguredWorldCarver;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.Nullable;

/**
 * Runtime matcher for carver removal and addition rules: a per-(dimension, biome) set
 * of carvers to strip and carvers to add, applied to a biome's
 * {@link BiomeGenerationSettings} through {@link #filter}.
 *
 * <p>Rules recorded for the same scope are merged: removals are unioned and additions
 * are appended in recording order. Filtered settings are cached per scope and source
 * settings instance.</p>
 */
@ApiStatus.Internal
public final class CarverScope {

    private CarverScope() {
        // Static-only.
    }

    /**
     * One addition: {@code carver} added to {@code step}'s carver list.
     *
     * @param step   The generation step.
     * @param carver The configured carver to add.
     */
    private record Addition(GenerationStep.Carving step, ResourceKey<ConfiguredWorldCarver<?>> carver) {}

    /**
     * Per-scope rule: carvers to strip from every step's list and carvers to add to a
     * step's list.
     *
     * @param remove The carvers to strip at every step.
     * @param add    The additions.
     */
    record Rule(Set<ResourceKey<ConfiguredWorldCarver<?>>> remove, List<Addition> add) {
        boolean isNoOp() {
            return this.remove.isEmpty() && this.add.isEmpty();
        }
    }

    /**
     * The scope match key: dimension plus biome key.
     *
     * @param dimension The dimension.
     * @param biome     The biome key.
     */
    private record ScopeKey(ResourceKey<Level> dimension, ResourceKey<Biome> biome) {}

    /** Recorded rules per scope; rules for the same scope are merged. */
    private static final Map<ScopeKey, Rule> RULES = new ConcurrentHashMap<>();

    /** Maximum number of cached filtered settings. */
    private static final int CACHE_LIMIT = 256;

    /**
     * Cache key: full scope plus the source settings instance, so a fresh settings
     * instance counts as a miss. The settings value is held strongly; stale entries
     * age out of the LRU bound.
     *
     * @param dimension The dimension.
     * @param biome     The biome key.
     * @param settings  The source settings instance.
     */
    private record CacheKey(ResourceKey<Level> dimension, ResourceKey<Biome> biome, BiomeGenerationSettings settings) {}

    /**
     * Filtered settings per (scope, source instance); access-ordered LRU bounded at
     * {@link #CACHE_LIMIT}. Recording a rule evicts that scope's entries.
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
     * Per-dimension verdicts on whether the host generator is a
     * {@link NoiseBasedChunkGenerator}. Lookups made before a server exists are not
     * memoized.
     */
    private static final Map<ResourceKey<Level>, Boolean> HOOKED = new ConcurrentHashMap<>();

    /**
     * Records carvers to strip in one scope.
     *
     * @param dimension The dimension ({@code null} is a no-op).
     * @param biome     The biome ({@code null} is a no-op).
     * @param carvers   The carvers to strip (empty is a no-op).
     */
    public static void recordRemovals(ResourceKey<Level> dimension, ResourceKey<Biome> biome,
                                      Set<ResourceKey<ConfiguredWorldCarver<?>>> carvers) {
        if (dimension == null || biome == null || carvers.isEmpty()) {
            return;
        }
        // Copied so later changes to the caller's set cannot alter the stored rule.
        record(dimension, biome, new Rule(Set.copyOf(carvers), List.of()));
    }

    /**
     * Records carvers to add in one scope, in the given order.
     *
     * @param dimension The dimension ({@code null} is a no-op).
     * @param biome     The biome ({@code null} is a no-op).
     * @param carvers   The additions in order (empty is a no-op).
     */
    public static void recordAdditions(ResourceKey<Level> dimension, ResourceKey<Biome> biome,
                                       List<WorldshapeDescriptor.AdditionalCarver> carvers) {
        if (dimension == null || biome == null || carvers.isEmpty()) {
            return;
        }
        List<Addition> additions = new ArrayList<>(carvers.size());
        for (WorldshapeDescriptor.AdditionalCarver carver : carvers) {
            additions.add(new Addition(carver.step(), carver.carver()));
        }
        // Additions keep the caller's order; List.copyOf freezes it.
        record(dimension, biome, new Rule(Set.of(), List.copyOf(additions)));
    }

    private static void record(ResourceKey<Level> dimension, ResourceKey<Biome> biome, Rule rule) {
        // A rule with nothing to strip or add is never stored, so isEmpty() stays true until a
        // real rule arrives.
        if (rule.isNoOp()) {
            return;
        }
        ScopeKey key = new ScopeKey(dimension, biome);
        // ConcurrentHashMap.merge is atomic per key, so two records for one scope both land in the
        // merged rule.
        RULES.merge(key, rule, CarverScope::merge);
        // Evict only this scope's cached settings; they regenerate lazily on the next read.
        synchronized (CACHE) {
            // Runs under the map's lock so no filter call can insert an entry midway through the
            // sweep.
            CACHE.keySet().removeIf(k -> k.dimension().equals(dimension)
                                         && k.biome().equals(biome));
        }
        // The counts logged are those of the incoming rule, not the merged totals.
        IsekaiApi.LOGGER.debug("[Isekai] carver scope recorded (dim={}, biome={}): removed={}, added={}",
                dimension.location(), biome.location(), rule.remove().size(), rule.add().size());
    }

    /** Merges two rules: set-union of removals, additions in recording order. */
    private static Rule merge(Rule a, Rule b) {
        // Example: removals {a} and {a, b} give {a, b}; additions [p] and [p, q] give [p, p, q],
        // since the list keeps duplicates.
        Set<ResourceKey<ConfiguredWorldCarver<?>>> removed = new HashSet<>(a.remove());
        removed.addAll(b.remove());
        List<Addition> added = new ArrayList<>(a.add());
        added.addAll(b.add());
        return new Rule(Set.copyOf(removed), List.copyOf(added));
    }

    /** Returns whether no carving rule has been recorded. */
    public static boolean isEmpty() {
        return RULES.isEmpty();
    }

    /** Clears all recorded rules, the filtered-settings cache, and generator verdicts. */
    public static void clearAll() {
        RULES.clear();
        CACHE.clear();
        // Verdicts are dropped too, so the next server's generators are checked afresh.
        HOOKED.clear();
    }

    // --- Runtime ------------------------------------------------------------

    /**
     * Returns whether {@code dimension}'s host generator is a
     * {@link NoiseBasedChunkGenerator}. Answers {@code false} without memoizing when
     * no server is available; a missing level stem answers {@code false}.
     *
     * @param dimension The live dimension.
     * @return Whether carver scopes in this dimension are live.
     */
    public static boolean hookable(ResourceKey<Level> dimension) {
        if (dimension == null) {
            return false;
        }
        // A verdict is stored only once a server has answered; a null result, meaning no server,
        // is retried on the next call.
        Boolean cached = HOOKED.get(dimension);
        if (cached != null) {
            return cached;
        }
        Boolean resolved = resolveHookable(dimension);
        if (resolved == null) {
            return false;
        }
        HOOKED.put(dimension, resolved);
        return resolved;
    }

    @Nullable
    private static Boolean resolveHookable(ResourceKey<Level> dimension) {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) {
            return null;
        }
        // The stem key reuses the dimension's location; a missing stem or a stem with any other
        // generator type is memoized as false.
        return server.registryAccess().lookupOrThrow(Registries.LEVEL_STEM)
                .get(ResourceKey.create(Registries.LEVEL_STEM, dimension.location()))
                .map(stem -> stem.value().generator() instanceof NoiseBasedChunkGenerator)
                .orElse(false);
    }

    /**
     * Returns {@code settings} with the scope's stripped carvers removed and its
     * added carvers appended, or the identical instance when no rule touches the
     * scope or the biome is not a registry reference.
     *
     * @param dimension The live dimension.
     * @param biome     The biome being read.
     * @param settings  The live settings instance.
     * @param carvers   The carver registry lookup used to resolve additions.
     * @return The filtered settings.
     */
    public static BiomeGenerationSettings filter(ResourceKey<Level> dimension, Holder<Biome> biome,
                                                 BiomeGenerationSettings settings,
                                                 HolderGetter<ConfiguredWorldCarver<?>> carvers) {
        if (dimension == null || settings == null) {
            return settings;
        }
        // Only a Reference holder carries a biome key; any other holder passes through unfiltered.
        ResourceKey<Biome> biomeKey = biome instanceof Holder.Reference<Biome> reference ? reference.key() : null;
        if (biomeKey == null) {
            return settings;
        }
        ScopeKey key = new ScopeKey(dimension, biomeKey);
        Rule rule = RULES.get(key);
        if (rule == null) {
            return settings;
        }
        CacheKey cacheKey = new CacheKey(dimension, biomeKey, settings);
        BiomeGenerationSettings cached = CACHE.get(cacheKey);
        if (cached != null) {
            return cached;
        }
        BiomeGenerationSettings filtered = apply(settings, rule, carvers::get);
        // The result is cached even when it is the source instance itself, so untouched scopes
        // also hit the cache.
        CACHE.put(cacheKey, filtered);
        return filtered;
    }

    /**
     * Builds the filtered settings: removals apply to every step's list, each
     * addition is appended to its own step's list unless the same carver is also
     * removed. Returns the same instance when nothing changed.
     */
    static BiomeGenerationSettings apply(BiomeGenerationSettings settings, Rule rule,
                                         Function<ResourceKey<ConfiguredWorldCarver<?>>,
                                                 Optional<Holder.Reference<ConfiguredWorldCarver<?>>>> resolver) {
        Map<GenerationStep.Carving, HolderSet<ConfiguredWorldCarver<?>>> out = new EnumMap<>(GenerationStep.Carving.class);
        boolean changed = false;
        // Every carving step is visited, so an addition still lands on a step the source settings
        // hold no list for.
        for (GenerationStep.Carving step : GenerationStep.Carving.values()) {
            List<Holder<ConfiguredWorldCarver<?>>> base = new ArrayList<>();
            settings.getCarvers(step).forEach(base::add);
            List<Holder<ConfiguredWorldCarver<?>>> scoped = resolveStep(base, step, rule, resolver);
            // When no removal matches and no addition resolves for this step, the lists are equal
            // and the step counts as unchanged.
            if (!scoped.equals(base)) {
                changed = true;
            }
            // Steps left empty are omitted from the map rather than stored as empty sets.
            if (!scoped.isEmpty()) {
                out.put(step, HolderSet.direct(scoped));
            }
        }
        if (!changed) {
            return settings;
        }
        // Decoration features pass through untouched; only the carver map is rebuilt.
        return new BiomeGenerationSettings(out, settings.features());
    }

    /**
     * One step's scoped carver list: base minus removed carvers, plus every addition
     * for {@code step} whose carver is not also removed and resolves through
     * {@code resolver}.
     */
    static List<Holder<ConfiguredWorldCarver<?>>> resolveStep(
            List<Holder<ConfiguredWorldCarver<?>>> base,
            GenerationStep.Carving step,
            Rule rule,
            Function<ResourceKey<ConfiguredWorldCarver<?>>,
                    Optional<Holder.Reference<ConfiguredWorldCarver<?>>>> resolver) {
        List<Holder<ConfiguredWorldCarver<?>>> out = new ArrayList<>(base.size() + rule.add().size());
        for (Holder<ConfiguredWorldCarver<?>> holder : base) {
            // A holder without a key never matches, so keyless holders always survive removal.
            if (!matches(holder, rule.remove())) {
                out.add(holder);
            }
        }
        for (Addition addition : rule.add()) {
            if (addition.step() != step || rule.remove().contains(addition.carver())) {
                // Other steps are skipped; a removal of the same carver wins over its addition.
                continue;
            }
            // An addition that does not resolve is skipped without notice; one already present in
            // base is appended a second time.
            resolver.apply(addition.carver()).ifPresent(out::add);
        }
        // Immutable copy; the caller's equality check against base still compares element by
        // element.
        return List.copyOf(out);
    }

    private static <T> boolean matches(Holder<T> holder, Set<ResourceKey<T>> targets) {
        return holder.unwrapKey().map(targets::contains).orElse(false);
    }
}
