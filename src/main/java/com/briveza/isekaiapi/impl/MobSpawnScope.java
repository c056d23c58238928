package com.briveza.isekaiapi.impl;

import com.briveza.isekaiapi.IsekaiApi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.MobSpawnSettings;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.Nullable;

/**
 * Store for per-biome mob spawn rules. Rules are keyed by a biome in a <b>dimension</b>, so the same
 * biome can receive an override in one dimension and remain untouched in another.
 *
 * <p>Lookups are a single map probe returning the original list unchanged when no rule exists.
 *
 * <p><b>Dedup.</b> Re-weighted entries are interned by {@code (type, weight, minCount, maxCount)} so
 * repeated transforms reuse the same instances.
 *
 * <h3>Threading</h3>
 * The stores are {@link ConcurrentHashMap}, and a recorded {@link MobSpawnRule} is an immutable value
 * that is only ever added, merged, or cleared as a whole — a concurrent reader observes either the
 * previous rule for a scope or the complete new one, never a partial mix.
 */
@ApiStatus.Internal
public final class MobSpawnScope {

    private MobSpawnScope() {}

    /** A spawn rule keyed by the dimension it applies in and the biome it targets. */
    private record ScopeKey(ResourceKey<Level> dimension, ResourceKey<Biome> biome) {}

    /**
     * One merged entry for a scope. All parts live in a single immutable value so a whole rule
     * is published at once through {@link #RULES}.
     *
     * @param removed       entity types to hide from the mob list
     * @param weightScaleByCategory per-category weight factors that differ from the global one; a category
     *                      absent here falls back to {@code weightScale}. Empty when the scope scales uniformly.
     * @param weightScale   the global weight factor, used for every category not in
     *                      {@code weightScaleByCategory}
     * @param additions     spawn entries to append per category
     */
    public record MobSpawnRule(Set<ResourceKey<EntityType<?>>> removed,
                               Map<MobCategory, Double> weightScaleByCategory,
                               double weightScale,
                               Map<MobCategory, List<MobSpawnSettings.SpawnerData>> additions) {
        public MobSpawnRule {
            // Defensive copies: the rule never shares mutable state with the caller, so it can be
            // published whole through RULES.
            removed = Set.copyOf(removed);
            weightScaleByCategory = immutableEnumMap(weightScaleByCategory);
            Map<MobCategory, List<MobSpawnSettings.SpawnerData>> lists = new EnumMap<>(MobCategory.class);
            additions.forEach((category, list) -> lists.put(category, List.copyOf(list)));
            additions = immutableEnumMap(lists);
        }

        /** True when the rule changes nothing and can be dropped instead of recorded. */
        public boolean isNoOp() {
            if (!removed.isEmpty()) return false;
            // Factors within 1e-6 of 1.0 count as unchanged, matching the tolerance used in
            // transform.
            if (Math.abs(weightScale - 1.0) >= 1e-6) return false;
            for (double factor : weightScaleByCategory.values()) {
                if (Math.abs(factor - 1.0) >= 1e-6) return false;
            }
            // Categories mapped to empty lists add nothing, so they do not stop a rule from being
            // a no-op.
            return additions.values().stream().allMatch(List::isEmpty);
        }

        public double factorFor(MobCategory category) {
            Double factor = weightScaleByCategory.get(category);
            // A category absent from the per-category map falls back to the global factor.
            return factor != null ? factor : weightScale;
        }
    }

    /** Scoped rules, one immutable value per (dimension, biome). */
    private static final Map<ScopeKey, MobSpawnRule> RULES = new ConcurrentHashMap<>();

    /** Intern table keyed by (type, weight, minCount, maxCount); see the class dedup note. */
    private record SpawnerKey(EntityType<?> type, int weight, int minCount, int maxCount) {}
    private static final Map<SpawnerKey, MobSpawnSettings.SpawnerData> INTERN = new ConcurrentHashMap<>();

    /**
     * Records a rule for a biome in a dimension, composing it with any rule already recorded for the
     * same scope. Null arguments and no-op rules are ignored.
     */
    public static void record(ResourceKey<Level> dimension, ResourceKey<Biome> biome, MobSpawnRule rule) {
        // A no-op rule returns here, so it neither creates a scope entry nor clears the intern
        // table.
        if (dimension == null || biome == null || rule == null || rule.isNoOp()) {
            return;
        }
        ScopeKey key = new ScopeKey(dimension, biome);
        // Composed per scope: union the removed/added sets and multiply the weight factors.
        RULES.merge(key, rule, MobSpawnScope::merge);
        // The rule set changed, so previously interned entries are dropped.
        INTERN.clear();
        // The "scaled" count is the per-category overrides plus one when the global factor differs
        // from 1.0.
        IsekaiApi.LOGGER.debug("[Isekai] mob spawn scope recorded (dim={}, biome={}): removed={}, scaled={}, added={}",
                dimension.location(), biome.location(), rule.removed().size(),
                rule.weightScaleByCategory().size()
                        + (Math.abs(rule.weightScale - 1.0) >= 1e-6 ? 1 : 0),
                rule.additions().values().stream().mapToInt(List::size).sum());
    }

    /**
     * Union removals and additions, and multiply scales: two rules for one scope must compose rather
     * than last-write-wins. A category whose combined factor equals the global factor is left out of
     * the per-category map.
     */
    private static MobSpawnRule merge(MobSpawnRule a, MobSpawnRule b) {
        // Removals from both rules are unioned; duplicates collapse in the set.
        Set<ResourceKey<EntityType<?>>> removed = new HashSet<>(a.removed());
        removed.addAll(b.removed());
        Map<MobCategory, Double> factors = new EnumMap<>(MobCategory.class);
        // Example: a has global 1.0 and MONSTER 0.5, b has global 2.0. Global becomes 2.0, MONSTER
        // 0.5 × 2.0 = 1.0 is kept, and every other category (2.0) matches global and is omitted.
        double global = a.weightScale() * b.weightScale();
        for (MobCategory category : MobCategory.values()) {
            double factor = a.factorFor(category) * b.factorFor(category);
            // This tolerance (1e-9) is tighter than the 1e-6 used for no-op checks, so near-equal
            // factors are still stored per category.
            if (Math.abs(factor - global) >= 1e-9) factors.put(category, factor);
        }
        Map<MobCategory, List<MobSpawnSettings.SpawnerData>> additions = new EnumMap<>(MobCategory.class);
        // Lists are concatenated with a's entries first; an identical entry added by both rules
        // appears twice.
        for (Map<MobCategory, List<MobSpawnSettings.SpawnerData>> source : List.of(a.additions(), b.additions())) {
            source.forEach((category, list) -> {
                // Empty lists are skipped so additions never holds an empty entry for a category.
                if (list.isEmpty()) return;
                List<MobSpawnSettings.SpawnerData> merged = new ArrayList<>(additions.getOrDefault(category, List.of()));
                merged.addAll(list);
                additions.put(category, List.copyOf(merged));
            });
        }
        return new MobSpawnRule(removed, factors, global, additions);
    }

    /** Clears every recorded rule. */
    public static void clear() {
        RULES.clear();
        INTERN.clear();
    }

    /** Drops any recorded rule for the biome in the given dimension. */
    public static void forget(ResourceKey<Level> dimension, ResourceKey<Biome> biome) {
        if (dimension == null || biome == null) return;
        RULES.remove(new ScopeKey(dimension, biome));
    }

    /** Fast exit: true when no scoped rule is recorded at all. */
    public static boolean isEmpty() {
        return RULES.isEmpty();
    }

    /** True when the biome has a recorded rule in the given dimension. */
    public static boolean hasRulesFor(ResourceKey<Level> dimension, Holder<Biome> biome) {
        ResourceKey<Biome> key = keyOf(biome);
        return dimension != null && key != null && RULES.containsKey(new ScopeKey(dimension, key));
    }

    /** True when the entity type is removed in the given biome/dimension. */
    public static boolean isRemoved(ResourceKey<Level> dimension, Holder<Biome> biome, EntityType<?> type) {
        // Cheap checks first so the common case of no rules costs no key lookups.
        if (dimension == null || type == null || RULES.isEmpty()) return false;
        ResourceKey<Biome> key = keyOf(biome);
        if (key == null) return false;
        MobSpawnRule rule = RULES.get(new ScopeKey(dimension, key));
        if (rule == null) return false;
        ResourceKey<EntityType<?>> typeKey = entityKey(type);
        return typeKey != null && rule.removed().contains(typeKey);
    }

    /**
     * Returns the (possibly transformed) spawn entries for a biome/dimension. The original list is
     * returned unchanged when no rule that changes anything exists for that (dimension, biome).
     */
    public static List<MobSpawnSettings.SpawnerData> apply(ResourceKey<Level> dimension,
                                                           Holder<Biome> biome,
                                                           List<MobSpawnSettings.SpawnerData> original) {
        return apply(dimension, biome, null, original);
    }

    /**
     * Category-aware overload; {@code category} names the mob category being built and bounds the
     * additions, so they land only in their own category. Falls back to the first entry's category
     * when not supplied.
     */
    public static List<MobSpawnSettings.SpawnerData> apply(ResourceKey<Level> dimension,
                                                           Holder<Biome> biome,
                                                           @Nullable MobCategory category,
                                                           List<MobSpawnSettings.SpawnerData> original) {
        // A null list is handed back as is.
        if (original == null) return original;
        if (dimension == null || RULES.isEmpty()) return original;
        ResourceKey<Biome> key = keyOf(biome);
        if (key == null) return original;
        ScopeKey scope = new ScopeKey(dimension, key);
        MobSpawnRule rule = RULES.get(scope);
        // A stored rule can still be a no-op: merging a 2.0 scale with a 0.5 scale gives 1.0, so
        // this check is repeated here.
        if (rule == null || rule.isNoOp()) return original;
        return transform(rule, category, original);
    }

    private static List<MobSpawnSettings.SpawnerData> transform(MobSpawnRule rule,
                                                                @Nullable MobCategory category,
                                                                List<MobSpawnSettings.SpawnerData> original) {
        MobCategory effectiveCategory = category;
        if (effectiveCategory == null && !original.isEmpty()) {
            // Without an explicit category the first entry decides; an empty original with no
            // category gets no additions at all.
            effectiveCategory = original.get(0).type.getCategory();
        }
        // Only this category's additions are appended.
        List<MobSpawnSettings.SpawnerData> additions = effectiveCategory == null
                ? List.of() : rule.additions().getOrDefault(effectiveCategory, List.of());
        // Sized for every original entry plus the additions, which is the upper bound after
        // removals.
        List<MobSpawnSettings.SpawnerData> out = new ArrayList<>(original.size() + additions.size());
        for (MobSpawnSettings.SpawnerData entry : original) {
            if (rule.removed().contains(entityKey(entry.type))) continue;
            MobCategory entryCategory = effectiveCategory != null ? effectiveCategory : entry.type.getCategory();
            double factor = rule.factorFor(entryCategory);
            int oldWeight = entry.getWeight().asInt();
            if (Math.abs(factor - 1.0) < 1e-6) {
                // Untouched entries keep their original instance.
                out.add(entry);
                continue;
            }
            // Example: weight 5 at factor 1.5 gives 7.5, rounded to 8; weight 9 at 0.05 gives 0. A
            // zero-weight entry stays in the list, and negative results are clamped to 0.
            int newWeight = Math.max(0, (int) Math.round(oldWeight * factor));
            // If rounding lands back on the old weight, the original instance is kept instead of
            // an interned copy.
            out.add(newWeight == oldWeight ? entry
                    : intern(entry.type, newWeight, entry.minCount, entry.maxCount));
        }
        out.addAll(additions);
        // The result is immutable whether or not any entry changed.
        return List.copyOf(out);
    }

    /** Returns a canonical instance for the (type, weight, minCount, maxCount) tuple — see class docs. */
    private static MobSpawnSettings.SpawnerData intern(EntityType<?> type, int weight, int minCount, int maxCount) {
        SpawnerKey key = new SpawnerKey(type, weight, minCount, maxCount);
        // computeIfAbsent yields one instance per tuple even when several threads transform at
        // once.
        return INTERN.computeIfAbsent(key,
                ignored -> new MobSpawnSettings.SpawnerData(type, weight, minCount, maxCount));
    }

    private static ResourceKey<Biome> keyOf(Holder<Biome> biome) {
        // Only Reference holders carry a key; a direct holder yields null, which every lookup
        // treats as "no rule".
        if (biome instanceof Holder.Reference<Biome> ref) return ref.key();
        return null;
    }

    @Nullable
    public static ResourceKey<EntityType<?>> entityKey(EntityType<?> type) {
        if (type == null) return null;
        // An unregistered type has no key and yields null.
        return BuiltInRegistries.ENTITY_TYPE.getResourceKey(type).orElse(null);
    }

    private static <V> Map<MobCategory, V> immutableEnumMap(Map<MobCategory, V> source) {
        // An empty input maps to a shared empty map instead of allocating an EnumMap.
        if (source.isEmpty()) return Map.of();
        var copy = new EnumMap<MobCategory, V>(MobCategory.class);
        copy.putAll(source);
        // Read-only view over a private copy, so later edits to the source map do not reach the
        // rule; EnumMap keeps categories in declaration order.
        return Collections.unmodifiableMap(copy);
    }
}
