// Stand-in for Minecraft's ChunkAccess: only what isekai_api calls.
package net.minecraft.world.level.chunk;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.biome.BiomeGenerationSettings;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;

/**
 * A 16-wide column of {@link LevelChunkSection}s over a level's height range, plus its generation status.
 * Blocks outside the height range read as air and are not written.
 */
public abstract class ChunkAccess implements LevelHeightAccessor {
    protected final ChunkPos chunkPos;
    protected final LevelHeightAccessor levelHeightAccessor;
    protected final LevelChunkSection[] sections;
    private ChunkStatus status = ChunkStatus.EMPTY;
    private BiomeGenerationSettings carverBiomeSettings;
    private final Map<Structure, StructureStart> structureStarts = new LinkedHashMap<>();

    protected ChunkAccess(ChunkPos chunkPos, LevelHeightAccessor levelHeightAccessor, LevelChunkSection[] sections) {
        this.chunkPos = chunkPos;
        this.levelHeightAccessor = levelHeightAccessor;
        if (sections == null) {
            sections = new LevelChunkSection[levelHeightAccessor.getHeight() >> 4];
            for (int i = 0; i < sections.length; i++) {
                sections[i] = new LevelChunkSection();
            }
        }
        this.sections = sections;
    }

    public ChunkPos getPos() {
        return chunkPos;
    }

    @Override
    public int getHeight() {
        return levelHeightAccessor.getHeight();
    }

    @Override
    public int getMinBuildHeight() {
        return levelHeightAccessor.getMinBuildHeight();
    }

    public LevelChunkSection[] getSections() {
        return sections;
    }

    public int getSectionIndex(int blockY) {
        return (blockY >> 4) - (getMinBuildHeight() >> 4);
    }

    /** Section Y (block Y / 16) of the section at this index. */
    public int getSectionYFromSectionIndex(int index) {
        return index + (getMinBuildHeight() >> 4);
    }

    public BlockState getBlockState(BlockPos pos) {
        if (isOutsideBuildHeight(pos.getY())) {
            return Blocks.AIR.defaultBlockState();
        }
        return sections[getSectionIndex(pos.getY())].getBlockState(pos.getX(), pos.getY(), pos.getZ());
    }

    /** Sets a block; returns the previous state, or null when the position is outside the height range. */
    public BlockState setBlockState(BlockPos pos, BlockState state, boolean isMoving) {
        // isMoving is never read here. In Minecraft's LevelChunk it is passed on to the blocks'
        // onRemove and onPlace.
        if (isOutsideBuildHeight(pos.getY())) {
            return null;
        }
        return sections[getSectionIndex(pos.getY())].setBlockState(pos.getX(), pos.getY(), pos.getZ(), state);
    }

    /** Y of the highest block in the column that the type counts, or min build height - 1 when none. */
    public int getHeight(Heightmap.Types type, int x, int z) {
        for (int y = getMaxBuildHeight() - 1; y >= getMinBuildHeight(); y--) {
            if (type.isOpaque().test(getBlockState(new BlockPos(x, y, z)))) {
                return y;
            }
        }
        return getMinBuildHeight() - 1;
    }

    /**
     * The generation settings carvers use in this chunk: the supplier's answer, computed once per chunk.
     * (The carver mixin redirects this call in {@code NoiseBasedChunkGenerator.applyCarvers}.)
     */
    public BiomeGenerationSettings carverBiome(Supplier<BiomeGenerationSettings> supplier) {
        if (carverBiomeSettings == null) {
            carverBiomeSettings = supplier.get();
        }
        return carverBiomeSettings;
    }

    /** Records a structure that starts in this chunk. */
    public void setStartForStructure(Structure structure, StructureStart start) {
        structureStarts.put(structure, start);
    }

    /** The structures starting in this chunk, in the order they were recorded. */
    public Map<Structure, StructureStart> getAllStarts() {
        return Collections.unmodifiableMap(structureStarts);
    }

    public ChunkStatus getPersistedStatus() {
        return status;
    }

    public void setPersistedStatus(ChunkStatus status) {
        this.status = status;
    }
}
