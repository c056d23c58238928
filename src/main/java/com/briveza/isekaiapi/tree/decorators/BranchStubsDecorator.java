package com.briveza.isekaiapi.tree.decorators;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import net.minecraft.Util;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.ExtraCodecs;
import net.minecraft.util.RandomSource;
import net.minecraft.util.valueproviders.IntProvider;
import net.minecraft.world.level.LevelSimulatedReader;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.levelgen.feature.TreeFeature;
import net.minecraft.world.level.levelgen.feature.stateproviders.BlockStateProvider;
import net.minecraft.world.level.levelgen.feature.treedecorators.TreeDecorator;
import net.minecraft.world.level.levelgen.feature.treedecorators.TreeDecoratorType;

import org.jetbrains.annotations.ApiStatus;

/**
 * Grows short branch stubs off existing logs, in random horizontal (and
 * optionally upward) directions. Stubs are made of {@code block_provider}, or of
 * the trunk's base log state when no provider is given.
 *
 * <p>A stub stops at the first position that is not a valid tree position or
 * that another stub already took; it is only checked against the world as it
 * currently stands, not for being structurally attached to the trunk.
 */
@ApiStatus.Internal
public final class BranchStubsDecorator extends TreeDecorator {

	private static final List<Direction> DEFAULT_DIRECTIONS = List.of(
			Direction.NORTH, Direction.SOUTH, Direction.EAST, Direction.WEST);

	/**
	 * A count of 0 places nothing; length is at least 1 block.
	 */
	public static final MapCodec<BranchStubsDecorator> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
			IntProvider.codec(0, 16).fieldOf("count").forGetter((d) -> d.count),
			IntProvider.codec(1, 8).fieldOf("length").forGetter((d) -> d.length),
			Codec.floatRange(0.0F, 1.0F)
					.optionalFieldOf("start_fraction", 0.4F)
					.forGetter((d) -> d.startFraction),
			Codec.floatRange(0.0F, 1.0F)
					.optionalFieldOf("upward_chance", 0.5F)
					.forGetter((d) -> d.upwardChance),
			ExtraCodecs.nonEmptyList(Direction.CODEC.listOf())
					.optionalFieldOf("directions", DEFAULT_DIRECTIONS)
					.forGetter((d) -> d.directions),
			BlockStateProvider.CODEC.optionalFieldOf("block_provider").forGetter((d) -> d.blockProvider)
	).apply(instance, BranchStubsDecorator::new));

	private final IntProvider count;
	private final IntProvider length;
	private final float startFraction;
	private final float upwardChance;
	private final List<Direction> directions;
	private final Optional<BlockStateProvider> blockProvider;

	private BranchStubsDecorator(IntProvider count, IntProvider length, float startFraction, float upwardChance, List<Direction> directions, Optional<BlockStateProvider> blockProvider) {
		this.count = count;
		this.length = length;
		this.startFraction = startFraction;
		this.upwardChance = upwardChance;
		this.directions = directions;
		this.blockProvider = blockProvider;
	}

	@Override
	protected TreeDecoratorType<?> type() {
		return IsekaiTreeDecorators.BRANCH_STUBS.get();
	}

	@Override
	public void place(Context context) {
		// Returns before any random draw when the tree has no logs.
		if (context.logs().isEmpty()) {
			return;
		}
		RandomSource random = context.random();
		LevelSimulatedReader level = context.level();
		List<BlockPos> logs = DecoratorPlacing.logs(context);
		// The filtered list can be empty even when context.logs() is not.
		if (logs.isEmpty()) {
			return;
		}
		//Logs run bottom to top, so the ends give the trunk's extent.
		int baseY = logs.get(0).getY();
		// For example, baseY 64, topY 74 and the default fraction 0.4 give 64 + floor(4.0) = 68. A
		// fraction of 1.0 leaves only the top height.
		int topY = logs.get(logs.size() - 1).getY();
		//Stubs only start at or above this height, measured from the trunk's base.
		int firstBranchY = baseY + (int) Math.floor((topY - baseY) * this.startFraction);

		//Without a block_provider, stubs reuse the state of the trunk's base log.
		BlockState fallbackState = null;
		// Read once per tree. It is null when the level is not a BlockGetter, and then every stub
		// stops before placing anything.
		if (this.blockProvider.isEmpty()) {
			fallbackState = DecoratorPlacing.stateAt(level, logs.get(0));
		}
		List<BlockPos> branchableLogs = new ArrayList<>();
		for (BlockPos log : logs) {
			if (log.getY() >= firstBranchY) {
				branchableLogs.add(log);
			}
		}
		if (branchableLogs.isEmpty()) {
			return;
		}
		// Shuffled so stubs spread over the trunk instead of filling from the lowest log.
		Util.shuffle(branchableLogs, random);
		int count = this.count.sample(random);
		if (count <= 0) {
			return;
		}
		//Positions already taken by earlier stubs of this tree.
		Set<BlockPos> branchBlocks = new HashSet<>();
		// Shuffled in place, so it must be a copy; the default is an immutable List.of.
		List<Direction> directionOrder = new ArrayList<>(this.directions);
		int grown = 0;
		for (BlockPos origin : branchableLogs) {
			if (grown >= count) {
				break;
			}
			Util.shuffle(directionOrder, random);
			for (Direction direction : directionOrder) {
				if (grown >= count) {
					break;
				}
				// Only stubs that placed at least one block count. One log can grow several stubs
				// in different directions.
				if (this.growStub(context, level, random, origin, direction, fallbackState, branchBlocks)) {
					grown++;
				}
			}
		}
	}

	/**
	 * Grows a single stub out of {@code origin}, placing block by block and stopping
	 * at the first blocked position. Returns whether at least one block was placed.
	 */
	private boolean growStub(Context context, LevelSimulatedReader level, RandomSource random, BlockPos origin, Direction direction, BlockState fallbackState, Set<BlockPos> branchBlocks) {
		// Decided once per stub, before the length is sampled.
		boolean goesUp = random.nextFloat() < this.upwardChance;
		int length = this.length.sample(random);
		BlockPos.MutableBlockPos cursor = origin.mutable();
		int placed = 0;
		// For example, an upward stub of length 3 steps sideways, then up, then sideways.
		for (int i = 1; i <= length; i++) {
			//When growing upward, alternate going up with continuing sideways.
			Direction step = (goesUp && i % 2 == 0) ? Direction.UP : direction;
			cursor.move(step);
			// The cursor keeps moving, so the set needs a fixed copy.
			BlockPos pos = cursor.immutable();
			// Stops where an earlier stub of this tree already placed a block.
			if (branchBlocks.contains(pos) || !TreeFeature.validTreePos(level, pos)) {
				break;
			}
			BlockState state;
			if (this.blockProvider.isPresent()) {
				state = this.blockProvider.get().getState(random, pos);
			} else {
				state = fallbackState;
			}
			// Only the null fallback can reach this.
			if (state == null) {
				break;
			}
			// Sideways steps lie along the horizontal axis and up steps along Y.
			DecoratorPlacing.place(context, pos, axisFor(state, step));
			branchBlocks.add(pos);
			placed++;
		}
		return placed > 0;
	}

	/**
	 * States without an AXIS property are returned unchanged.
	 */
	private static BlockState axisFor(BlockState state, Direction step) {
		if (!state.hasProperty(BlockStateProperties.AXIS)) {
			return state;
		}
		return state.setValue(BlockStateProperties.AXIS, step.getAxis());
	}
}
