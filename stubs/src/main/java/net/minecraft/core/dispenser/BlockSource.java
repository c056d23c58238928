// Stand-in for Minecraft's BlockSource: only what isekai_api calls.
package net.minecraft.core.dispenser;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/** The dispenser that is firing: its level, position and state. */
public record BlockSource(ServerLevel level, BlockPos pos, BlockState state) {
    public Vec3 center() {
        return Vec3.atCenterOf(pos);
    }
}
