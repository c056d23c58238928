// Stand-in for Minecraft's ServerChunkCache: only what isekai_api calls.
package net.minecraft.server.level;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.BiomeManager;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;
import net.minecraft.world.level.chunk.ProtoChunk;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;
import net.minecraft.world.level.levelgen.NoiseGeneratorSettings;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.blending.Blender;

/**
 * The chunks of one level, kept in memory for the server's life, made on demand by the level's generator: each
 * chunk is brought status by status (structure starts, noise, surface, carvers, features) up to the
 * status asked for. While features are placed, a block read or written in a chunk not made yet makes that chunk
 * only up to its carvers, so feature placement never recurses.
 */
public class ServerChunkCache {
    private final ServerLevel level;
    private final ChunkGenerator generator;
    private final RegistryAccess registries;
    private final long seed;
    private final Map<Long, ChunkAccess> chunks = new HashMap<>();
    private RandomState randomState;
    private ChunkGeneratorStructureState generatorState;
    private int placingFeatures;

    ServerChunkCache(ServerLevel level, LevelStem stem, RegistryAccess registries, long seed) {
        this.level = level;
        this.generator = stem.generator();
        this.registries = registries;
        this.seed = seed;
    }

    public ChunkGenerator getGenerator() {
        return generator;
    }

    /** The noise state of this level's generator and seed, made on first use. */
    public synchronized RandomState randomState() {
        if (randomState == null) {
            NoiseGeneratorSettings settings = generator instanceof NoiseBasedChunkGenerator noise
                    ? noise.generatorSettings().value()
                    : NoiseGeneratorSettings.dummy();
            randomState = RandomState.create(settings, registries.lookupOrThrow(Registries.NOISE), seed);
        }
        return randomState;
    }

    /** Where this level's structure sets may place, made on first use. */
    public synchronized ChunkGeneratorStructureState getGeneratorState() {
        if (generatorState == null) {
            generatorState = generator.createState(registries.lookupOrThrow(Registries.STRUCTURE_SET),
                    randomState(), seed);
        }
        return generatorState;
    }

    /** Whether the chunk has been made completely. */
    public boolean hasChunk(int chunkX, int chunkZ) {
        ChunkAccess chunk = chunks.get(ChunkPos.asLong(chunkX, chunkZ));
        return chunk != null && chunk.getPersistedStatus().isOrAfter(ChunkStatus.FULL);
    }

    /**
     * The chunk at least at {@code status}. When it is absent or behind, it is made or brought up when
     * {@code load} is true; otherwise null.
     */
    public ChunkAccess getChunk(int chunkX, int chunkZ, ChunkStatus status, boolean load) {
        long key = ChunkPos.asLong(chunkX, chunkZ);
        ChunkAccess chunk = chunks.get(key);
        if (chunk != null && chunk.getPersistedStatus().isOrAfter(status)) {
            return chunk;
        }
        if (!load) {
            return null;
        }
        if (chunk == null) {
            chunk = new ProtoChunk(new ChunkPos(chunkX, chunkZ), level);
            chunks.put(key, chunk);
        }
        generate((ProtoChunk) chunk, status);
        return chunk;
    }

    /** The chunk a block read or write goes to: complete, or up to its carvers while features are placed. */
    ChunkAccess chunkForBlock(BlockPos pos) {
        ChunkStatus status = placingFeatures > 0 ? ChunkStatus.CARVERS : ChunkStatus.FULL;
        return getChunk(pos.getX() >> 4, pos.getZ() >> 4, status, true);
    }

    private void generate(ProtoChunk chunk, ChunkStatus target) {
        RandomState random = randomState();
        // No structure references or biomes step runs; the game links nearby structure starts and
        // fills the chunk's biomes before noise.
        if (reaches(chunk, ChunkStatus.STRUCTURE_STARTS, target)) {
            generator.createStructures(registries, getGeneratorState(), level.structureManager(), chunk,
                    level.getServer().getStructureManager());
            chunk.setPersistedStatus(ChunkStatus.STRUCTURE_STARTS);
        }
        if (reaches(chunk, ChunkStatus.NOISE, target)) {
            generator.fillFromNoise(Blender.empty(), random, level.structureManager(), chunk).join();
            chunk.setPersistedStatus(ChunkStatus.NOISE);
        }
        WorldGenRegion region = new WorldGenRegion(level);
        if (reaches(chunk, ChunkStatus.SURFACE, target)) {
            generator.buildSurface(region, level.structureManager(), random, chunk);
            chunk.setPersistedStatus(ChunkStatus.SURFACE);
        }
        if (reaches(chunk, ChunkStatus.CARVERS, target)) {
            generator.applyCarvers(region, seed, random, new BiomeManager(generator.getBiomeSource(), random.sampler()),
                    level.structureManager(), chunk, GenerationStep.Carving.AIR);
            chunk.setPersistedStatus(ChunkStatus.CARVERS);
        }
        if (reaches(chunk, ChunkStatus.FEATURES, target)) {
            placingFeatures++;
            try {
                // Features are placed through the level itself, not through a WorldGenRegion
                // around the chunk as in the game.
                generator.applyBiomeDecoration(level, chunk, level.structureManager());
            } finally {
                placingFeatures--;
            }
            chunk.setPersistedStatus(ChunkStatus.FEATURES);
        }
        if (target.isOrAfter(ChunkStatus.FULL) && !chunk.getPersistedStatus().isOrAfter(ChunkStatus.FULL)) {
            // The chunk stays a ProtoChunk; in the game a chunk that reaches full is turned into a
            // LevelChunk.
            chunk.setPersistedStatus(ChunkStatus.FULL); // light and spawning are not modelled
        }
    }

    /** Whether the chunk is still before {@code step} and the target is at or after it. */
    private static boolean reaches(ChunkAccess chunk, ChunkStatus step, ChunkStatus target) {
        return target.isOrAfter(step) && !chunk.getPersistedStatus().isOrAfter(step);
    }
}
