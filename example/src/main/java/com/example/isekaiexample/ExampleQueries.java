/*
 * Calls each read method of isekai_api against a live server and logs the answers, one line per
 * call through show. onServerStarted fetches the query handle once and walks the calls in a fixed
 * order, building typed keys and tag keys from text ids with key and tag. onServerStopped reads
 * the remap handle after shutdown. Nothing is stored between the two events, and each answer is
 * printed through the logger's string form of the returned object, except the two answers mapped
 * to text first.
 */
package com.example.isekaiexample;

import com.briveza.isekaiapi.api.Isekai;
import com.briveza.isekaiapi.api.query.IsekaiQuery;
import com.briveza.isekaiapi.api.query.WorldshapeSnapshot;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Calls each query of isekai_api once the server has started, and prints what comes back, one line per call; once it
 * has stopped, prints the remap's declared dimensions (none: a stopped server has no remap state).
 */
@EventBusSubscriber(modid = "isekai_example")
public final class ExampleQueries {

    private static final Logger LOGGER = LoggerFactory.getLogger("isekai_example");

    private ExampleQueries() {}

    @SubscribeEvent
    public static void onServerStarted(ServerStartedEvent event) {
        // Isekai.query() throws IllegalStateException when no server runs, which is why it is
        // called only from the started event.
        IsekaiQuery query = Isekai.query();
        // Built once and reused for the feature-in-dimension call and the dimension-profile call.
        var nether = key(Registries.DIMENSION, "minecraft:the_nether");
        show("getPlacedFeatureVerticalRange(deep_pillar)", query.getPlacedFeatureVerticalRange(key(Registries.PLACED_FEATURE, "isekai_example:deep_pillar")));
        // Asks for an id the example treats as unknown, so the line shows how an unmatched key is
        // answered.
        show("getPlacedFeatureVerticalRange(no_such_feature)", query.getPlacedFeatureVerticalRange(key(Registries.PLACED_FEATURE, "isekai_example:no_such_feature")));
        show("getAllPlacedFeatures()", query.getAllPlacedFeatures());
        show("getPlacedFeaturesByTag(#pillars)", query.getPlacedFeaturesByTag(tag(Registries.PLACED_FEATURE, "isekai_example:pillars")));
        show("getPlacedFeatureVerticalRangeInDimension(deep_pillar, the_nether)",
                query.getPlacedFeatureVerticalRangeInDimension(key(Registries.PLACED_FEATURE, "isekai_example:deep_pillar"), nether));
        show("getStructurePlacement(cairn)", query.getStructurePlacement(key(Registries.STRUCTURE, "isekai_example:cairn")));
        show("getAllStructures()", query.getAllStructures());
        show("getStructuresByTag(#cairns)", query.getStructuresByTag(tag(Registries.STRUCTURE, "isekai_example:cairns")));
        show("getMobSpawnsForBiome(plains)", query.getMobSpawnsForBiome(key(Registries.BIOME, "minecraft:plains")));
        show("getMobsByCategory(MONSTER)", query.getMobsByCategory(MobCategory.MONSTER));
        show("getVanillaDensityFunction(shelf)", query.getVanillaDensityFunction(key(Registries.DENSITY_FUNCTION, "isekai_example:shelf")));
        // The settings are mapped to a short text first, so the line shows only sea level and
        // default block rather than the whole settings object.
        show("getVanillaNoiseSettings(overworld)", query.getVanillaNoiseSettings(key(Registries.NOISE_SETTINGS, "minecraft:overworld"))
                .map(settings -> "sea level " + settings.seaLevel() + ", default block " + settings.defaultBlock()));
        show("getDimensionProfile(the_nether)", query.getDimensionProfile(nether));
        // The descriptor is optional, so the line prints "no declaration" when it is empty; each
        // layer prints as its bounds, e.g. a layer from -64 to 0 shows as -64..0.
        WorldshapeSnapshot snapshot = query.getSnapshot(Level.OVERWORLD);
        show("getSnapshot(overworld)", snapshot.descriptor().map(d -> "playable " + d.playableRange()).orElse("no declaration")
                + ", layers " + snapshot.layers().stream().map(l -> l.minY() + ".." + l.maxY()).toList());
        show("getDimensionsWithWorldshape()", query.getDimensionsWithWorldshape());
    }

    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        // Runs after shutdown, when Isekai.remap() is documented as empty, so this line shows what
        // a caller sees with no server.
        show("remap().getDeclaredDimensions() after the stop", Isekai.remap().getDeclaredDimensions());
    }

    /**
     * One log format for every call: the label, then the answer, e.g. "[query] getAllStructures()
     * -> [...]".
     */
    private static void show(String call, Object answer) {
        LOGGER.info("[query] {} -> {}", call, answer);
    }

    /**
     * ResourceLocation.parse throws on a malformed id, so a typo in any id here would abort the
     * whole started handler at that line.
     */
    private static <T> ResourceKey<T> key(ResourceKey<? extends Registry<T>> registry, String id) {
        return ResourceKey.create(registry, ResourceLocation.parse(id));
    }

    /**
     * Same as key, but builds a tag key, which names a group of registry entries rather than one
     * entry.
     */
    private static <T> TagKey<T> tag(ResourceKey<? extends Registry<T>> registry, String id) {
        return TagKey.create(registry, ResourceLocation.parse(id));
    }
}
