// Stand-in for Minecraft's StructurePiecesBuilder: only what isekai_api calls.
package net.minecraft.world.level.levelgen.structure.pieces;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.level.levelgen.structure.StructurePiece;

/** Collects the pieces a generation stub lays out. */
public class StructurePiecesBuilder {
    private final List<StructurePiece> pieces = new ArrayList<>();

    public void addPiece(StructurePiece piece) {
        pieces.add(piece);
    }

    public List<StructurePiece> build() {
        // Returns a plain list copy, while Minecraft's build returns a PiecesContainer.
        return List.copyOf(pieces);
    }
}
