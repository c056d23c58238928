/*
 * Answers IsekaiQuery for the running server. Registry questions go to the live RegistryAccess,
 * placed-feature lists come from the snapshot IsekaiInternal took before biome modifiers ran, and
 * worldshape answers come from its remap. current() captures all three at the moment of the call,
 * and the record does not refresh afterwards. Placement details are read by encoding vanilla
 * objects back to JSON with their own codecs and taking fields by name.
 */
package com.briveza.isekaiapi.impl;

import com.briveza.isekaiapi.api.query.DimensionProfile;
import com.briveza.isekaiapi.api.query.HeightDistribution;
import com.briveza.isekaiapi.api.query.IsekaiQuery;
import com.briveza.isekaiapi.api.query.MobSpawnInfo;
import com.briveza.isekaiapi.api.query.PlacedFeatureInfo;
import com.briveza.isekaiapi.api.query.StructurePlacementInfo;
import com.briveza.isekaiapi.api.query.VerticalRange;
import com.briveza.isekaiapi.api.query.WorldshapeSnapshot;
import com.briveza.isekaiapi.api.remap.IsekaiRemap;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.DensityFunction;
import net.minecraft.world.level.levelgen.NoiseGeneratorSettings;
import net.minecraft.world.level.levelgen.VerticalAnchor;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraft.world.level.levelgen.placement.PlacementModifier;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.placement.StructurePlacement;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

import org.jetbrains.annotations.ApiStatus;

/**
 * The query of the running server: its registries, its vanilla rule snapshot and its worldshape declarations.
 * A height placement is read off its data form ({@code minecraft:height_range} with a uniform or trapezoid height);
 * without a dimension, anchors relative to the bottom or top resolve against the vanilla overworld's build range.
 */
@ApiStatus.Internal
public record IsekaiQueryImpl(RegistryAccess registries, VanillaRuleSnapshot snapshot, IsekaiRemap remap) implements IsekaiQuery {

    /**
     * The registered type id of vanilla's height range placement. Modifiers are recognised by this
     * id, not by their class.
     */
    private static final ResourceLocation HEIGHT_RANGE = ResourceLocation.withDefaultNamespace("height_range");
    /**
     * Together with VANILLA_HEIGHT, this gives the overworld build range from -64 up to 319, used
     * when no dimension is named.
     */
    private static final int VANILLA_MIN_Y = -64;
    private static final int VANILLA_HEIGHT = 384;

    public static IsekaiQuery current() {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        // Callers get an exception rather than an empty query when no server runs.
        if (server == null) throw new IllegalStateException("[Isekai] no server is running");
        return new IsekaiQueryImpl(server.registryAccess(), IsekaiInternal.currentSnapshot(), IsekaiInternal.remap());
    }

    /** The heights of a placed feature's first height placement, anchors resolved in [minY, minY + height). */
    public static Optional<VerticalRange> verticalRange(PlacedFeature feature, int minY, int height) {
        // Placements are tried in their declared order.
        for (PlacementModifier modifier : feature.placement()) {
            if (!HEIGHT_RANGE.equals(BuiltInRegistries.PLACEMENT_MODIFIER_TYPE.getKey(modifier.type()))) continue;
            // The modifier is encoded to JSON and its "height" member is taken as the provider; a
            // missing member gives an empty result.
            Optional<JsonObject> provider = json(PlacementModifier.CODEC, modifier).map(placement -> placement.getAsJsonObject("height"));
            // The method returns at the first height_range even when its provider has no type or
            // one HeightDistribution does not map, so later placements are never tried.
            return provider.filter(p -> p.has("type")).flatMap(p -> HeightDistribution.ofProviderType(p.get("type").getAsString())
                    .map(distribution -> new VerticalRange(anchor(p, "min_inclusive", minY, height),
                            anchor(p, "max_inclusive", minY, height), distribution)));
        }
        return Optional.empty();
    }

    /** The same, resolved against the vanilla overworld's build range (min Y -64, height 384). */
    public static Optional<VerticalRange> verticalRange(PlacedFeature feature) {
        return verticalRange(feature, VANILLA_MIN_Y, VANILLA_HEIGHT);
    }

    private static int anchor(JsonObject provider, String field, int minY, int height) {
        // Uses vanilla anchor resolution. With minY -64 and height 384, absolute 30 stays 30,
        // above_bottom 8 gives -56, and below_top 10 gives -64 + 384 - 1 - 10 = 309. getOrThrow
        // makes a malformed anchor throw out of the query.
        return VerticalAnchor.CODEC.parse(JsonOps.INSTANCE, provider.get(field)).getOrThrow().resolveY(minY, height);
    }

    private static <T> Optional<JsonObject> json(Codec<T> codec, T value) {
        // An encoding failure and an encoding that is not a JSON object both give empty.
        return codec.encodeStart(JsonOps.INSTANCE, value).result().filter(JsonElement::isJsonObject).map(JsonElement::getAsJsonObject);
    }

    private <T> HolderLookup.RegistryLookup<T> lookup(ResourceKey<? extends Registry<? extends T>> registry) {
        return registries.lookupOrThrow(registry);
    }

    @Override
    public Optional<VerticalRange> getPlacedFeatureVerticalRange(ResourceKey<PlacedFeature> placedFeatureKey) {
        // A linear search over the snapshot. The heights returned are those resolved against the
        // vanilla overworld range when the snapshot was taken.
        return snapshot.placedFeatures().stream().filter(info -> info.key().equals(placedFeatureKey)).findFirst()
                .flatMap(PlacedFeatureInfo::verticalRange);
    }

    @Override
    public List<PlacedFeatureInfo> getAllPlacedFeatures() {
        return snapshot.placedFeatures();
    }

    @Override
    public List<PlacedFeatureInfo> getPlacedFeaturesByTag(TagKey<PlacedFeature> tag) {
        // Tag membership comes from the live registry, but the results come from the snapshot, so
        // a tagged feature missing from the snapshot is left out. An unknown tag gives an empty
        // list.
        Set<ResourceKey<PlacedFeature>> members = lookup(Registries.PLACED_FEATURE).get(tag)
                .map(set -> set.stream().flatMap(h -> h.unwrapKey().stream()).collect(Collectors.toSet())).orElse(Set.of());
        return snapshot.placedFeatures().stream().filter(info -> members.contains(info.key())).toList();
    }

    @Override
    public Optional<VerticalRange> getPlacedFeatureVerticalRangeInDimension(ResourceKey<PlacedFeature> placedFeatureKey,
                                                                           ResourceKey<Level> dimension) {
        // This is empty unless the snapshot has a profile for the dimension and the live registry
        // has the feature. Unlike getPlacedFeatureVerticalRange, it resolves anchors with the
        // dimension's own minY and height; for example, above_bottom 8 with minY 0 gives 8.
        return snapshot.dimensionProfile(dimension).flatMap(profile -> lookup(Registries.PLACED_FEATURE).get(placedFeatureKey)
                .flatMap(feature -> verticalRange(feature.value(), profile.minY(), profile.height())));
    }

    @Override
    public Optional<StructurePlacementInfo> getStructurePlacement(ResourceKey<Structure> structureKey) {
        return lookup(Registries.STRUCTURE).get(structureKey).map(this::structure);
    }

    @Override
    public List<StructurePlacementInfo> getAllStructures() {
        return lookup(Registries.STRUCTURE).listElements().map(this::structure).toList();
    }

    @Override
    public List<StructurePlacementInfo> getStructuresByTag(TagKey<Structure> tag) {
        // Each tagged holder is looked up again by key to get a reference; holders without a key
        // are skipped.
        return lookup(Registries.STRUCTURE).get(tag).map(set -> set.stream()
                .flatMap(h -> h.unwrapKey().flatMap(lookup(Registries.STRUCTURE)::get).stream()).map(this::structure).toList())
                .orElse(List.of());
    }

    /** The structure's type, and each structure set naming it with that set's placement (0 for a field it lacks). */
    private StructurePlacementInfo structure(Holder.Reference<Structure> structure) {
        // Every structure set is scanned on each call, so getAllStructures costs sets times
        // structures. A structure named by no set gets an empty placement list.
        List<StructurePlacementInfo.Placement> placements = lookup(Registries.STRUCTURE_SET).listElements()
                .filter(set -> set.value().structures().stream().anyMatch(entry -> entry.structure().is(structure.key())))
                .map(set -> {
                    StructurePlacement placement = set.value().placement();
                    // Fields come from the placement's JSON form; a placement that fails to encode
                    // reads as all zeros.
                    JsonObject fields = json(StructurePlacement.CODEC, placement).orElseGet(JsonObject::new);
                    return new StructurePlacementInfo.Placement(set.key(),
                            BuiltInRegistries.STRUCTURE_PLACEMENT.getKey(placement.type()),
                            intField(fields, "spacing"), intField(fields, "separation"), intField(fields, "salt"));
                }).toList();
        return new StructurePlacementInfo(structure.key(), BuiltInRegistries.STRUCTURE_TYPE.getKey(structure.value().type()), placements);
    }

    private static int intField(JsonObject json, String field) {
        // An absent field reads as 0, while a present field that is not a number makes getAsInt
        // throw.
        return json.has(field) ? json.get(field).getAsInt() : 0;
    }

    @Override
    public List<MobSpawnInfo> getMobSpawnsForBiome(ResourceKey<Biome> biomeKey) {
        // Spawns are grouped in MobCategory.values() order, and an unknown biome key gives an
        // empty list.
        return lookup(Registries.BIOME).get(biomeKey)
                .map(biome -> Arrays.stream(MobCategory.values()).flatMap(category -> spawns(biome, category).stream()).toList())
                .orElse(List.of());
    }

    @Override
    public List<MobSpawnInfo> getMobsByCategory(MobCategory category) {
        // Reads each biome's mob settings from the live registry, not from the snapshot.
        return lookup(Registries.BIOME).listElements().flatMap(biome -> spawns(biome, category).stream()).toList();
    }

    private static List<MobSpawnInfo> spawns(Holder.Reference<Biome> biome, MobCategory category) {
        // The weight is read through asInt, and the counts come straight from the spawn data.
        return biome.value().getMobSettings().getMobs(category).unwrap().stream()
                .map(data -> new MobSpawnInfo(biome.key(), category, BuiltInRegistries.ENTITY_TYPE.getResourceKey(data.type).orElseThrow(),
                        data.getWeight().asInt(), data.minCount, data.maxCount))
                .toList();
    }

    @Override
    public Optional<DensityFunction> getVanillaDensityFunction(ResourceKey<DensityFunction> key) {
        // Reads from the live registry, so a data pack's value comes back for any key it replaces.
        return lookup(Registries.DENSITY_FUNCTION).get(key).map(Holder::value);
    }

    @Override
    public Optional<NoiseGeneratorSettings> getVanillaNoiseSettings(ResourceKey<NoiseGeneratorSettings> key) {
        return lookup(Registries.NOISE_SETTINGS).get(key).map(Holder::value);
    }

    @Override
    public Optional<DimensionProfile> getDimensionProfile(ResourceKey<Level> dimension) {
        return snapshot.dimensionProfile(dimension);
    }

    @Override
    public WorldshapeSnapshot getSnapshot(ResourceKey<Level> dimension) {
        // Always returns an object. For a dimension without a declaration it holds an empty
        // descriptor and no layers.
        return new WorldshapeSnapshot(dimension, remap.getActiveDescriptor(dimension), remap.getActiveLayers(dimension));
    }

    @Override
    public Set<ResourceKey<Level>> getDimensionsWithWorldshape() {
        // Lists only dimensions whose declaration passed its scope check and won; dimensions whose
        // declarations were all rejected are absent.
        return remap.getDeclaredDimensions();
    }
}
