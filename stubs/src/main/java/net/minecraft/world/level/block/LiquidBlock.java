// Stand-in for Minecraft's LiquidBlock: only what isekai_api calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;

/** The block form of a fluid (water, lava): LEVEL 0 holds the source, higher levels the flowing fluid. */
public class LiquidBlock extends Block {
    public static final IntegerProperty LEVEL = BlockStateProperties.LEVEL;

    private final Fluid fluid;

    public LiquidBlock(Fluid fluid, BlockBehaviour.Properties properties) {
        super(properties);
        this.fluid = fluid;
        registerDefaultState(defaultBlockState().setValue(LEVEL, 0));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder builder) {
        builder.add(LEVEL);
    }

    /** The fluid held at the given LEVEL value. */
    public FluidState fluidState(int level) {
        if (level == 0) return fluid.defaultFluidState();
        // Any non-lava fluid flows as water, unlike Minecraft.
        Fluid flowing = fluid == Fluids.LAVA ? Fluids.FLOWING_LAVA : Fluids.FLOWING_WATER;
        // Levels 8 and up give amount 1 here; Minecraft gives falling fluid, amount 8.
        return new FluidState(flowing, Math.max(1, 8 - level));
    }
}
