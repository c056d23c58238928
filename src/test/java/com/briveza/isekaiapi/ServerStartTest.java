package com.briveza.isekaiapi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.briveza.isekaiapi.tree.decorators.IsekaiTreeDecorators;

import java.nio.file.Path;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;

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

    @Test
    void hostFillsTheModsDeferredRegisters() {
        ModLoader.loadMods(Dist.DEDICATED_SERVER);
        ModLoader.fillRegistries();
        assertEquals(IsekaiTreeDecorators.BROKEN_TOP.get(),
                BuiltInRegistries.TREE_DECORATOR_TYPE.get(ResourceLocation.fromNamespaceAndPath("isekai_api", "broken_top")));
    }
}
