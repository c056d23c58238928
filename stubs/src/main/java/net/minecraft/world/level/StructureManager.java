// Stand-in for Minecraft's StructureManager: only what isekai_api calls.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;

import java.util.ArrayList;
import java.util.List;

/**
 * A level's placed structures, as (structure key, bounding box) pairs recorded by whoever places them;
 * answers whether a position lies inside a given structure.
 */
public class StructureManager {
    private final List<Placed> placed = new ArrayList<>();

    /**
     * The level argument is ignored here. Vanilla's StructureManager reads structure starts from
     * the level's chunks, while this stub knows only the boxes passed to addPlaced.
     */
    public StructureManager(LevelAccessor level) {
    }

    /** Records that a structure was placed with the given bounds. */
    public synchronized void addPlaced(ResourceKey<Structure> structure, BoundingBox box) {
        placed.add(new Placed(structure, box));
    }

    public synchronized boolean isInsideStructure(BlockPos pos, ResourceKey<Structure> structure) {
        for (Placed p : placed) {
            if (p.structure() == structure && p.box().isInside(pos)) return true;
        }
        return false;
    }

    private record Placed(ResourceKey<Structure> structure, BoundingBox box) {
    }
}
