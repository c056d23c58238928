// Stand-in for Minecraft's LevelHeightAccessor: only what isekai_api calls.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

/** The vertical extent of a level: [min build height, min + height). */
public interface LevelHeightAccessor {
    int getHeight();

    int getMinBuildHeight();

    default int getMaxBuildHeight() {
        return getMinBuildHeight() + getHeight();
    }

    default boolean isOutsideBuildHeight(int y) {
        return y < getMinBuildHeight() || y >= getMaxBuildHeight();
    }

    default boolean isOutsideBuildHeight(BlockPos pos) {
        return isOutsideBuildHeight(pos.getY());
    }
}
