// Stand-in for Minecraft's StructurePieceType: only what isekai_api calls.
package net.minecraft.world.level.levelgen.structure.pieces;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

/** Registry entry ({@code worldgen/structure_piece}) that rebuilds a saved piece from its tag. */
public interface StructurePieceType {
    StructurePiece load(StructurePieceSerializationContext context, CompoundTag tag);

    /** A piece type that only needs the template manager to reload. */
    interface StructureTemplateType extends StructurePieceType {
        StructurePiece load(StructureTemplateManager templateManager, CompoundTag tag);

        @Override
        default StructurePiece load(StructurePieceSerializationContext context, CompoundTag tag) {
            return load(context.structureTemplateManager(), tag);
        }
    }
}
