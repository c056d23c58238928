// Stand-in for Minecraft's StructureType: only what isekai_api calls.
package net.minecraft.world.level.levelgen.structure;

import com.mojang.serialization.MapCodec;

/** Registry entry ({@code worldgen/structure_type}) holding a structure's codec. */
public interface StructureType<S extends Structure> {
    MapCodec<S> codec();
}
