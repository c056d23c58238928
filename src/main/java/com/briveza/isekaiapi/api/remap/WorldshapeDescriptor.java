/*
 * Decodes a worldshape declaration file into one record of ten parts. fields builds the shared
 * field group and is used twice: once for the top level with a real scope and a layers list, and
 * once for each layer with a null scope and no layers. The top-level CODEC then calls bindLayers,
 * which rebuilds every layer with the declaration's scope, so after decoding no layer has a null
 * scope and layers never nest. Absent optional parts fall back to empty constants or the identity
 * strategy.
 */
package com.briveza.isekaiapi.api.remap;

import com.briveza.isekaiapi.api.predicate.SpatialPredicate;
import com.briveza.isekaiapi.api.query.HeightDistribution;
import com.briveza.isekaiapi.api.query.VerticalRange;
import com.briveza.isekaiapi.impl.MobSpawnScope;
import com.mojang.datafixers.util.Either;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.MobSpawnSettings;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.carver.ConfiguredWorldCarver;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraft.world.level.levelgen.structure.Structure;

/**
 * One worldshape declaration, a datapack file {@code data/<namespace>/worldshape/<name>.json}. Its layers carry the
 * same fields without a scope (they take the declaration's) plus their Y band, {@code min_y} to {@code max_y}.
 */
public record WorldshapeDescriptor(
        Scope scope,
        AppliesTo appliesTo,
        VerticalRange playableRange,
        Exclusions exclusions,
        Map<ResourceKey<PlacedFeature>, SpatialPredicate> featurePredicates,
        ClientAtmosphereOverride clientAtmosphere,
        RemapStrategy oreStrategy,
        Carvers carvers,
        MobSpawnScope.MobSpawnRule mobSpawns,
        List<LayeredDescriptor> layers
) {

    /** The biomes a descriptor matches: ids and {@code #tags}. */
    public record AppliesTo(List<ResourceKey<Biome>> keys, List<TagKey<Biome>> tags) {
        /**
         * applies_to is one list that mixes #tags and ids. Decoding splits it into keys and tags,
         * and encoding joins them again with tags first, so a re-encoded list may not keep the
         * file's order.
         */
        static final Codec<AppliesTo> CODEC = Codec.either(TagKey.hashedCodec(Registries.BIOME), ResourceKey.codec(Registries.BIOME))
                .listOf().xmap(AppliesTo::of, AppliesTo::entries);

        /**
         * True for an empty applies_to list, and BiomeMatcher then matches no biome.
         */
        public boolean isEmpty() {
            return keys.isEmpty() && tags.isEmpty();
        }

        private static AppliesTo of(List<Either<TagKey<Biome>, ResourceKey<Biome>>> entries) {
            List<ResourceKey<Biome>> keys = new ArrayList<>();
            List<TagKey<Biome>> tags = new ArrayList<>();
            // Either.map sends a left (tag) to tags and a right (id) to keys; the values it
            // returns are discarded.
            entries.forEach(entry -> entry.map(tags::add, keys::add));
            // List.copyOf returns unmodifiable lists, so the record cannot be changed through
            // them.
            return new AppliesTo(List.copyOf(keys), List.copyOf(tags));
        }

        private List<Either<TagKey<Biome>, ResourceKey<Biome>>> entries() {
            List<Either<TagKey<Biome>, ResourceKey<Biome>>> entries = new ArrayList<>();
            tags.forEach(tag -> entries.add(Either.left(tag)));
            keys.forEach(key -> entries.add(Either.right(key)));
            return entries;
        }
    }

    /**
     * Placed features and structures the declaration excludes; each list is read as a set.
     */
    public record Exclusions(Set<ResourceKey<PlacedFeature>> features, Set<ResourceKey<Structure>> structures) {
        /**
         * Used when the exclusions field is absent.
         */
        static final Exclusions NONE = new Exclusions(Set.of(), Set.of());
        /**
         * Each list becomes a set, so a repeated id collapses to one entry, and either key may be
         * omitted.
         */
        static final Codec<Exclusions> CODEC = RecordCodecBuilder.create(i -> i.group(
                ResourceKey.codec(Registries.PLACED_FEATURE).listOf().xmap(Set::copyOf, List::copyOf)
                        .optionalFieldOf("features", Set.of()).forGetter(Exclusions::features),
                ResourceKey.codec(Registries.STRUCTURE).listOf().xmap(Set::copyOf, List::copyOf)
                        .optionalFieldOf("structures", Set.of()).forGetter(Exclusions::structures)
        ).apply(i, Exclusions::new));
    }

    /** A carver to add to a carving step. */
    public record AdditionalCarver(GenerationStep.Carving step, ResourceKey<ConfiguredWorldCarver<?>> carver) {
        /**
         * Both fields are required: step is a carving step name and carver a configured-carver id.
         */
        static final Codec<AdditionalCarver> CODEC = RecordCodecBuilder.create(i -> i.group(
                GenerationStep.Carving.CODEC.fieldOf("step").forGetter(AdditionalCarver::step),
                ResourceKey.codec(Registries.CONFIGURED_CARVER).fieldOf("carver").forGetter(AdditionalCarver::carver)
        ).apply(i, AdditionalCarver::new));
    }

    /** Carvers to strip from and add to the matched biomes in this dimension. */
    public record Carvers(Set<ResourceKey<ConfiguredWorldCarver<?>>> remove, List<AdditionalCarver> add) {
        /**
         * Used when the carvers field is absent.
         */
        static final Carvers NONE = new Carvers(Set.of(), List.of());
        /**
         * remove becomes a set, while add keeps list order and duplicates.
         */
        static final Codec<Carvers> CODEC = RecordCodecBuilder.create(i -> i.group(
                ResourceKey.codec(Registries.CONFIGURED_CARVER).listOf().xmap(Set::copyOf, List::copyOf)
                        .optionalFieldOf("remove", Set.of()).forGetter(Carvers::remove),
                AdditionalCarver.CODEC.listOf().optionalFieldOf("add", List.of()).forGetter(Carvers::add)
        ).apply(i, Carvers::new));
    }

    /**
     * Default when mob_spawns is absent: nothing removed, no per-category scales, an overall scale
     * of 1.0 and no additions.
     */
    private static final MobSpawnScope.MobSpawnRule NO_SPAWN_RULE =
            new MobSpawnScope.MobSpawnRule(Set.of(), Map.of(), 1.0, Map.of());

    /**
     * Fields in constructor order: remove as a set of entity ids, per-category weight scales, an
     * overall weight scale defaulting to 1.0, and per-category spawner entries to add.
     */
    private static final Codec<MobSpawnScope.MobSpawnRule> SPAWN_RULE_CODEC = RecordCodecBuilder.create(i -> i.group(
            ResourceKey.codec(Registries.ENTITY_TYPE).listOf().<Set<ResourceKey<EntityType<?>>>>xmap(Set::copyOf, List::copyOf)
                    .optionalFieldOf("remove", Set.of()).forGetter(MobSpawnScope.MobSpawnRule::removed),
            Codec.unboundedMap(MobCategory.CODEC, Codec.DOUBLE)
                    .optionalFieldOf("weight_scale_by_category", Map.of()).forGetter(MobSpawnScope.MobSpawnRule::weightScaleByCategory),
            Codec.DOUBLE.optionalFieldOf("weight_scale", 1.0).forGetter(MobSpawnScope.MobSpawnRule::weightScale),
            Codec.unboundedMap(MobCategory.CODEC, MobSpawnSettings.SpawnerData.CODEC.listOf())
                    .optionalFieldOf("add", Map.of()).forGetter(MobSpawnScope.MobSpawnRule::additions)
    ).apply(i, MobSpawnScope.MobSpawnRule::new));

    /**
     * Reads only min_y and max_y and always sets UNIFORM; the distribution is never written when
     * encoding.
     */
    private static final Codec<VerticalRange> RANGE_CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.INT.fieldOf("min_y").forGetter(VerticalRange::minY),
            Codec.INT.fieldOf("max_y").forGetter(VerticalRange::maxY)
    ).apply(i, (min, max) -> new VerticalRange(min, max, HeightDistribution.UNIFORM)));

    /**
     * The caller supplies how scope and layers are read, which is how a layer skips both: unit
     * codecs read nothing from the data and yield a fixed value.
     */
    private static MapCodec<WorldshapeDescriptor> fields(MapCodec<Scope> scope, MapCodec<List<LayeredDescriptor>> layers) {
        return RecordCodecBuilder.mapCodec(i -> i.group(
                scope.forGetter(WorldshapeDescriptor::scope),
                AppliesTo.CODEC.fieldOf("applies_to").forGetter(WorldshapeDescriptor::appliesTo),
                RANGE_CODEC.fieldOf("playable_range").forGetter(WorldshapeDescriptor::playableRange),
                Exclusions.CODEC.optionalFieldOf("exclusions", Exclusions.NONE).forGetter(WorldshapeDescriptor::exclusions),
                Codec.unboundedMap(ResourceKey.codec(Registries.PLACED_FEATURE), SpatialPredicate.CODEC)
                        .optionalFieldOf("feature_predicates", Map.of()).forGetter(WorldshapeDescriptor::featurePredicates),
                ClientAtmosphereOverride.CODEC.optionalFieldOf("client_atmosphere", ClientAtmosphereOverride.EMPTY)
                        .forGetter(WorldshapeDescriptor::clientAtmosphere),
                RemapStrategy.CODEC.optionalFieldOf("ore_strategy", new RemapStrategy.Identity()).forGetter(WorldshapeDescriptor::oreStrategy),
                Carvers.CODEC.optionalFieldOf("carvers", Carvers.NONE).forGetter(WorldshapeDescriptor::carvers),
                SPAWN_RULE_CODEC.optionalFieldOf("mob_spawns", NO_SPAWN_RULE).forGetter(WorldshapeDescriptor::mobSpawns),
                layers.forGetter(WorldshapeDescriptor::layers)
        ).apply(i, WorldshapeDescriptor::new));
    }

    /** A layer: its band and the descriptor fields, with the scope bound to its declaration's after decoding. */
    private static final Codec<LayeredDescriptor> LAYER_CODEC = RecordCodecBuilder.create(i -> i.group(
            fields(MapCodec.unit((Scope) null), MapCodec.unit(List.of())).forGetter(LayeredDescriptor::descriptor),
            Codec.INT.fieldOf("min_y").forGetter(LayeredDescriptor::minY),
            Codec.INT.fieldOf("max_y").forGetter(LayeredDescriptor::maxY)
    ).apply(i, LayeredDescriptor::new));

    /** The codec a declaration file is decoded with. */
    public static final Codec<WorldshapeDescriptor> CODEC = fields(
            Scope.CODEC.fieldOf("scope"), LAYER_CODEC.listOf().optionalFieldOf("layers", List.of())
    ).codec().xmap(WorldshapeDescriptor::bindLayers, descriptor -> descriptor);

    /** The dimension this declaration is for; never null, since every declaration has a scope. */
    public ResourceKey<Level> dimension() {
        return scope.dimension();
    }

    /**
     * Runs after every top-level decode. Each layer was decoded with a null scope and no layers;
     * it is rebuilt with this declaration's scope and an empty layer list, keeping its band. E.g.
     * a nether-scoped declaration with one layer from 0 to 64 yields a layer whose descriptor
     * gives the same dimension() as the declaration.
     */
    private WorldshapeDescriptor bindLayers() {
        List<LayeredDescriptor> bound = layers.stream().map(layer -> {
            WorldshapeDescriptor d = layer.descriptor();
            // Without this copy, dimension() on a layer's descriptor would call through the null
            // scope it was decoded with.
            return new LayeredDescriptor(new WorldshapeDescriptor(scope, d.appliesTo, d.playableRange, d.exclusions,
                    d.featurePredicates, d.clientAtmosphere, d.oreStrategy, d.carvers, d.mobSpawns, List.of()),
                    layer.minY(), layer.maxY());
        }).toList();
        // Records are immutable, so a new declaration is built with the top-level fields unchanged
        // and the bound layers in place.
        return new WorldshapeDescriptor(scope, appliesTo, playableRange, exclusions, featurePredicates,
                clientAtmosphere, oreStrategy, carvers, mobSpawns, bound);
    }
}
