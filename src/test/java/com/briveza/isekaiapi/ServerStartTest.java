/*
 * Starts a server on a fresh temporary world through ConsoleSession, checks that the startup log
 * shows the mod constructed and its six tree decorators in that order, then confirms an unknown
 * command still gets an answer and that stopping returns exit code 0.
 */
package com.briveza.isekaiapi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ServerStartTest {

    @Test
    void startConstructsTheModRegistersItsTypesAndStops(@TempDir Path world) throws Exception {
        try (ConsoleSession server = new ConsoleSession(world)) {
            server.await("Done");
            String output = server.output();
            assertTrue(output.contains("constructed mod isekai_api"), output);
            assertTrue(output.contains("tree decorators registered: attach_to_logs, ground_patch, hang_from_leaves,"
                    + " snow_cap, branch_stubs, broken_top"), output);
            server.send("bogus command");
            server.await("Unknown or incomplete command");
            assertEquals(0, server.stop());
        }
    }
}
