// Stand-in for Minecraft's LevelReader: only what isekai_api calls.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.Heightmap;

/** A BlockGetter with biomes and surface heights. */
public interface LevelReader extends BlockGetter {
    RegistryAccess registryAccess();

    Holder<Biome> getBiome(BlockPos pos);

    /** The y above the highest block the heightmap type counts in column (x, z), or the min build height. */
    int getHeight(Heightmap.Types type, int x, int z);

    /** The column's surface position for the heightmap type. */
    default BlockPos getHeightmapPos(Heightmap.Types type, BlockPos pos) {
        return new BlockPos(pos.getX(), getHeight(type, pos.getX(), pos.getZ()), pos.getZ());
    }

}
