// Stand-in for Minecraft's StructurePiece: only what isekai_api calls.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;

/**
 * One part of a structure with its own bounding box. Saved as a tag with "id" and "GD"; the box is not
 * saved, a subclass recomputes it on load (TemplateStructurePiece does, from its template).
 */
public abstract class StructurePiece {
    protected BoundingBox boundingBox;

    protected StructurePiece(StructurePieceType type, int genDepth, BoundingBox boundingBox) {
        // Type and genDepth are dropped in this stub, while Minecraft keeps both on the piece.
        this.boundingBox = boundingBox;
    }

    /** Reads "GD"; the subclass sets the bounding box. */
    public StructurePiece(StructurePieceType type, CompoundTag tag) {
    }

    protected abstract void addAdditionalSaveData(StructurePieceSerializationContext context, CompoundTag tag);

    /** Places the part of this piece inside {@code box}. */
    public abstract void postProcess(WorldGenLevel level, ChunkGenerator generator, RandomSource random,
                                     BoundingBox box, ChunkPos chunkPos, BlockPos pivot);

    public BoundingBox getBoundingBox() {
        return boundingBox;
    }
}
