// Stand-in for Minecraft's FenceGateBlock: only what isekai_api calls.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.WoodType;

/** A fence gate of a wood type. */
public class FenceGateBlock extends Block {

    public FenceGateBlock(WoodType type, BlockBehaviour.Properties properties) {
        super(properties);
        // Minecraft's gate also has POWERED and IN_WALL; the wood type is ignored here.
        registerDefaultState(defaultBlockState().setValue(BlockStateProperties.HORIZONTAL_FACING, Direction.NORTH)
                .setValue(BlockStateProperties.OPEN, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder builder) {
        builder.add(BlockStateProperties.HORIZONTAL_FACING, BlockStateProperties.OPEN);
    }
}
