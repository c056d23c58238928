// Stand-in for Minecraft's WorldLoader: reads the worldgen registries and every tag from the server's data packs.
package net.minecraft.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;

import java.io.Reader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.RegistryOps;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.levelgen.DensityFunctions;
import net.minecraft.world.level.levelgen.NoiseGeneratorSettings;
import net.minecraft.world.level.levelgen.carver.ConfiguredWorldCarver;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessorType;
import net.minecraft.world.level.levelgen.synth.NormalNoise;

/**
 * Binds the tags of the built-in registries and of each worldgen registry's expected keys
 * ({@code data/<ns>/tags/<registry path>/<name>.json}), then reads each worldgen registry in dependency order
 * ({@code data/<ns>/<registry path>/<name>.json}, decoded through its codec).
 */
public final class WorldLoader {

    private record DataRegistry<T>(ResourceKey<? extends Registry<T>> key, Codec<T> codec) {}

    private static final List<DataRegistry<?>> WORLDGEN = List.of(
            new DataRegistry<>(Registries.DIMENSION_TYPE, DimensionType.DIRECT_CODEC),
            new DataRegistry<>(Registries.NOISE, NormalNoise.NoiseParameters.DIRECT_CODEC),
            new DataRegistry<>(Registries.DENSITY_FUNCTION, DensityFunctions.DIRECT_CODEC),
            new DataRegistry<>(Registries.CONFIGURED_CARVER, ConfiguredWorldCarver.DIRECT_CODEC),
            new DataRegistry<>(Registries.CONFIGURED_FEATURE, ConfiguredFeature.DIRECT_CODEC),
            new DataRegistry<>(Registries.PLACED_FEATURE, PlacedFeature.DIRECT_CODEC),
            new DataRegistry<>(Registries.PROCESSOR_LIST, StructureProcessorType.DIRECT_CODEC),
            new DataRegistry<>(Registries.BIOME, Biome.DIRECT_CODEC),
            new DataRegistry<>(Registries.STRUCTURE, Structure.DIRECT_CODEC),
            new DataRegistry<>(Registries.STRUCTURE_SET, StructureSet.DIRECT_CODEC),
            new DataRegistry<>(Registries.NOISE_SETTINGS, NoiseGeneratorSettings.DIRECT_CODEC),
            new DataRegistry<>(Registries.LEVEL_STEM, LevelStem.CODEC));

    private WorldLoader() {
    }

    public static RegistryAccess.Frozen load(ResourceManager resources) {
        MappedRegistry<Registry<?>> all = new MappedRegistry<>(BuiltInRegistries.REGISTRY.key());
        for (Registry<?> registry : BuiltInRegistries.REGISTRY) {
            bindTags(resources, (MappedRegistry<?>) registry);
            all.register(ResourceKey.create(BuiltInRegistries.REGISTRY.key(), registry.key().location()), registry);
        }
        // Every file's key exists (unbound) and every tag is bound before any is read, so files may refer to registries read after them.
        List<MappedRegistry<?>> registries = new ArrayList<>();
        for (DataRegistry<?> data : WORLDGEN) {
            registries.add(expect(resources, all, data));
        }
        for (int i = 0; i < WORLDGEN.size(); i++) {
            load(resources, all, WORLDGEN.get(i), registries.get(i));
        }
        return RegistryAccess.fromRegistryOfRegistries(all);
    }

    private static <T> MappedRegistry<T> expect(ResourceManager resources, MappedRegistry<Registry<?>> all,
                                                DataRegistry<T> data) {
        MappedRegistry<T> registry = new MappedRegistry<>(data.key());
        String path = data.key().location().getPath();
        resources.listResources(path, id -> id.getPath().endsWith(".json"))
                .keySet().forEach(file -> registry.expect(ResourceKey.create(data.key(), strip(file, path))));
        bindTags(resources, registry);
        all.register(ResourceKey.create(BuiltInRegistries.REGISTRY.key(), data.key().location()), registry);
        return registry;
    }

    @SuppressWarnings("unchecked")
    private static <T> void load(ResourceManager resources, MappedRegistry<Registry<?>> all, DataRegistry<T> data,
                                 MappedRegistry<?> expected) {
        MappedRegistry<T> registry = (MappedRegistry<T>) expected;
        RegistryOps<JsonElement> ops = RegistryOps.create(JsonOps.INSTANCE, RegistryAccess.fromRegistryOfRegistries(all));
        String path = data.key().location().getPath();
        resources.listResources(path, id -> id.getPath().endsWith(".json")).forEach((file, resource) -> {
            ResourceLocation id = strip(file, path);
            // The first bad file throws at once; the game gathers the errors of all files and
            // reports them together.
            T value = data.codec().parse(ops, read(file, resource))
                    .getOrThrow(error -> new IllegalStateException("data file " + file + ": " + error));
            registry.register(ResourceKey.create(data.key(), id), value);
        });
    }

    /** Reads every tag file of the registry and binds each tag, following {@code #tag} entries. */
    private static <T> void bindTags(ResourceManager resources, MappedRegistry<T> registry) {
        String path = "tags/" + registry.key().location().getPath();
        Map<ResourceLocation, List<String>> files = new LinkedHashMap<>();
        resources.listResources(path, id -> id.getPath().endsWith(".json")).forEach((file, resource) -> {
            List<String> values = new ArrayList<>();
            // Only the one file that listResources gives for each tag is read, and its replace
            // field is ignored; the game merges a tag's files across all packs unless one sets
            // replace.
            for (JsonElement entry : read(file, resource).getAsJsonObject().getAsJsonArray("values")) {
                // An object entry keeps only its id, and its required flag is ignored.
                values.add(entry.isJsonObject() ? ((JsonObject) entry).get("id").getAsString() : entry.getAsString());
            }
            files.put(strip(file, path), values);
        });
        for (ResourceLocation tag : files.keySet()) {
            Set<Holder<T>> contents = new LinkedHashSet<>();
            collect(registry, files, tag, contents, new LinkedHashSet<>());
            registry.bindTag(TagKey.create(registry.key(), tag), List.copyOf(contents));
        }
    }

    private static <T> void collect(MappedRegistry<T> registry, Map<ResourceLocation, List<String>> files,
                                    ResourceLocation tag, Set<Holder<T>> out, Set<ResourceLocation> visiting) {
        if (!visiting.add(tag)) return;
        for (String value : files.getOrDefault(tag, List.of())) {
            if (value.startsWith("#")) {
                collect(registry, files, ResourceLocation.parse(value.substring(1)), out, visiting);
            } else {
                // An entry whose element does not exist is dropped silently; in the game a missing
                // required entry makes the tag fail to load.
                registry.getHolder(ResourceKey.create(registry.key(), ResourceLocation.parse(value))).ifPresent(out::add);
            }
        }
    }

    /** {@code ns:<path>/a/b.json} to {@code ns:a/b}. */
    private static ResourceLocation strip(ResourceLocation file, String path) {
        String p = file.getPath();
        return ResourceLocation.fromNamespaceAndPath(file.getNamespace(), p.substring(path.length() + 1, p.length() - ".json".length()));
    }

    private static JsonElement read(ResourceLocation file, Resource resource) {
        try (Reader reader = resource.openAsReader()) {
            return JsonParser.parseReader(reader);
        } catch (Exception e) {
            throw new IllegalStateException("data file " + file + ": " + e.getMessage(), e);
        }
    }
}
