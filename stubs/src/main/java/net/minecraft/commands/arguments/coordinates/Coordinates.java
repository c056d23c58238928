// Stand-in for Minecraft's Coordinates: only what isekai_api calls.
package net.minecraft.commands.arguments.coordinates;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

/** Parsed coordinates that may be relative to the source's position. */
public interface Coordinates {
    Vec3 getPosition(CommandSourceStack source);

    /** The block containing {@link #getPosition}. */
    default BlockPos getBlockPos(CommandSourceStack source) {
        return BlockPos.containing(getPosition(source));
    }
}
