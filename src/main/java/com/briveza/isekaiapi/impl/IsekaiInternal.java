/*
 * Keeps one lazily built State per server instance. The synchronized state() method does the work
 * in order: it scans the dimension profiles, decodes the worldshape files, picks each dimension's
 * active declaration, takes the rule snapshot and then records carver and mob-spawn rules into
 * their scopes. currentSnapshot and remap are the read paths; when no live server exists they
 * return null and the empty NONE remap. A different server instance triggers a full rebuild, and
 * ServerStoppedEvent drops the State and clears the scope and index classes.
 */
package com.briveza.isekaiapi.impl;

import com.briveza.isekaiapi.IsekaiApi;
import com.briveza.isekaiapi.api.query.DimensionProfile;
import com.briveza.isekaiapi.api.query.PlacedFeatureInfo;
import com.briveza.isekaiapi.api.remap.IsekaiRemap;
import com.briveza.isekaiapi.api.remap.LayeredDescriptor;
import com.briveza.isekaiapi.api.remap.WorldshapeDescriptor;
import com.briveza.isekaiapi.biomemodifier.phase.BiomeMatcher;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeMap;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

import org.jetbrains.annotations.ApiStatus;

/**
 * The running server's Isekai state: its worldshape declarations ({@code data/<ns>/worldshape/*.json}) and the vanilla
 * rule snapshot. Both are built on first use, which the reconcile at the end of the biome modifier pass makes; the
 * declarations' carver and mob-spawn rules are recorded then. All is cleared when the server stops, and a stopped
 * server gets no state.
 */
@ApiStatus.Internal
@EventBusSubscriber(modid = "isekai_api")
public final class IsekaiInternal {

    /**
     * Ties the remap and snapshot to the server they were built from, so state() can tell when
     * they belong to an earlier server.
     */
    private record State(MinecraftServer server, IsekaiRemap remap, VanillaRuleSnapshot snapshot) {}

    /**
     * A read-only view over the map built by activeDeclarations. Map.copyOf makes that map
     * unmodifiable, so the sets and lists handed out cannot be changed through it.
     */
    private record Remap(Map<ResourceKey<Level>, WorldshapeDescriptor> active) implements IsekaiRemap {
        @Override
        public Set<ResourceKey<Level>> getDeclaredDimensions() {
            return active.keySet();
        }

        @Override
        public Optional<WorldshapeDescriptor> getActiveDescriptor(ResourceKey<Level> dimension) {
            return Optional.ofNullable(active.get(dimension));
        }

        @Override
        public List<LayeredDescriptor> getActiveLayers(ResourceKey<Level> dimension) {
            WorldshapeDescriptor descriptor = active.get(dimension);
            // A dimension without an active declaration reports an empty layer list rather than
            // null.
            return descriptor == null ? List.of() : descriptor.layers();
        }
    }

    /**
     * Returned while no server runs: it declares no dimensions, no descriptor and no layers.
     */
    private static final IsekaiRemap NONE = new Remap(Map.of());

    /**
     * The field is volatile so the reset in onServerStopped is seen by other threads. All other
     * writes happen inside state() under the class lock.
     */
    private static volatile State state;

    private IsekaiInternal() {}

    public static VanillaRuleSnapshot currentSnapshot() {
        State current = state();
        // Returns null, not an empty snapshot, when there is no live server;
        // IsekaiQueryImpl.current passes that null on unchanged.
        return current == null ? null : current.snapshot();
    }

    public static IsekaiRemap remap() {
        State current = state();
        return current == null ? NONE : current.remap();
    }

    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        // The scope and index classes are cleared together with the state, so a server started
        // later in the same game begins with none of this server's recorded rules.
        state = null;
        CarverScope.clearAll();
        MobSpawnScope.clear();
        DimensionFeatureScope.clearAll();
        ChunkDimensionIndex.clear();
    }

    /**
     * Every read path goes through this lock, so concurrent first calls build a single State and
     * no caller sees one half-built.
     */
    private static synchronized State state() {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        // A stopping or stopped server gets null even while an old State is still held, so nothing
        // is rebuilt during shutdown.
        if (server == null || server.isStopped()) return null;
        // The identity comparison catches a new server instance in the same game, such as a second
        // singleplayer world, and rebuilds for it.
        if (state == null || state.server() != server) {
            Map<ResourceKey<Level>, DimensionProfile> profiles = DimensionProfiles.scan(server);
            Remap remap = new Remap(activeDeclarations(server, profiles));
            state = new State(server, remap, snapshot(server, profiles));
            // Scopes are recorded from the same Remap the new State holds, and only when a State
            // is built, not on every read.
            recordScopes(server, remap);
        }
        return state;
    }

    /** Per dimension, the first declaration (in id order) whose scope accepts the dimension's type. */
    private static Map<ResourceKey<Level>, WorldshapeDescriptor> activeDeclarations(
            MinecraftServer server, Map<ResourceKey<Level>, DimensionProfile> profiles) {
        // LinkedHashMap keeps the ascending id order of the TreeMap from declarations, which is
        // what lets putIfAbsent keep the first declaration per dimension.
        Map<ResourceKey<Level>, WorldshapeDescriptor> active = new LinkedHashMap<>();
        for (Map.Entry<ResourceLocation, WorldshapeDescriptor> entry : declarations(server).entrySet()) {
            WorldshapeDescriptor descriptor = entry.getValue();
            DimensionProfile profile = profiles.get(descriptor.dimension());
            // A declaration naming a dimension with no profile is rejected and logged with the
            // same message as one whose scope refuses the dimension type.
            if (profile == null || !descriptor.scope().accepts(profile.dimensionType())) {
                IsekaiApi.LOGGER.info("[Isekai] worldshape {} is not active: its scope does not accept dimension {}",
                        entry.getKey(), descriptor.dimension().location());
                continue;
            }
            // A later declaration for a dimension that already has one is dropped without any log
            // line, unlike the rejections above.
            active.putIfAbsent(descriptor.dimension(), descriptor);
        }
        // Map.copyOf does not keep insertion order; order only mattered for choosing each
        // dimension's winner.
        return Map.copyOf(active);
    }

    /** Every declaration file of every namespace; a file that fails to decode is logged and skipped. */
    private static Map<ResourceLocation, WorldshapeDescriptor> declarations(MinecraftServer server) {
        // The TreeMap orders entries by ResourceLocation's natural ordering. Its keys are full
        // resource ids as listResources returns them, folder and .json suffix included.
        Map<ResourceLocation, WorldshapeDescriptor> out = new TreeMap<>();
        server.getResourceManager().listResources("worldshape", id -> id.getPath().endsWith(".json"))
                .forEach((id, resource) -> {
                    try (Reader reader = resource.openAsReader()) {
                        var result = WorldshapeDescriptor.CODEC.parse(JsonOps.INSTANCE, JsonParser.parseReader(reader));
                        // A decode error logs the codec's message and stores nothing for that id,
                        // while the other files still load.
                        result.error().ifPresent(error -> IsekaiApi.LOGGER.error("[Isekai] worldshape {} skipped: {}", id, error.message()));
                        result.result().ifPresent(descriptor -> out.put(id, descriptor));
                    } catch (Exception e) {
                        IsekaiApi.LOGGER.error("[Isekai] worldshape {} skipped: {}", id, e.toString());
                    }
                });
        return out;
    }

    /** Hands each active declaration's carver and mob-spawn rules to their scopes, per matched biome. */
    private static void recordScopes(MinecraftServer server, Remap remap) {
        // Biomes are listed once and reused for every dimension and descriptor.
        List<Holder.Reference<Biome>> biomes = server.registryAccess().lookupOrThrow(Registries.BIOME).listElements().toList();
        remap.active().forEach((dimension, active) -> {
            // The active declaration comes first, then each of its layers' descriptors. A biome
            // can therefore receive rules from several descriptors of one dimension.
            List<WorldshapeDescriptor> descriptors = new ArrayList<>(List.of(active));
            active.layers().forEach(layer -> descriptors.add(layer.descriptor()));
            for (WorldshapeDescriptor descriptor : descriptors) {
                for (Holder.Reference<Biome> biome : biomes) {
                    if (!BiomeMatcher.matches(descriptor, biome)) continue;
                    // Rules are keyed by dimension and biome together, so a biome used in two
                    // dimensions can carry different carver and spawn rules in each.
                    CarverScope.recordRemovals(dimension, biome.key(), descriptor.carvers().remove());
                    CarverScope.recordAdditions(dimension, biome.key(), descriptor.carvers().add());
                    MobSpawnScope.record(dimension, biome.key(), descriptor.mobSpawns());
                }
            }
        });
    }

    /** The biomes' placed features as they were before the biome modifiers, and every placed feature. */
    private static VanillaRuleSnapshot snapshot(MinecraftServer server, Map<ResourceKey<Level>, DimensionProfile> profiles) {
        Map<ResourceKey<Biome>, Set<ResourceKey<PlacedFeature>>> biomeFeatures = new HashMap<>();
        server.registryAccess().lookupOrThrow(Registries.BIOME).listElements().forEach(biome -> {
            List<ResourceKey<PlacedFeature>> keys = new ArrayList<>();
            // getOriginalBiomeInfo reads the biome as it stood before NeoForge's biome modifiers
            // ran. The snapshot stays unmodified even though it is built after the modifier pass.
            for (HolderSet<PlacedFeature> step : biome.value().modifiableBiomeInfo().getOriginalBiomeInfo().generationSettings().features()) {
                // Features held as direct holders have no key, so they are left out.
                step.forEach(feature -> feature.unwrapKey().ifPresent(keys::add));
            }
            // Set.copyOf merges a feature that appears in more than one generation step.
            biomeFeatures.put(biome.key(), Set.copyOf(keys));
        });
        // These heights resolve against the vanilla overworld range, not each dimension's own.
        // IsekaiQueryImpl re-resolves them per dimension when asked.
        List<PlacedFeatureInfo> placed = server.registryAccess().lookupOrThrow(Registries.PLACED_FEATURE).listElements()
                .map(feature -> new PlacedFeatureInfo(feature.key(), IsekaiQueryImpl.verticalRange(feature.value())))
                .toList();
        return new VanillaRuleSnapshot(Map.copyOf(biomeFeatures), placed, profiles);
    }
}
