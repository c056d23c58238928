/*
 * Plain data holder that pairs a structure's key and type with one Placement for each structure
 * set that places it.
 */
package com.briveza.isekaiapi.api.query;

import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureSet;

/**
 * A structure and where it is placed: its type, and each structure set that places it with that set's placement
 * type and spacing, separation and salt (0 where the placement has none).
 */
public record StructurePlacementInfo(ResourceKey<Structure> key, ResourceLocation type, List<Placement> placements) {

    /**
     * Spacing, separation and salt read 0 where the set's placement has none, so a 0 here cannot
     * tell a missing value from a real zero.
     */
    public record Placement(ResourceKey<StructureSet> set, ResourceLocation type, int spacing, int separation, int salt) {
    }
}
