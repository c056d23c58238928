/*
 * Checks the dimension-scoping mixins in two ways. Probe is loaded again through the mixin
 * launcher's class loader, where game classes are transformed. Its static methods build a server,
 * record scope rules and report results as strings for the tests to compare. The stability test
 * instead starts real servers on two datapacks and reads their console output.
 */
package com.briveza.isekaiapi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.briveza.isekaiapi.impl.CarverScope;
import com.briveza.isekaiapi.impl.MobSpawnScope;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Bootstrap;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.WorldLoader;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.NaturalSpawner;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.loading.mixin.MixinLaunch;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The mixins that scope spawns and carvers and check dimension stability, through the transforming loader or the start command. */
class MixinsTest {

    /** Runs a {@link Probe} method inside the transforming loader, where the game classes carry the mixins. */
    private static Object probe(String method) throws Exception {
        // Class.forName with that loader gives a second copy of Probe whose game references point
        // at the transformed classes. Calling Probe directly would run against the untransformed
        // ones.
        return Class.forName(Probe.class.getName(), true, MixinLaunch.classLoader()).getMethod(method).invoke(null);
    }

    @Test
    void mobsAtDropsAScopedMobInItsDimensionOnly() throws Exception {
        // Expects no monster to be picked in the Nether once the scope rule is recorded, while the
        // overworld still yields one.
        assertEquals("nether=false overworld=true", probe("spawnLists"));
    }

    @Test
    void carverRedirectStripsAScopedCarverInItsDimension() throws Exception {
        // before=true means the cave carved air below y 32 in chunk 0,0. after=0 means chunk 3,3
        // has none once the carver is scoped out.
        assertEquals("scoped before=true after=0", probe("carvedAir"));
    }

    @Test
    void netherReplacementIsStableWithAnIsekaiSourceOnly(@TempDir Path dir) throws Exception {
        // Both packs go through the same checks. Only vanilla_nether is expected to raise the
        // experimental settings warning.
        for (String pack : new String[] {"isekai_nether", "vanilla_nether"}) {
            Path world = dir.resolve(pack);
            ConsoleSession.copyDatapack(Path.of("src/test/resources/mixins", pack), world);
            try (ConsoleSession server = new ConsoleSession(world)) {
                // The output read right after this holds everything printed up to the Done line.
                String done = server.await("Done");
                String output = server.output();
                assertTrue(output.contains("[mixin] applied to net.minecraft.world.level.levelgen.WorldDimensions"), output);
                assertEquals(pack.equals("vanilla_nether"), output.contains("World uses experimental settings"), output);
                assertTrue(done.contains("Done"));
                // This message may appear after Done, so it is waited for instead of being looked
                // for in the earlier output.
                server.await("[mixin] applied to net.minecraft.world.level.NaturalSpawner");
                assertEquals(0, server.stop());
            }
        }
    }

    /** Loaded through the transforming loader; each method returns plain text, so nothing crosses loaders. */
    public static final class Probe {
        private static final ResourceKey<Biome> NETHER_WASTES =
                ResourceKey.create(Registries.BIOME, ResourceLocation.withDefaultNamespace("nether_wastes"));
        private static MinecraftServer server;

        /** A server like the start's, with the carver pack (a certain cave in nether_wastes) on top of the built-in data. */
        private static MinecraftServer server() throws IOException {
            // Because Class.forName with the same loader returns the same class each time, both
            // probe methods share this one server and its levels.
            if (server != null) return server;
            Bootstrap.bootStrap();
            // Passing Probe's own loader makes the mod classes the transformed loader's copies as
            // well.
            ModLoader.loadMods(Dist.DEDICATED_SERVER, Probe.class.getClassLoader());
            ModLoader.fillRegistries();
            List<PackResources> packs = new ArrayList<>(PackResources.onClassPath());
            packs.add(new PackResources("file/carver", Path.of("src/test/resources/mixins/carver")));
            MultiPackResourceManager resources = new MultiPackResourceManager(PackType.SERVER_DATA, packs);
            RegistryAccess.Frozen registries = WorldLoader.load(resources);
            // The template lookup always answers empty, so no structure template file is ever
            // loaded.
            server = new MinecraftServer(registries, Files.createTempDirectory("mixins"), 0, resources,
                    new StructureTemplateManager(id -> Optional.empty()));
            // The levels must exist before getLevel or overworld is called.
            server.createLevels();
            return server;
        }

        public static String spawnLists() throws IOException {
            MinecraftServer server = server();
            // Records the rule in MobSpawnScope for nether_wastes in the Nether directly, without
            // any datapack.
            MobSpawnScope.record(Level.NETHER, NETHER_WASTES, new MobSpawnScope.MobSpawnRule(Set.of(ResourceKey.create(
                    Registries.ENTITY_TYPE, ResourceLocation.withDefaultNamespace("zombified_piglin"))), Map.of(), 1.0, Map.of()));
            return "nether=" + monster(server.getLevel(Level.NETHER)) + " overworld=" + monster(server.overworld());
        }

        /** Blocks carved out under the lava sea of a nether chunk, before and after the cave is scoped out of the Nether. */
        public static String carvedAir() throws IOException {
            ServerLevel nether = server().getLevel(Level.NETHER);
            // Generating only up to CARVERS means the blocks read are the carvers' result, before
            // any later generation step.
            int before = airBelowSea(nether.getChunk(0, 0, ChunkStatus.CARVERS, true));
            CarverScope.recordRemovals(Level.NETHER, NETHER_WASTES, Set.of(ResourceKey.create(Registries.CONFIGURED_CARVER,
                    ResourceLocation.withDefaultNamespace("probe_cave"))));
            // A different chunk, 3,3, is read after scoping, because chunk 0,0 has already passed
            // the carver step.
            return "scoped before=" + (before > 0) + " after=" + airBelowSea(nether.getChunk(3, 3, ChunkStatus.CARVERS, true));
        }

        private static int airBelowSea(ChunkAccess chunk) {
            int air = 0;
            // Counts air in the 16 by 16 columns from y 0 to 31. For example, one carved pocket of
            // 10 blocks gives 10.
            for (int x = 0; x < 16; x++)
                for (int z = 0; z < 16; z++)
                    for (int y = 0; y < 32; y++)
                        if (chunk.getBlockState(new BlockPos(chunk.getPos().getMinBlockX() + x, y, chunk.getPos().getMinBlockZ() + z)).isAir()) air++;
            return air;
        }

        private static boolean monster(ServerLevel level) {
            // The random source seeded with 1 and the fixed position make the pick repeatable. The
            // result is true when any monster entry is chosen.
            return NaturalSpawner.getRandomSpawnMobAt(level, level.structureManager(), level.getChunkSource().getGenerator(),
                    MobCategory.MONSTER, RandomSource.create(1), new BlockPos(0, 80, 0)).isPresent();
        }
    }
}
