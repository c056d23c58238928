/*
 * Loads each example datapack on top of the classpath packs through WorldLoader and takes the
 * overworld's NoiseBasedChunkGenerator. Its biome source is sampled on a grid of quart positions,
 * and each cell is compared with what the zone rules predict from the base source or the sampled
 * climate. The game is bootstrapped and mods are loaded once for the class, before any pack. The
 * last test instead starts real servers through ConsoleSession with two seeds and compares their
 * biome survey lines.
 */
package com.briveza.isekaiapi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.briveza.isekaiapi.biomesource.ClimateZonesBiomeSource;
import com.briveza.isekaiapi.biomesource.OverrideBiomeSource;
import com.briveza.isekaiapi.biomesource.RuleBiomeSource;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.function.ToLongFunction;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.RegistryOps;
import net.minecraft.server.Bootstrap;
import net.minecraft.server.WorldLoader;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.biome.MultiNoiseBiomeSource;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;
import net.minecraft.world.level.levelgen.RandomState;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The example datapacks' overworlds (example/datapacks/zones*), decoded as the server's WorldLoader decodes them. */
class BiomeSourcesTest {

    /**
     * This order must hold before any pack is loaded: bootstrap, then mod loading, then filling
     * the registries. Otherwise the mod's biome source and zone types would be missing when the
     * packs decode.
     */
    @BeforeAll
    static void host() {
        Bootstrap.bootStrap();
        ModLoader.loadMods(Dist.DEDICATED_SERVER);
        ModLoader.fillRegistries();
    }

    /**
     * The example pack is added after the classpath packs, so its files sit above the built-in
     * data.
     */
    private static RegistryAccess.Frozen load(String pack) {
        List<PackResources> packs = new ArrayList<>(PackResources.onClassPath());
        packs.add(new PackResources("file/" + pack, Path.of("example/datapacks", pack)));
        return WorldLoader.load(new MultiPackResourceManager(PackType.SERVER_DATA, packs));
    }

    private static NoiseBasedChunkGenerator overworld(RegistryAccess access) {
        // The cast fails the test with a ClassCastException if the pack's overworld uses another
        // kind of generator.
        return (NoiseBasedChunkGenerator) access.registryOrThrow(Registries.LEVEL_STEM).get(LevelStem.OVERWORLD).generator();
    }

    /** A value at every 2nd quart of a 65 x 65 grid around the origin, at quart y 0. */
    private static <T> List<T> grid(BiFunction<Integer, Integer, T> at) {
        // x runs in the outer loop and z in the inner one, each from -64 to 64 in steps of 2,
        // giving 65 values per axis and 4225 samples. Because the order is fixed, biome lists and
        // climate lists line up index by index.
        List<T> out = new ArrayList<>();
        for (int x = -64; x <= 64; x += 2) {
            for (int z = -64; z <= 64; z += 2) out.add(at.apply(x, z));
        }
        return out;
    }

    private static List<String> biomes(BiomeSource source, Climate.Sampler sampler) {
        // Only the path of each biome key is kept, so the assertions use names such as forest.
        // orElseThrow fails on a biome holder that has no key.
        return grid((x, z) -> source.getNoiseBiome(x, 0, z, sampler).unwrapKey().orElseThrow().location().getPath());
    }

    private static Climate.Sampler sampler(NoiseBasedChunkGenerator generator, long seed) {
        // Builds a RandomState from the generator's noise settings and the given seed. The
        // resulting sampler gives the climate the biome source reads for that seed.
        return RandomState.create(generator.generatorSettings().value(), null, seed).sampler();
    }

    private static List<Float> axis(Climate.Sampler sampler, ToLongFunction<Climate.TargetPoint> axis) {
        // Climate values come quantized as longs. unquantizeCoord turns them back into the float
        // scale the thresholds use, such as -0.2.
        return grid((x, z) -> Climate.unquantizeCoord(axis.applyAsLong(sampler.sample(x, 0, z))));
    }

    @Test
    void overrideOverAVanillaSourceReplacesTheBaseBiomeInItsZones() {
        NoiseBasedChunkGenerator generator = overworld(load("zones"));
        OverrideBiomeSource source = (OverrideBiomeSource) generator.getBiomeSource();
        assertTrue(source.base() instanceof MultiNoiseBiomeSource);
        // The sampler and bindWorldSeed both use seed 3, so the base noise and the cells zone
        // describe the same world.
        Climate.Sampler sampler = sampler(generator, 3);
        source.bindWorldSeed(3);
        // Sampling the base source with the same sampler gives, position by position, what the
        // override wraps.
        List<String> base = biomes(source.base(), sampler);
        List<String> got = biomes(source, sampler);
        assertTrue(base.contains("forest") && !got.contains("forest"), got.toString());
        for (int i = 0; i < got.size(); i++) {
            // the cells zone first, then base_biome [#minecraft:is_forest] -> desert, else the base biome
            String expected = base.get(i).equals("forest") ? "desert" : base.get(i);
            // Positions taken by the cells zone are skipped, because that zone wins over whatever
            // the base gave.
            if (!got.get(i).equals("nether_wastes")) assertEquals(expected, got.get(i));
        }
        long cells = got.stream().filter("nether_wastes"::equals).count();
        // With 4225 samples and chance 0.25, the count must lie strictly between 528 (4225 / 8)
        // and 2112 (4225 / 2). The fixed seed makes the result repeatable.
        assertTrue(cells > got.size() / 8 && cells < got.size() / 2, "cells zone (chance 0.25) held at " + cells);
    }

    @Test
    void ruleSourceGivesTheFirstMatchingRuleAndItsCellsFollowTheBoundSeed() {
        NoiseBasedChunkGenerator generator = overworld(load("zones_rule"));
        RuleBiomeSource source = (RuleBiomeSource) generator.getBiomeSource();
        Climate.Sampler sampler = sampler(generator, 1);
        // This sampling happens before any seed is bound. After bindWorldSeed(1), the same grid
        // must come out different.
        List<String> unbound = biomes(source, sampler);
        source.bindWorldSeed(1);
        List<String> seed1 = biomes(source, sampler);
        assertTrue(source.isBound());
        // assertNotEquals compares the whole lists, so a single differing position is enough to
        // pass.
        assertNotEquals(unbound, seed1);
        List<Float> temperature = axis(sampler, Climate.TargetPoint::temperature);
        for (int i = 0; i < seed1.size(); i++) {
            // climate temperature [-1, -0.2] -> forest, then cells -> nether_wastes, else the fallback plains
            if (temperature.get(i) <= -0.2F) assertEquals("forest", seed1.get(i));
            else assertTrue(List.of("nether_wastes", "plains").contains(seed1.get(i)), seed1.get(i));
        }
        // All three outcomes must occur on the grid, so a rule that never fires fails the test.
        long cells = seed1.stream().filter("nether_wastes"::equals).count();
        assertTrue(cells > 0 && seed1.contains("plains") && seed1.contains("forest"), seed1.toString());
    }

    @Test
    void climateZonesGiveTheFirstZoneWhoseBoundsHoldTheClimate() {
        NoiseBasedChunkGenerator generator = overworld(load("zones_climate"));
        Climate.Sampler sampler = sampler(generator, 1);
        List<String> got = biomes((ClimateZonesBiomeSource) generator.getBiomeSource(), sampler);
        List<Float> weirdness = axis(sampler, Climate.TargetPoint::weirdness);
        List<Float> temperature = axis(sampler, Climate.TargetPoint::temperature);
        List<Float> humidity = axis(sampler, Climate.TargetPoint::humidity);
        for (int i = 0; i < got.size(); i++) {
            // The conditions mirror the zone order: weirdness, then temperature, then humidity.
            // For example, weirdness 0.1 with temperature 0.25 gives desert, because the first
            // zone does not hold.
            String expected = weirdness.get(i) >= 0.3F ? "nether_wastes" : temperature.get(i) >= 0.2F ? "desert"
                    : humidity.get(i) >= 0.1F ? "forest" : "plains";
            assertEquals(expected, got.get(i));
        }
        // All four biomes must appear, so no zone goes unreached on this grid.
        assertEquals(4, Set.copyOf(got).size(), got.toString());
    }

    @Test
    void anUnknownZoneTypeIsADecodeErrorNamingIt() {
        // Registry ops let the biome keys in the JSON resolve against the loaded pack. Only the
        // error message is checked, and orElseThrow fails the test if the JSON decodes.
        RegistryOps<JsonElement> ops = RegistryOps.create(JsonOps.INSTANCE, load("zones"));
        String error = BiomeSource.CODEC.parse(ops, JsonParser.parseString("""
                {"type": "isekai_api:rule", "fallback": "minecraft:plains",
                 "rules": [{"zone": {"type": "height"}, "biome": "minecraft:desert"}]}"""))
                .error().orElseThrow().message();
        assertTrue(error.contains("unknown zone type 'height'"), error);
    }

    @Test
    void climateZonesCellsFollowTheWorldSeed(@TempDir Path world) throws Exception {
        // The file is written under data/minecraft/dimension before either server starts, so it
        // overrides the overworld in both runs.
        Path stem = world.resolve("datapacks/cz/data/minecraft/dimension/overworld.json");
        java.nio.file.Files.createDirectories(stem.getParent());
        java.nio.file.Files.writeString(stem, """
                {"type": "minecraft:the_nether", "generator": {"type": "minecraft:noise", "settings": "isekai_example:nether_surface",
                 "biome_source": {"type": "isekai_api:climate_zones", "fallback": "minecraft:plains", "zones": [
                  {"zone": {"type": "cells", "size": 8, "chance": 0.4, "salt": 3}, "biome": "minecraft:desert"}]}}}""");
        List<String> surveys = new ArrayList<>();
        // Each seed starts its own server process. try-with-resources kills that process if an
        // assertion fails before stop is reached.
        for (String seed : List.of("7", "6")) {
            try (ConsoleSession server = new ConsoleSession(world, "--seed", seed)) {
                server.await("Done");
                server.send("isekai survey biomes 64");
                // await returns the first output line holding this text, which is the survey's
                // biome line.
                surveys.add(server.await("  biomes: "));
                if (seed.equals("7")) {
                    // the noise settings' vanilla_nether_surface lays the vanilla Nether rules' gravel (the stand-in's tree)
                    server.send("isekai survey blocks minecraft:gravel 1");
                    server.await("blocks-minecraft_gravel-r1.json");
                    // The survey must report at least one gravel block; a total of 0 fails the
                    // test.
                    assertTrue(!server.output().contains("  blocks 0 total"), server.output());
                }
                // A clean stop exits with code 0.
                assertEquals(0, server.stop());
            }
        }
        assertTrue(surveys.get(0).contains("minecraft:desert"), surveys.toString());
        // Different seeds must give different biome lines, which shows the cells follow the world
        // seed.
        assertNotEquals(surveys.get(0), surveys.get(1));
    }
}
