package com.briveza.isekaiapi.tree.decorators;

import com.briveza.isekaiapi.tree.LeafPlacing;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelSimulatedReader;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.levelgen.feature.treedecorators.TreeDecorator;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.Nullable;

/**
 * Shared placement helpers for the decorators in this package.
 *
 * <p>Every block these decorators place goes through {@link #place}, which applies
 * {@link LeafPlacing#pinIfLeaves} to the state first.
 */
@ApiStatus.Internal
final class DecoratorPlacing {

	private DecoratorPlacing() {}

	/**
	 * Places a block through the context, pinning it first if it is a leaf state.
	 */
	static void place(TreeDecorator.Context context, BlockPos pos, BlockState state) {
		// Every block the decorators in this package place goes through here.
		context.setBlock(pos, LeafPlacing.pinIfLeaves(state));
	}

	/**
	 * The tree's logs that are still standing.
	 *
	 * <ul>
	 *   <li>skips any position that is currently air;</li>
	 *   <li>when the logs span more than one height, skips dirt or farmland at
	 *       the lowest height.</li>
	 * </ul>
	 */
	static List<BlockPos> logs(TreeDecorator.Context context) {
		List<BlockPos> all = context.logs();
		if (all.isEmpty()) {
			return List.of();
		}
		// Relies on logs running bottom to top: the first entry is the lowest and the last the
		// highest.
		int floor = all.get(0).getY();
		boolean hasElevation = all.get(all.size() - 1).getY() > floor;
		List<BlockPos> standing = new ArrayList<>(all.size());
		for (BlockPos pos : all) {
			if (hasElevation && pos.getY() == floor) {
				BlockState state = stateAt(context.level(), pos);
				// A null state means the level could not be read. The dirt check is then skipped
				// and the position is kept unless it is air.
				if (state != null && (state.is(BlockTags.DIRT) || state.is(Blocks.FARMLAND))) {
					continue;
				}
			}
			// Logs already turned to air, for example by BrokenTopDecorator, are dropped.
			if (context.isAir(pos)) {
				continue;
			}
			standing.add(pos);
		}
		return standing;
	}

	/**
	 * The first log, or the first root when there are no logs, or null when
	 * there are neither.
	 */
	static @Nullable BlockPos trunkBase(TreeDecorator.Context context) {
		// Uses the unfiltered list, so the returned position may already be air.
		if (!context.logs().isEmpty()) {
			return context.logs().get(0);
		}
		if (!context.roots().isEmpty()) {
			return context.roots().get(0);
		}
		return null;
	}

	/**
	 * State at a position, or null when the level cannot be read as a
	 * {@link BlockGetter}.
	 */
	static @Nullable BlockState stateAt(LevelSimulatedReader level, BlockPos pos) {
		return level instanceof BlockGetter getter ? getter.getBlockState(pos) : null;
	}

	/** Points an attached block's facing property at its outward-facing side. */
	static BlockState orient(BlockState state, Direction outward) {
		// Horizontal facing takes priority. A vertical outward direction falls through to FACING.
		if (outward.getAxis().isHorizontal() && state.hasProperty(BlockStateProperties.HORIZONTAL_FACING)) {
			return state.setValue(BlockStateProperties.HORIZONTAL_FACING, outward);
		}
		if (state.hasProperty(BlockStateProperties.FACING)) {
			return state.setValue(BlockStateProperties.FACING, outward);
		}
		//A block attached by side flags instead of a facing property gets the
		//flag for the side that touches the log.
		if (outward.getAxis().isHorizontal()
				&& state.hasProperty(BlockStateProperties.NORTH)
				&& state.hasProperty(BlockStateProperties.SOUTH)
				&& state.hasProperty(BlockStateProperties.EAST)
				&& state.hasProperty(BlockStateProperties.WEST)) {
			// The flag is set on the side that faces back toward the log. For example, a block on
			// the log's east side (outward EAST) gets WEST = true. The default branch cannot be
			// reached because the axis was checked as horizontal above.
			BooleanProperty face = switch (outward.getOpposite()) {
				case NORTH -> BlockStateProperties.NORTH;
				case SOUTH -> BlockStateProperties.SOUTH;
				case EAST -> BlockStateProperties.EAST;
				case WEST -> BlockStateProperties.WEST;
				default -> throw new IllegalArgumentException("not horizontal: " + outward);
			};
			return state.setValue(face, true);
		}
		// States with none of these properties are placed unchanged.
		return state;
	}
}
