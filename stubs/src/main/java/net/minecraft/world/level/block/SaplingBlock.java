// Stand-in for Minecraft's SaplingBlock: only what isekai_api calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.grower.TreeGrower;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

/** A sapling that grows with its tree grower. */
public class SaplingBlock extends Block {
    public static final net.minecraft.world.level.block.state.properties.IntegerProperty STAGE = BlockStateProperties.STAGE;

    public SaplingBlock(TreeGrower treeGrower, BlockBehaviour.Properties properties) {
        // Ignores the grower and sets no default STAGE; Minecraft's default is 0.
        super(properties);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder builder) {
        builder.add(STAGE);
    }
}
