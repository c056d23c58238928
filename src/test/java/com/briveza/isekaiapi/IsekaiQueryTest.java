/*
 * Copies the example query datapack into a temporary world, starts one server for the whole class,
 * and reads the line printed for each query in the form "[query] call -> result". Every test waits
 * for one call's line and compares the text after the arrow with the expected toString output.
 * These tests therefore pin the exact record and Optional formatting.
 */
package com.briveza.isekaiapi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Isekai.query() on the started server, as the example caller prints it, on a world holding the example's query datapack. */
class IsekaiQueryTest {

    @TempDir
    static Path world;
    static ConsoleSession server;

    @BeforeAll
    static void start() throws Exception {
        // The pack must be in place before the server starts, because the world takes its
        // datapacks at startup.
        ConsoleSession.copyDatapack(Path.of("example/datapacks/query"), world);
        server = new ConsoleSession(world);
        // await scans from the first output line, so query lines printed before the tests reach
        // them still match.
        server.await("Done");
    }

    @AfterAll
    static void stop() throws Exception {
        // try-with-resources kills the process even when stop fails its assertion.
        try (ConsoleSession s = server) {
            assertEquals(0, s.stop());
        }
    }

    private static String answer(String call) throws InterruptedException {
        // Including the arrow in the search text ties the match to this exact call with its
        // arguments.
        String line = server.await("[query] " + call + " -> ");
        // Skips the four characters of " -> ". For example, "x -> Optional.empty" gives
        // "Optional.empty".
        return line.substring(line.indexOf(" -> ") + 4);
    }

    @Test
    void placedFeatureHeightsResolveTheirAnchorsGloballyAndInADimension() throws Exception {
        String deep = "VerticalRange[minY=-56, maxY=40, distribution=UNIFORM]";
        assertEquals("Optional[" + deep + "]", answer("getPlacedFeatureVerticalRange(deep_pillar)"));
        // An unknown feature gives an empty Optional, not an error line.
        assertEquals("Optional.empty", answer("getPlacedFeatureVerticalRange(no_such_feature)"));
        String all = answer("getAllPlacedFeatures()");
        assertTrue(all.contains("peak_pillar], verticalRange=Optional[VerticalRange[minY=60, maxY=219, distribution=TRAPEZOID]]"), all);
        assertTrue(all.contains("surface_pillar], verticalRange=Optional.empty"), all);
        String tagged = answer("getPlacedFeaturesByTag(#pillars)");
        // The tag's answer must hold deep_pillar and peak_pillar but not surface_pillar.
        assertTrue(tagged.contains(deep) && tagged.contains("peak_pillar") && !tagged.contains("surface_pillar"), tagged);
        // In the_nether the same feature has minY 8 instead of -56, so the anchor is resolved
        // against that dimension's heights.
        assertEquals("Optional[VerticalRange[minY=8, maxY=40, distribution=UNIFORM]]",
                answer("getPlacedFeatureVerticalRangeInDimension(deep_pillar, the_nether)"));
    }

    @Test
    void structuresCarryTheirTypeAndTheSetsPlacingThem() throws Exception {
        // This is the full record rendering, including spacing, separation and salt. A change to
        // either the rendering or the pack's values breaks all three assertions below.
        String cairn = "StructurePlacementInfo[key=ResourceKey[minecraft:worldgen/structure / isekai_example:cairn], type=isekai_api:grounded_template, "
                + "placements=[Placement[set=ResourceKey[minecraft:worldgen/structure_set / isekai_example:cairns], type=minecraft:random_spread, "
                + "spacing=12, separation=5, salt=20261215]]]";
        assertEquals("Optional[" + cairn + "]", answer("getStructurePlacement(cairn)"));
        // cairn is the only structure in the pack, so both the full list and the tag's list equal
        // this single entry.
        assertEquals("[" + cairn + "]", answer("getAllStructures()"));
        assertEquals("[" + cairn + "]", answer("getStructuresByTag(#cairns)"));
    }

    @Test
    void mobSpawnsByBiomeAndByCategoryAcrossBiomes() throws Exception {
        String plains = answer("getMobSpawnsForBiome(plains)");
        assertTrue(plains.contains("category=MONSTER, entityType=ResourceKey[minecraft:entity_type / minecraft:zombie], weight=100, minCount=2, maxCount=4"), plains);
        assertTrue(plains.contains("category=CREATURE, entityType=ResourceKey[minecraft:entity_type / minecraft:pig], weight=10"), plains);
        String monsters = answer("getMobsByCategory(MONSTER)");
        assertTrue(monsters.contains("minecraft:nether_wastes], category=MONSTER, entityType=ResourceKey[minecraft:entity_type / minecraft:zombified_piglin]"), monsters);
        // The MONSTER filter must not let any CREATURE entry through.
        assertFalse(monsters.contains("CREATURE"), monsters);
    }

    @Test
    void densityFunctionsAndNoiseSettingsByKey() throws Exception {
        assertEquals("Optional[Constant[value=0.35]]", answer("getVanillaDensityFunction(shelf)"));
        assertEquals("Optional[sea level 63, default block Block{minecraft:stone}]", answer("getVanillaNoiseSettings(overworld)"));
    }

    @Test
    void dimensionProfileAndWorldshapeSnapshot() throws Exception {
        String nether = answer("getDimensionProfile(the_nether)");
        assertTrue(nether.contains("minY=0, height=256, logicalHeight=128"), nether);
        // The overworld must be the only dimension with a worldshape in this world.
        assertEquals("playable VerticalRange[minY=-64, maxY=319, distribution=UNIFORM], layers [-64..0]", answer("getSnapshot(overworld)"));
        assertEquals("[ResourceKey[minecraft:dimension / minecraft:overworld]]", answer("getDimensionsWithWorldshape()"));
    }
}
