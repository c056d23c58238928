package com.briveza.isekaiapi.tree;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LevelSimulatedReader;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.levelgen.feature.TreeFeature;
import net.minecraft.world.level.levelgen.feature.configurations.TreeConfiguration;
import net.minecraft.world.level.levelgen.feature.foliageplacers.FoliagePlacer;
import net.minecraft.world.level.material.Fluids;

import org.jetbrains.annotations.ApiStatus;

/**
 * Pinned leaf placement for tree features.
 *
 * <p>Takes the leaf state from the configured foliage provider, sets waterlogged
 * from the fluid at the position, and writes the leaf distance directly as
 * {@link #SAFE_PINNED_DISTANCE} instead of its computed value.
 */
@ApiStatus.Internal
public final class LeafPlacing {
    /** Leaf distance written on pinned leaves. */
    public static final int SAFE_PINNED_DISTANCE = 5;

    private LeafPlacing() {}

    /**
     * Places one pinned leaf. Returns {@code true} if a leaf was placed or the
     * position already holds leaves, {@code false} otherwise.
     */
    public static boolean placePinned(LevelSimulatedReader level, FoliagePlacer.FoliageSetter setter,
                                      RandomSource random, TreeConfiguration config, BlockPos pos) {
        // Positions not valid for a tree report success only when they already hold leaves. This
        // lets a frond keep growing through existing foliage.
        if (!TreeFeature.validTreePos(level, pos)) {
            return level.isStateAtPosition(pos, state -> state.is(BlockTags.LEAVES));
        }

        BlockState state = config.foliageProvider.getState(random, pos);
        if (state.hasProperty(BlockStateProperties.WATERLOGGED)) {
            // Only a water source sets waterlogged. Flowing water leaves it false.
            state = state.setValue(BlockStateProperties.WATERLOGGED, level.isFluidAtPosition(pos, f -> f.isSourceOfType(Fluids.WATER)));
        }
        if (state.hasProperty(LeavesBlock.DISTANCE)) {
            // Only states that have a distance property get the fixed SAFE_PINNED_DISTANCE. Any
            // other foliage state is written as the provider returned it.
            state = state.setValue(LeavesBlock.DISTANCE, SAFE_PINNED_DISTANCE);
        }
        setter.set(pos, state);
        return true;
    }

    /** Sets the pinned leaf distance on states that have one; other states are returned unchanged. */
    public static BlockState pinIfLeaves(BlockState state) {
        // This applies the same distance rule as placePinned, for states produced outside it.
        if (state.hasProperty(LeavesBlock.DISTANCE)) return state.setValue(LeavesBlock.DISTANCE, SAFE_PINNED_DISTANCE);
        return state;
    }
}
