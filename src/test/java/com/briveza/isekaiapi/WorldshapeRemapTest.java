/*
 * Starts a client-enabled server on a fixed seed with the example worldshape datapack, plus three
 * files the test writes or edits. It then reads the startup log, validate warnings, client fog
 * frames, mob spawn picks and block surveys to check that each declaration shapes only the
 * dimensions it scopes. The survey helper sends one survey and polls the shared console output for
 * the next count line. The last test parses a descriptor through its codec alone, without a
 * server.
 */
package com.briveza.isekaiapi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.briveza.isekaiapi.api.remap.WorldshapeDescriptor;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The example worldshape datapack through the start command: declarations, reconcile, scoping, atmosphere, validate. */
class WorldshapeRemapTest {

    @Test
    void exampleDatapackShapesTheOverworldOnly(@TempDir Path world) throws Exception {
        Path pack = world.resolve("datapacks/worldshape");
        // Copies the example pack into the world's datapacks folder, which is where pack points; a
        // file holding only a scope is then written, and the start log must report it as skipped.
        ConsoleSession.copyDatapack(Path.of("example/datapacks/worldshape"), world);
        Files.writeString(pack.resolve("data/isekai_example/worldshape/broken.json"), "{ \"scope\": \"minecraft:overworld\" }");
        // One bad id among good ones: the whole file is skipped, so the mirror keeps its zombies (carol's picks below).
        Files.writeString(pack.resolve("data/isekai_example/worldshape/partial.json"), "{ \"scope\": \"isekai_example:mirror\", "
                + "\"applies_to\": [ \"minecraft:plains\", \"minecraft:Not An Id\" ], \"playable_range\": { \"min_y\": 0, \"max_y\": 9 }, "
                + "\"mob_spawns\": { \"remove\": [ \"minecraft:zombie\" ] } }");
        // The foreign log post only in chunks whose corner column has x 0..63.
        Path overworld = pack.resolve("data/isekai_example/worldshape/overworld.json");
        // A plain text replace inserts the predicate before the carvers key; if overworld.json
        // held no "carvers" text, the file would stay unchanged and the log post surveys below
        // would fail.
        Files.writeString(overworld, Files.readString(overworld).replace("\"carvers\"",
                "\"feature_predicates\": { \"isekai_example:log_post\": { \"min_x\": 0, \"max_x\": 63 } }, \"carvers\""));
        // The seed is fixed so that survey counts and spawn picks repeat between runs.
        try (ConsoleSession server = new ConsoleSession(world, "--client", "--seed", "11")) {
            server.await("Done");
            String start = server.output();
            assertTrue(start.contains("worldshape isekai_example:worldshape/broken.json skipped"), start);
            assertTrue(start.contains("worldshape isekai_example:worldshape/partial.json skipped"), start);
            assertTrue(start.contains("worldshape isekai_example:worldshape/nether_as_overworld.json is not active"), start);
            assertTrue(start.contains("foreign feature reconcile: 1 biome(s) touched, 1 guarded copy/copies injected"), start);

            server.send("isekai validate dimension minecraft:overworld");
            server.await("[WARN] applies_to tag #isekai_example:no_such_tag does not exist");

            // join takes y before x and z, as the later mobs line at 24,-30,8 shows; each frame
            // reports a y that is 1.6 higher, so a join at -30 prints -28.4.
            server.send("join alice minecraft:overworld -30 24.5 8.5");
            server.await("client: frame in minecraft:overworld at y -28.4: fog colour #303030, fog 4.0..32.0");
            server.send("join bob isekai_example:mirror 70 -215.5 -471.5");
            server.await("client: frame in isekai_example:mirror at y 71.6: fog colour #c0d8ff, fog 172.8..192.0");
            server.send("move bob minecraft:overworld -10");
            server.await("client: frame in minecraft:overworld at y -8.4: fog colour #303030, fog 4.0..32.0");
            server.send("respawn bob");
            server.await("client: frame in minecraft:overworld at y 65.6: fog colour #c0d8ff, fog 172.8..192.0");
            // One overworld payload each on join, dimension change and respawn.
            assertEquals(3, server.output().lines().filter(l -> l.contains("client_atmosphere (49 bytes)")).count());

            // The map of picks is empty: no monster can be picked at alice's spot in the
            // overworld.
            server.send("mobs alice monster");
            server.await("at 24,-30,8: 20 monster spawn picks {}");
            // Through the host's spawn event: the removed zombie is cancelled in the overworld's plains, a pig is not.
            server.send("act summon minecraft:zombie 24 65 8");
            server.await("summon minecraft:zombie: cancelled");
            server.send("act summon minecraft:pig 24 65 8");
            server.await("summon minecraft:pig; spawned [minecraft:pig at 24.00 65.00 8.00]");
            // At the same x and z in the mirror, zombies are still picked, because partial.json,
            // which would remove them there, was skipped.
            server.send("join carol isekai_example:mirror 70 24.5 8.5");
            server.send("mobs carol monster");
            server.await("spawn picks {EntityType{minecraft:zombie}=20}");

            // The foreign log post stays in the overworld inside its predicate; the excluded hut and the removed cave
            // carver only the mirror has.
            assertTrue(survey(server, "as alice ", "oak_log 2") > 0);
            // Centre x 136 lies in chunk 8, and radius 1 covers chunks 7 to 9, which is x 112 to
            // 159; all of that is outside the predicate's 0..63, so no log post is counted.
            assertEquals(0, survey(server, "", "oak_log 1 center 136 ~ 8"));
            assertEquals(0, survey(server, "as carol ", "oak_log 2"));
            assertEquals(0, survey(server, "as alice ", "oak_planks 2"));
            assertTrue(survey(server, "as carol ", "oak_planks 2") > 0);
            assertTrue(survey(server, "as alice ", "stone 2") > survey(server, "as carol ", "stone 2"));
            assertEquals(0, server.stop());
            server.await("getDeclaredDimensions() after the stop -> []");
        }
    }

    /** The block count of {@code isekai survey blocks minecraft:<args>}, typed after {@code prefix}. */
    private static long survey(ConsoleSession server, String prefix, String args) throws Exception {
        // Counts the count lines already printed, so that the first new line after sending is the
        // answer to this request.
        int seen = counts(server).size();
        server.send(prefix + "isekai survey blocks minecraft:" + args);
        // Polls up to 600 times, 100 ms apart (about a minute), before giving up.
        for (int i = 0; i < 600; i++, Thread.sleep(100)) {
            List<String> counts = counts(server);
            // Takes the first new line; trimmed and split on spaces, its second word is the count,
            // so "  blocks 42" gives 42.
            if (counts.size() > seen) return Long.parseLong(counts.get(seen).trim().split(" ")[1]);
        }
        throw new AssertionError("no count after " + args);
    }

    private static List<String> counts(ConsoleSession server) {
        return server.output().lines().filter(l -> l.startsWith("  blocks ")).toList();
    }

    @Test
    void layersTakeTheDeclarationsScopeAndBadValuesFail() {
        // The layer gives no scope and an empty applies_to, and the codec must fill in its
        // dimension from the enclosing declaration.
        String json = "{\"scope\":\"minecraft:overworld\",\"applies_to\":[\"#minecraft:is_overworld\"],"
                + "\"playable_range\":{\"min_y\":0,\"max_y\":10},\"layers\":[{\"min_y\":0,\"max_y\":5,"
                + "\"applies_to\":[],\"playable_range\":{\"min_y\":0,\"max_y\":4}}]}";
        WorldshapeDescriptor descriptor = WorldshapeDescriptor.CODEC.parse(JsonOps.INSTANCE, JsonParser.parseString(json))
                .getOrThrow(IllegalStateException::new);
        assertEquals("minecraft:overworld", descriptor.layers().get(0).descriptor().dimension().location().toString());
        assertEquals(1, descriptor.appliesTo().tags().size());
        // Renaming the layers key to x and adding ore_strategy "bend" must make parsing report an
        // error.
        assertTrue(WorldshapeDescriptor.CODEC.parse(JsonOps.INSTANCE,
                JsonParser.parseString(json.replace("\"layers\"", "\"ore_strategy\":\"bend\",\"x\""))).error().isPresent());
    }
}
