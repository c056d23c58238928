/*
 * Starts one server for the whole class on a shared temporary world holding the isekai_test pack,
 * so every test types into the same console and sees the output accumulated so far, in no fixed
 * test order. Each test sends an isekai command, waits for its console lines, then reads the JSON
 * report the command wrote under the world's isekai folder. The server is stopped once after all
 * tests and must exit with 0.
 */
package com.briveza.isekaiapi.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.briveza.isekaiapi.ConsoleSession;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The {@code isekai} commands typed on the console of a world holding the test datapack {@code isekai_test}. */
class IsekaiCommandTest {

    @TempDir
    static Path world;
    static ConsoleSession server;

    @BeforeAll
    static void start() throws Exception {
        // Path.of on the resource URI needs the pack to be a directory on the file system; if the
        // pack were inside a jar, this call would throw.
        ConsoleSession.copyDatapack(Path.of(IsekaiCommandTest.class.getResource("/datapacks/isekai_test").toURI()), world);
        server = new ConsoleSession(world);
        server.await("Done");
    }

    @AfterAll
    static void stop() throws Exception {
        // The try block closes the session even if the exit code assertion fails.
        try (ConsoleSession s = server) {
            assertEquals(0, s.stop());
        }
    }

    private static JsonObject json(String path) throws Exception {
        return JsonParser.parseString(Files.readString(world.resolve("isekai").resolve(path))).getAsJsonObject();
    }

    @Test
    void surveyBlocksCountsEveryChunkOrTheBiomesChunksAndBoundsItsRadius() throws Exception {
        server.send("isekai survey blocks minecraft:stone 2");
        // Radius 2 covers a 5 by 5 square of chunks, 25 in all.
        server.await("survey blocks minecraft:stone in minecraft:overworld (radius 2 chunks = 25 counted)");
        server.await("written to " + world.resolve("isekai/survey/blocks-minecraft_stone-r2.json"));
        assertEquals(25, json("survey/blocks-minecraft_stone-r2.json").get("counted_chunks").getAsInt());

        // Block 40, -20 lies in chunk 2,-2 (40 / 16 is 2, and -20 floors to -2); with the biome
        // filter, each of the 25 chunks is either counted or skipped.
        server.send("isekai survey blocks #isekai_test:ground 2 center 40 70 -20 biome minecraft:desert");
        server.await("generating 25 chunks around chunk 2,-2 (radius 2)");
        server.await("blocks-isekai_test_ground-minecraft_desert-r2.json");
        JsonObject ground = json("survey/blocks-isekai_test_ground-minecraft_desert-r2.json");
        assertEquals("minecraft:desert", ground.get("biome_filter").getAsString());
        assertEquals(25, ground.get("counted_chunks").getAsInt() + ground.get("skipped_chunks").getAsInt());
        assertTrue(ground.getAsJsonObject("blocks").get("total").getAsInt() > 0, ground.toString());

        server.send("isekai survey blocks minecraft:stone 33");
        // 33 is refused by the argument's upper bound of 32 before any survey runs.
        server.await("Integer must not be more than 32, found 33");
    }

    @Test
    void surveyBiomesReadsTheDiscOnAWorker() throws Exception {
        server.send("isekai survey biomes 64");
        server.await("survey biomes in minecraft:overworld (radius 64 blocks around 0,0,0; 812 sampled cells)");
        server.await("written to " + world.resolve("isekai/survey/biomes-minecraft_overworld-r64-0_0_0.json"));
        assertEquals(812, json("survey/biomes-minecraft_overworld-r64-0_0_0.json").get("sampled_cells").getAsInt());
    }

    @Test
    void surveyStructurePlacesTheGroundedTemplateTurnedAndNamesAnUnknownOne() throws Exception {
        server.send("isekai survey isekai_test:hut 4");
        server.await("survey isekai_test:hut in minecraft:overworld (radius 4 chunks = 81 scanned)");
        server.await("written to " + world.resolve("isekai/survey/isekai_test_hut-r4.json"));
        JsonObject survey = json("survey/isekai_test_hut-r4.json");
        assertEquals("isekai_test:hut", survey.getAsJsonArray("structure_sets").get(0).getAsString());
        assertTrue(survey.get("placed").getAsInt() > 0, survey.toString());
        // the 5x3x2 template turned clockwise_90 covers 2 blocks east-west and 5 north-south
        var box = survey.getAsJsonArray("sample_placements").get(0).getAsJsonObject().getAsJsonArray("box");
        // box holds min x, y, z and then max x, y, z, all inclusive, hence the + 1 on each width.
        assertEquals(2, box.get(3).getAsInt() - box.get(0).getAsInt() + 1, box.toString());
        assertEquals(3, box.get(4).getAsInt() - box.get(1).getAsInt() + 1, box.toString());
        assertEquals(5, box.get(5).getAsInt() - box.get(2).getAsInt() + 1, box.toString());

        server.send("isekai survey isekai_test:nowhere 4");
        server.await("[failure] survey failed: unknown structure: isekai_test:nowhere");
    }

    @Test
    void fitJudgesTheFootprintAtTheTemplatesRotation() throws Exception {
        server.send("isekai fit isekai_test:hut");
        server.await("fit isekai_test:hut at chunk 0,0 in minecraft:overworld");
        server.await("measured on isekai_test:hut at rotation clockwise_90");
        server.await("written to " + world.resolve("isekai/fit/isekai_test_hut-0_0.json"));
        JsonObject fit = json("fit/isekai_test_hut-0_0.json");
        assertEquals("clockwise_90", fit.get("measured_rotation").getAsString());
        // size_x stays 5, the template's own size, even though the measured rotation is
        // clockwise_90.
        assertEquals(5, fit.getAsJsonArray("templates").get(0).getAsJsonObject().get("size_x").getAsInt());

        server.send("isekai fit isekai_test:nowhere");
        server.await("[failure] fit failed: unknown structure: isekai_test:nowhere");
    }

    @Test
    void validateCountsEveryWorldshapeFileAndReportsTheBadOne() throws Exception {
        server.send("isekai validate isekai_test");
        // Both worldshape files are counted, but only bad.json is listed; good.json must not
        // appear at all.
        server.await("Validated 2 files, 1 errors found");
        server.await("[failure]   isekai_test:worldshape/bad.json: No key playable_range");
        assertFalse(server.output().contains("good.json:"), server.output());
    }
}
