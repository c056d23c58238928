package com.briveza.isekaiapi.biomemodifier;

import com.briveza.isekaiapi.IsekaiApi;
import com.briveza.isekaiapi.api.Isekai;
import com.briveza.isekaiapi.api.predicate.SpatialPredicate;
import com.briveza.isekaiapi.api.remap.IsekaiRemap;
import com.briveza.isekaiapi.api.remap.LayeredDescriptor;
import com.briveza.isekaiapi.api.remap.WorldshapeDescriptor;
import com.briveza.isekaiapi.biomemodifier.phase.BiomeMatcher;
import com.briveza.isekaiapi.impl.DimensionFeatureScope;
import com.briveza.isekaiapi.impl.IsekaiInternal;
import com.briveza.isekaiapi.impl.VanillaRuleSnapshot;
import com.briveza.isekaiapi.mixin.ModifiableBiomeInfoAccessor;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.HolderSet;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeGenerationSettings;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.carver.ConfiguredWorldCarver;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.neoforged.neoforge.common.world.ModifiableBiomeInfo;

import org.jetbrains.annotations.ApiStatus;

/**
 * Scopes features that appear in a biome's final generation settings but not in
 * its snapshotted vanilla feature list ("foreign" features) to the dimensions
 * whose active descriptors match that biome.
 *
 * <p>For every biome matched by at least one declared scope, each foreign
 * feature (minus the dimension's {@link DimensionFeatureScope#skipKeys}) gets
 * one guarded copy per matching dimension
 * ({@link DimensionFeatureScope#guarded}), unless a descriptor of that dimension
 * excludes it; the original is removed unless a matching dimension skips it.
 * The affected keys are handed to
 * {@link DimensionFeatureScope#record}, and the rebuilt settings are written
 * back into the biome's {@code ModifiableBiomeInfo}.
 */
@ApiStatus.Internal
public final class ForeignFeatureReconciler {

    private ForeignFeatureReconciler() {
    }

    private record DeclaredScope(ResourceKey<Level> dimension,
                                 WorldshapeDescriptor descriptor) {}

    private record Rebuilt(BiomeGenerationSettings settings, int copies) {}

    /**
     * Reconciles one server's biome registry.
     */
    public static void reconcile(MinecraftServer server) {
        if (server == null) return;
        List<DeclaredScope> scopes = declaredScopes();
        if (scopes.isEmpty()) return;
        VanillaRuleSnapshot snapshot = IsekaiInternal.currentSnapshot();
        if (snapshot == null || snapshot.isEmpty()) {
            // Without the vanilla snapshot a foreign feature cannot be told apart
            // from a vanilla one, so nothing is reconciled.
            IsekaiApi.LOGGER.debug("[Isekai] foreign-feature reconcile skipped: vanilla snapshot unavailable");
            return;
        }

        HolderLookup.RegistryLookup<Biome> biomes = server.registryAccess().lookupOrThrow(Registries.BIOME);
        int touchedBiomes = 0;
        int injectedCopies = 0;
        // The biome list is materialized before any biome info is replaced.
        for (Holder.Reference<Biome> reference : biomes.listElements().toList()) {
            // Scopes matching THIS biome, keyed by dimension.
            Map<ResourceKey<Level>, List<WorldshapeDescriptor>> byDimension = new LinkedHashMap<>();
            for (DeclaredScope scope : scopes) {
                // Several scopes of one dimension can match the same biome. All their descriptors
                // are kept, in scope order, for the exclusion and predicate checks.
                if (BiomeMatcher.matches(scope.descriptor(), reference)) {
                    byDimension.computeIfAbsent(scope.dimension(), k -> new ArrayList<>())
                            .add(scope.descriptor());
                }
            }
            if (byDimension.isEmpty()) continue;

            Biome biome = reference.value();
            BiomeGenerationSettings finalSettings = biome.getGenerationSettings();
            Set<ResourceKey<PlacedFeature>> foreign = foreignFeatureKeys(
                    snapshot.featuresInBiome(reference.key()), flatten(finalSettings.features()));
            // Biomes whose final features are all in the snapshot are left untouched and recorded
            // nowhere.
            if (foreign.isEmpty()) continue;

            // Foreign features per dimension, minus that dimension's skip keys.
            Map<ResourceKey<Level>, Set<ResourceKey<PlacedFeature>>> scopedForeign = new LinkedHashMap<>();
            for (ResourceKey<Level> dimension : byDimension.keySet()) {
                // Fresh copy per dimension, because removing skip keys from the shared set would
                // leak into other dimensions.
                Set<ResourceKey<PlacedFeature>> perDimension = new HashSet<>(foreign);
                perDimension.removeAll(DimensionFeatureScope.skipKeys(dimension, reference));
                if (!perDimension.isEmpty()) {
                    scopedForeign.put(dimension, perDimension);
                }
            }
            if (scopedForeign.isEmpty()) continue;

            // Union over dimensions. Rebuild removes a key's original only when no matching
            // dimension skips it.
            Set<ResourceKey<PlacedFeature>> reconcilable = new HashSet<>();
            for (Set<ResourceKey<PlacedFeature>> keys : scopedForeign.values()) {
                reconcilable.addAll(keys);
            }

            Rebuilt rebuilt = rebuild(finalSettings, reconcilable, byDimension, scopedForeign);
            for (Map.Entry<ResourceKey<Level>, Set<ResourceKey<PlacedFeature>>> entry : scopedForeign.entrySet()) {
                // Recorded keys include features later dropped by exclusions, since only skip keys
                // were removed from these sets.
                DimensionFeatureScope.record(entry.getKey(), reference.key(), entry.getValue());
            }

            ModifiableBiomeInfo info = biome.modifiableBiomeInfo();
            ModifiableBiomeInfo.BiomeInfo current = info.get();
            ModifiableBiomeInfo.BiomeInfo replaced = new ModifiableBiomeInfo.BiomeInfo(
                    current.climateSettings(), current.effects(), rebuilt.settings(),
                    current.mobSpawnSettings());
            ((ModifiableBiomeInfoAccessor) info).isekai$setModifiedBiomeInfo(replaced);
            touchedBiomes++;
            // For example, two dimensions each copying three features adds six.
            injectedCopies += rebuilt.copies();
        }
        if (touchedBiomes > 0) {
            IsekaiApi.LOGGER.info("[Isekai] foreign feature reconcile: {} biome(s) touched, {} guarded copy/copies injected",
                    touchedBiomes, injectedCopies);
        }
    }

    /** Every dimension's active declaration (core + layers), as match scopes. */
    private static List<DeclaredScope> declaredScopes() {
        IsekaiRemap remap = Isekai.remap();
        Set<ResourceKey<Level>> dimensions = remap.getDeclaredDimensions();
        if (dimensions.isEmpty()) return List.of();
        List<DeclaredScope> scopes = new ArrayList<>();
        for (ResourceKey<Level> dimension : dimensions) {
            remap.getActiveDescriptor(dimension).ifPresent(activeDescriptor ->
                    scopes.add(new DeclaredScope(activeDescriptor.dimension(), activeDescriptor)));
            for (LayeredDescriptor layer : remap.getActiveLayers(dimension)) {
                WorldshapeDescriptor descriptor = layer.descriptor();
                scopes.add(new DeclaredScope(descriptor.dimension(), descriptor));
            }
        }
        return scopes;
    }

    /**
     * The keys of the given features that are not in {@code vanillaKeys}.
     * Features without a key are ignored; a {@code null} argument yields an
     * empty set.
     */
    static Set<ResourceKey<PlacedFeature>> foreignFeatureKeys(
            Set<ResourceKey<PlacedFeature>> vanillaKeys, Iterable<Holder<PlacedFeature>> finalFeatures) {
        Set<ResourceKey<PlacedFeature>> foreign = new HashSet<>();
        if (vanillaKeys == null || finalFeatures == null) return foreign;
        for (Holder<PlacedFeature> holder : finalFeatures) {
            if (holder == null) continue;
            // Keyless (direct) holders are never foreign. The guarded copies are direct holders,
            // so a later pass never treats them as foreign or copies them again.
            ResourceKey<PlacedFeature> key = holder.unwrapKey().orElse(null);
            if (key != null && !vanillaKeys.contains(key)) {
                foreign.add(key);
            }
        }
        return foreign;
    }

    /**
     * Stage order is kept and duplicates are not removed; foreignFeatureKeys collapses them into a
     * set.
     */
    private static List<Holder<PlacedFeature>> flatten(List<HolderSet<PlacedFeature>> stages) {
        List<Holder<PlacedFeature>> flat = new ArrayList<>();
        for (HolderSet<PlacedFeature> stage : stages) {
            stage.forEach(flat::add);
        }
        return flat;
    }

    /**
     * Rewrites the settings' feature stages: each reconcilable foreign feature
     * gets one guarded copy per scoping dimension (in its own worldgen step),
     * unless that dimension's descriptors exclude it, and its original is kept
     * only when a matching dimension skips it; everything else is kept as-is.
     * Carvers are copied into a fresh map.
     */
    private static Rebuilt rebuild(BiomeGenerationSettings original,
                                   Set<ResourceKey<PlacedFeature>> reconcilable,
                                   Map<ResourceKey<Level>, List<WorldshapeDescriptor>> byDimension,
                                   Map<ResourceKey<Level>, Set<ResourceKey<PlacedFeature>>> scopedForeign) {
        List<HolderSet<PlacedFeature>> stages = original.features();
        // One entry per original stage, so indices keep matching decoration steps.
        List<HolderSet<PlacedFeature>> rebuilt = new ArrayList<>(stages.size());
        int copies = 0;
        for (HolderSet<PlacedFeature> stage : stages) {
            List<Holder<PlacedFeature>> surviving = new ArrayList<>(stage.size());
            List<Holder<PlacedFeature>> foreignHere = new ArrayList<>();
            for (Holder<PlacedFeature> holder : stage) {
                ResourceKey<PlacedFeature> key = holder.unwrapKey().orElse(null);
                if (key != null && reconcilable.contains(key)) {
                    foreignHere.add(holder);
                    // A matching dimension that skips the key keeps the original; the owners'
                    // recorded takeovers drop it in their own dimensions.
                    if (!byDimension.keySet().stream().allMatch(
                            dimension -> scopedForeign.getOrDefault(dimension, Set.of()).contains(key))) {
                        surviving.add(holder);
                    }
                } else {
                    surviving.add(holder);
                }
            }
            // Stages without reconcilable features are reused as the same instance.
            if (foreignHere.isEmpty()) {
                rebuilt.add(stage);
                continue;
            }
            // Copies go after the stage's kept features, in per-dimension order. A foreign feature
            // scoped by two dimensions yields two copies in this same step.
            for (Map.Entry<ResourceKey<Level>, List<WorldshapeDescriptor>> entry : byDimension.entrySet()) {
                Set<ResourceKey<PlacedFeature>> owned =
                        scopedForeign.getOrDefault(entry.getKey(), Set.of());
                for (Holder<PlacedFeature> holder : foreignHere) {
                    ResourceKey<PlacedFeature> key = holder.unwrapKey().orElse(null);
                    // A dimension that skips this key, or has no entry in scopedForeign, gets no
                    // copy here; it keeps the original above.
                    if (key == null || !owned.contains(key)) continue;
                    List<WorldshapeDescriptor> descriptors = entry.getValue();
                    // An excluded feature gets no copy for this dimension. If every scoping
                    // dimension excludes it, it vanishes from the biome.
                    if (excluded(descriptors, key)) continue;
                    PlacedFeature guarded = DimensionFeatureScope.guarded(
                            holder.value(), entry.getKey(), predicateFor(descriptors, key));
                    surviving.add(Holder.direct(guarded));
                    copies++;
                }
            }
            // An emptied stage stays as an empty set so every later stage keeps its step index.
            rebuilt.add(surviving.isEmpty() ? HolderSet.empty() : HolderSet.direct(surviving));
        }
        return new Rebuilt(new BiomeGenerationSettings(copyCarvers(original), List.copyOf(rebuilt)), copies);
    }

    /** Some scope excludes this feature → never copy it. */
    private static boolean excluded(List<WorldshapeDescriptor> descriptors,
                                    ResourceKey<PlacedFeature> key) {
        if (key == null) return false;
        for (WorldshapeDescriptor descriptor : descriptors) {
            if (descriptor.exclusions().features().contains(key)) {
                return true;
            }
        }
        return false;
    }

    /** The first predicate any descriptor holds for this feature, or {@code null}. */
    private static SpatialPredicate predicateFor(
            List<WorldshapeDescriptor> descriptors, ResourceKey<PlacedFeature> key) {
        if (key == null) return null;
        // First match wins, in declaration order. A null result is passed on to guarded unchanged.
        for (WorldshapeDescriptor descriptor : descriptors) {
            SpatialPredicate predicate = descriptor.featurePredicates().get(key);
            if (predicate != null) {
                return predicate;
            }
        }
        return null;
    }

    /** Copies the carvers of every carving stage into a fresh map. */
    private static Map<GenerationStep.Carving, HolderSet<ConfiguredWorldCarver<?>>> copyCarvers(
            BiomeGenerationSettings original) {
        // Every carving stage present in the original gets an entry, even an empty one. EnumMap
        // iterates in enum order.
        Map<GenerationStep.Carving, HolderSet<ConfiguredWorldCarver<?>>> carvers =
                new EnumMap<>(GenerationStep.Carving.class);
        for (GenerationStep.Carving step : original.getCarvingStages()) {
            List<Holder<ConfiguredWorldCarver<?>>> list = new ArrayList<>();
            original.getCarvers(step).forEach(list::add);
            carvers.put(step, HolderSet.direct(list));
        }
        return carvers;
    }
}
