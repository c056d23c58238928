// Stand-in for Minecraft's WallHangingSignBlock: only what isekai_api calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.WoodType;

/** A sign block of a wood type. */
public class WallHangingSignBlock extends SignBlock {
    public WallHangingSignBlock(WoodType type, BlockBehaviour.Properties properties) {
        // Minecraft's also has FACING; only WATERLOGGED here.
        super(type, properties);
    }
}
