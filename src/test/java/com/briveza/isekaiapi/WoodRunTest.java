/*
 * Runs the example mod's maple wood set through separate console sessions, each started on a
 * temporary world and closed at the end of its try block. The data test writes the generated pack
 * into that world's datapacks folder and reads back sample files. It then starts the same world
 * twice so that validate audits the pack, first whole and then with one loot table removed. The
 * game-side test drives blocks, items and dispensers with act commands and matches the printed
 * lines, and the client test waits for the sign and boat renderer lines during a client start.
 */
package com.briveza.isekaiapi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The example mod's maple set through the start command: data run, game side (J4-J9), client (J10), validate (J19). */
class WoodRunTest {

    /**
     * Ends in a colon, so appending a path gives a full id: NS + "maple_door" is
     * "isekai_example:maple_door".
     */
    private static final String NS = "isekai_example:";

    /**
     * Reads a generated file by its path relative to the pack root; a missing file throws
     * IOException and fails the test before any assertion runs.
     */
    private static String read(Path pack, String file) throws IOException {
        return Files.readString(pack.resolve(file));
    }

    @Test
    void dataRunWritesThePackAndValidateAuditsIt(@TempDir Path dir) throws Exception {
        // The pack goes under world/datapacks, so the later sessions started on the same world
        // folder load it and validate can find its files.
        Path pack = dir.resolve("world/datapacks/maple");
        try (ConsoleSession data = new ConsoleSession(dir.resolve("world"), "--data", "--output", pack.toString())) {
            data.await("Data run done");
        }
        try (Stream<Path> files = Files.walk(pack)) {
            // An exact count, so adding or dropping a single generated file breaks this assertion.
            assertEquals(150, files.filter(Files::isRegularFile).count());
        }
        String assets = "assets/isekai_example/";
        String data = "data/isekai_example/";
        assertTrue(read(pack, assets + "blockstates/maple_log.json").contains("\"axis=x\""));
        assertTrue(read(pack, assets + "models/block/maple_leaves.json").contains("minecraft:cutout_mipped"));
        assertTrue(read(pack, assets + "models/item/maple_boat.json").contains(NS + "item/maple_boat"));
        assertTrue(read(pack, assets + "lang/en_us.json").contains("\"entity.isekai_example.maple_chest_boat\": \"Maple Boat with Chest\""));
        assertTrue(read(pack, data + "recipe/maple_planks.json").contains("\"tag\": \"" + NS + "maple_logs\""));
        assertTrue(read(pack, data + "loot_table/blocks/maple_leaves.json").contains("minecraft:apple"));
        assertTrue(read(pack, "data/minecraft/tags/block/logs_that_burn.json").contains("#" + NS + "maple_logs"));
        assertTrue(read(pack, "data/minecraft/tags/item/chest_boats.json").contains(NS + "maple_chest_boat"));
        assertTrue(read(pack, "data/neoforge/data_maps/item/compostables.json").contains("\"chance\": 0.3"));

        try (ConsoleSession server = new ConsoleSession(dir.resolve("world"))) {
            server.await("Done");
            server.send("isekai validate isekai_example");
            // The audit covers the one maple set, and with the full pack it reports nothing
            // missing.
            server.await("Wood sets: 1 set(s), 538 checks, 0 missing");
            server.stop();
        }
        // Removing one file keeps the check count at 538 but reports one file missing, listed
        // under its category with the door's id.
        Files.delete(pack.resolve(data + "loot_table/blocks/maple_door.json"));
        try (ConsoleSession server = new ConsoleSession(dir.resolve("world"))) {
            server.await("Done");
            server.send("isekai validate isekai_example");
            server.await("538 checks, 1 missing");
            server.await("[loot_table] Door " + NS + "maple_door");
            server.stop();
        }
    }

    @Test
    void playerActionsRunTheSetsGameSide(@TempDir Path world) throws Exception {
        try (ConsoleSession server = new ConsoleSession(world)) {
            server.await("Done");
            server.send("act hooks " + NS + "maple_leaves");
            server.await("maple_leaves: fire 30/60, sign entity false, hanging sign entity false; item dispenser none, compostable 0.3");
            server.send("act hooks " + NS + "maple_wall_hanging_sign");
            server.await("maple_wall_hanging_sign: fire 0/0, sign entity false, hanging sign entity true;");
            server.send("act hooks " + NS + "maple_chest_boat");
            server.await("maple_chest_boat: item dispenser WoodBoatDispenseBehavior");
            // send returns the session, so a placement and the action on it are chained; stripping
            // the x-axis log keeps its axis property.
            server.send("act set 0 200 0 " + NS + "maple_log[axis=x]").send("act strip 0 200 0");
            server.await("-> Block{" + NS + "stripped_maple_log}[axis=x]");
            server.send("act set 2 200 0 minecraft:flower_pot").send("act pot 2 200 0 " + NS + "maple_sapling");
            server.await("potted " + NS + "maple_sapling: Block{" + NS + "potted_maple_sapling}");
            server.send("act set 0 201 2 minecraft:stone").send("act use " + NS + "maple_boat 0.5 200 0.5 0 0");
            // await returns the matching line, so the whole line is compared here: with only stone
            // placed, the use fails and the boat stays in hand.
            assertEquals("used " + NS + "maple_boat: FAIL, hand 1 " + NS + "maple_boat", server.await("maple_boat: FAIL"));
            // With water placed, the use succeeds: the hand is emptied to air and a boat entity
            // spawns near the water.
            server.send("act set 0 199 5 minecraft:water").send("act use " + NS + "maple_boat 0.5 200 3.5 0 45");
            server.await("used " + NS + "maple_boat: CONSUME, hand 0 minecraft:air; spawned [" + NS + "maple_boat at 0.50 199.99 5.13]");
            server.send("act break");
            server.await("spawned [item 1 " + NS + "maple_boat");
            server.send("act crash");
            server.await("spawned [item 1 " + NS + "maple_planks");
            // A chest boat dispensed toward water comes out as an entity and level event 1000 is
            // logged; a boat dispensed where no water was placed comes out as an item.
            server.send("act set 20 200 0 minecraft:water").send("act dispense 20 200 1 north " + NS + "maple_chest_boat");
            server.await("level events [1000@[20, 200, 1]]; spawned [" + NS + "maple_chest_boat at 20.50 201.50 0.25]");
            server.send("act dispense 30 200 1 north " + NS + "maple_boat");
            server.await("spawned [item 1 " + NS + "maple_boat at 30.50 200.34 0.80]");
            server.stop();
        }
    }

    @Test
    void clientStartAddsSignMaterialsAndBoatRenderers(@TempDir Path world) throws Exception {
        try (ConsoleSession client = new ConsoleSession(world, "--client")) {
            client.await("Hanging sign material " + NS + "maple: " + NS + "entity/signs/hanging/maple");
            client.await("Renderer for " + NS + "maple_chest_boat: WoodBoatRenderer texture "
                    + NS + "textures/entity/chest_boat/maple.png model minecraft:chest_boat/oak");
            client.await("Done");
            client.stop();
        }
    }
}
