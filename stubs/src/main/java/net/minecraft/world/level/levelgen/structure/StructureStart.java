// Stand-in for Minecraft's StructureStart: only what isekai_api calls.
package net.minecraft.world.level.levelgen.structure;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;

/** A generated structure: its pieces in one start chunk. Valid when it has at least one piece. */
public class StructureStart {
    public static final StructureStart INVALID_START = new StructureStart(null, null, 0, List.of());

    private final List<StructurePiece> pieces;

    public StructureStart(Structure structure, ChunkPos chunkPos, int references, List<StructurePiece> pieces) {
        // Structure, chunk position and reference count are dropped here, while Minecraft's start
        // keeps them for its getters.
        this.pieces = List.copyOf(pieces);
    }

    public boolean isValid() {
        return !pieces.isEmpty();
    }

    /** The box holding every piece; throws for an invalid start. */
    public BoundingBox getBoundingBox() {
        if (pieces.isEmpty()) {
            throw new IllegalStateException("invalid structure start has no bounding box");
        }
        BoundingBox box = pieces.get(0).getBoundingBox();
        for (StructurePiece piece : pieces) {
            box = box.encapsulate(piece.getBoundingBox());
        }
        return box;
    }

    /** Places the part of every piece that falls inside {@code box} (typically one chunk's box). */
    public void placeInChunk(WorldGenLevel level, ChunkGenerator generator, RandomSource random, BoundingBox box,
                             ChunkPos chunkPos) {
        for (StructurePiece piece : pieces) {
            if (piece.getBoundingBox().intersects(box)) {
                // BlockPos.ZERO is always the pivot here, while Minecraft passes a pivot taken
                // from the first piece's box and afterwards calls the structure's afterPlace.
                piece.postProcess(level, generator, random, box, chunkPos, BlockPos.ZERO);
            }
        }
    }
}
