package com.briveza.isekaiapi.tree.decorators;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.Util;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.ExtraCodecs;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.stateproviders.BlockStateProvider;
import net.minecraft.world.level.levelgen.feature.treedecorators.TreeDecorator;
import net.minecraft.world.level.levelgen.feature.treedecorators.TreeDecoratorType;

import org.jetbrains.annotations.ApiStatus;

/**
 * Attaches blocks from a provider to the sides of the logs. Logs and sides are
 * visited in random order; each side succeeds with {@code chance}, and at most
 * {@code max_per_log} blocks are attached to one log.
 *
 * <p>Only free (air) adjacent positions are used. An attached block gets its
 * orientation set from the side it attaches to, when it has one (see
 * {@link DecoratorPlacing#orient}).
 */
@ApiStatus.Internal
public final class AttachToLogsDecorator extends TreeDecorator {

	/**
	 * Up and down are never tried unless the config lists them.
	 */
	private static final List<Direction> DEFAULT_DIRECTIONS = List.of(
			Direction.NORTH, Direction.SOUTH, Direction.EAST, Direction.WEST);

	/**
	 * The directions list must be non-empty. Each side is tried at most once per log, so a
	 * max_per_log above the number of listed directions never takes effect.
	 */
	public static final MapCodec<AttachToLogsDecorator> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
			BlockStateProvider.CODEC.fieldOf("block_provider").forGetter((d) -> d.blockProvider),
			Codec.floatRange(0.0F, 1.0F).fieldOf("chance").forGetter((d) -> d.chance),
			ExtraCodecs.nonEmptyList(Direction.CODEC.listOf()).optionalFieldOf("directions", DEFAULT_DIRECTIONS).forGetter((d) -> d.directions),
			Codec.intRange(1, 16).optionalFieldOf("max_per_log", 1).forGetter((d) -> d.maxPerLog)
	).apply(instance, AttachToLogsDecorator::new));

	private final BlockStateProvider blockProvider;
	private final float chance;
	private final List<Direction> directions;
	private final int maxPerLog;

	private AttachToLogsDecorator(BlockStateProvider blockProvider, float chance, List<Direction> directions, int maxPerLog) {
		this.blockProvider = blockProvider;
		this.chance = chance;
		this.directions = directions;
		this.maxPerLog = maxPerLog;
	}

	@Override
	protected TreeDecoratorType<?> type() {
		return IsekaiTreeDecorators.ATTACH_TO_LOGS.get();
	}

	@Override
	public void place(Context context) {
		RandomSource random = context.random();
		List<BlockPos> logPositions = new ArrayList<>(DecoratorPlacing.logs(context));
		// Neighbouring logs can share a free position, and only the first one to fill it gets it.
		// Shuffling keeps that from always favouring the bottom of the trunk.
		Util.shuffle(logPositions, random);
		// Shuffled in place, so it must be a copy; the default is an immutable List.of.
		List<Direction> faceOrder = new ArrayList<>(directions);
		for (BlockPos log : logPositions) {
			int placed = 0;
			// Reshuffled per log so the cap does not always go to the first listed sides.
			Util.shuffle(faceOrder, random);
			for (Direction face : faceOrder) {
				if (placed >= maxPerLog) {
					break;
				}
				// A failed roll or an occupied position does not count toward max_per_log.
				if (random.nextFloat() < chance) {
					BlockPos pos = log.relative(face);
					// Positions filled by earlier attachments are no longer air and are skipped.
					if (context.isAir(pos)) {
						BlockState state = DecoratorPlacing.orient(blockProvider.getState(random, pos), face);
						DecoratorPlacing.place(context, pos, state);
						placed++;
					}
				}
			}
		}
	}
}
