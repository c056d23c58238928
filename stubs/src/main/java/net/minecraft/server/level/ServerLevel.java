// Stand-in for Minecraft's ServerLevel: only what isekai_api calls.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.QuartPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * A level of the stand-in server, built from a level stem. Its blocks live in the chunks of its
 * {@link ServerChunkCache}: reading or writing a block in a chunk not made yet makes that chunk first
 * (fully, or only up to its terrain while features are being placed, so features never recurse).
 * Biomes come straight from the generator's biome source.
 */
public class ServerLevel extends Level implements WorldGenLevel {
    private final MinecraftServer server;
    private final long seed;
    private final ServerChunkCache chunkSource;
    private final StructureManager structureManager;
    private BlockPos sharedSpawnPos;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, LevelStem stem, long seed) {
        super(dimension, false, stem.type().value().minY(), stem.type().value().height(), RandomSource.create(seed));
        this.server = server;
        this.seed = seed;
        this.structureManager = new StructureManager(this);
        this.chunkSource = new ServerChunkCache(this, stem, server.registryAccess(), seed);
    }

    public MinecraftServer getServer() {
        return server;
    }

    @Override
    public ServerLevel getLevel() {
        return this;
    }

    public ServerChunkCache getChunkSource() {
        return chunkSource;
    }

    @Override
    public RegistryAccess registryAccess() {
        return server.registryAccess();
    }

    @Override
    public long getSeed() {
        return seed;
    }

    public StructureManager structureManager() {
        return structureManager;
    }

    /** The chunk at that status; made (or brought up to the status) when {@code load} is true, else null if absent. */
    public ChunkAccess getChunk(int chunkX, int chunkZ, ChunkStatus status, boolean load) {
        return chunkSource.getChunk(chunkX, chunkZ, status, load);
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        if (isOutsideBuildHeight(pos)) {
            return super.getBlockState(pos);
        }
        return chunkSource.chunkForBlock(pos).getBlockState(pos);
    }

    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (isOutsideBuildHeight(pos)) {
            return false;
        }
        // The flags are ignored: no neighbour updates, block-change callbacks or client sync
        // happen, unlike Minecraft, where the flags choose which of these run.
        BlockState old = chunkSource.chunkForBlock(pos).setBlockState(pos, state, false);
        return old != state;
    }

    /** The generator's biome at that block (from its biome source, at the block's 4x4x4 cell). */
    @Override
    public Holder<Biome> getBiome(BlockPos pos) {
        return chunkSource.getGenerator().getBiomeSource().getNoiseBiome(QuartPos.fromBlock(pos.getX()),
                QuartPos.fromBlock(pos.getY()), QuartPos.fromBlock(pos.getZ()), chunkSource.randomState().sampler());
    }

    /** The block above the highest block the heightmap type counts in that column. */
    public BlockPos getHeightmapPos(Heightmap.Types type, BlockPos pos) {
        return new BlockPos(pos.getX(), getHeight(type, pos.getX(), pos.getZ()), pos.getZ());
    }

    /** The world spawn: column 0,0 at the generator's surface height there. */
    public BlockPos getSharedSpawnPos() {
        // Worked out once at column 0,0 and kept, unlike Minecraft, which reads the spawn from the
        // level's saved data, where it can be changed.
        if (sharedSpawnPos == null) {
            int y = chunkSource.getGenerator().getFirstFreeHeight(0, 0, Heightmap.Types.WORLD_SURFACE_WG, this,
                    chunkSource.randomState());
            sharedSpawnPos = new BlockPos(0, y, 0);
        }
        return sharedSpawnPos;
    }
}
