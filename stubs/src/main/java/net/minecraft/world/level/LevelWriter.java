// Stand-in for Minecraft's LevelWriter: only what isekai_api calls.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;

/** Writes block states and adds entities. */
public interface LevelWriter {
    /** Sets the state; flags are the vanilla update flags (ignored by this stand-in). True if it changed. */
    boolean setBlock(BlockPos pos, BlockState state, int flags);

    boolean addFreshEntity(Entity entity);
}
