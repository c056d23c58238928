// Stand-in for Minecraft's SnowLayerBlock: only what isekai_api calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

/** Snow layers (1..8). */
public class SnowLayerBlock extends Block {
    public static final net.minecraft.world.level.block.state.properties.IntegerProperty LAYERS = BlockStateProperties.LAYERS;

    public SnowLayerBlock(BlockBehaviour.Properties properties) {
        // Sets no default LAYERS; Minecraft's default is 1.
        super(properties);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder builder) {
        builder.add(LAYERS);
    }
}
