package com.briveza.isekaiapi.tree.decorators;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.util.valueproviders.IntProvider;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.levelgen.feature.stateproviders.BlockStateProvider;
import net.minecraft.world.level.levelgen.feature.treedecorators.TreeDecorator;
import net.minecraft.world.level.levelgen.feature.treedecorators.TreeDecoratorType;

import org.jetbrains.annotations.ApiStatus;

/**
 * Breaks off the top {@code count} logs of a trunk, always leaving at least one
 * log standing.
 *
 * <p>Each broken log becomes air, or, when {@code fill_provider} is given and
 * {@code fill_chance} succeeds, a block from that provider set to a vertical axis
 * when it has one.
 */
@ApiStatus.Internal
public final class BrokenTopDecorator extends TreeDecorator {

	public static final MapCodec<BrokenTopDecorator> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
			IntProvider.codec(1, 12).fieldOf("count").forGetter((d) -> d.count),
			BlockStateProvider.CODEC.optionalFieldOf("fill_provider").forGetter((d) -> d.fillProvider),
			Codec.floatRange(0.0F, 1.0F).optionalFieldOf("fill_chance", 1.0F).forGetter((d) -> d.fillChance)
	).apply(instance, BrokenTopDecorator::new));

	private final IntProvider count;
	private final Optional<BlockStateProvider> fillProvider;
	private final float fillChance;

	private BrokenTopDecorator(IntProvider count, Optional<BlockStateProvider> fillProvider, float fillChance) {
		this.count = count;
		this.fillProvider = fillProvider;
		this.fillChance = fillChance;
	}

	@Override
	protected TreeDecoratorType<?> type() {
		return IsekaiTreeDecorators.BROKEN_TOP.get();
	}

	@Override
	public void place(Context context) {
		List<BlockPos> logs = DecoratorPlacing.logs(context);
		if (logs.size() < 2) {
			//Fewer than two logs has no lower section to leave standing -- breaking
			//the only log would just delete the trunk.
			return;
		}
		RandomSource random = context.random();
		// Capped at size - 1 so one log always stays. For example, count 5 with 4 logs breaks 3,
		// and startIndex becomes 1.
		int breakages = Math.min(this.count.sample(random), logs.size() - 1);
		// Logs run bottom to top, so the tail of the list is the top of the trunk.
		int startIndex = logs.size() - breakages;
		//Once a column has been opened to air, every log above it in that column is
		//cleared as well.
		Set<Long> brokenColumns = new HashSet<>();
		for (int i = startIndex; i < logs.size(); i++) {
			BlockPos pos = logs.get(i);
			// X goes in the high 32 bits and Z in the low 32 bits. Masking keeps a negative Z from
			// sign-extending into the X bits; for example, x=1, z=-1 gives 0x00000001FFFFFFFF.
			long column = ((long) pos.getX()) << 32 ^ (pos.getZ() & 0xFFFFFFFFL);
			BlockState state;
			// Keeps a fill block from being placed above a position already cleared in the same
			// column.
			if (brokenColumns.contains(column)) {
				state = Blocks.AIR.defaultBlockState();
			} else {
				state = this.breakState(context, random, pos);
			}
			// A fill provider that yields air also marks the column.
			if (state.isAir()) {
				brokenColumns.add(column);
			}
			DecoratorPlacing.place(context, pos, state);
		}
	}

	private BlockState breakState(Context context, RandomSource random, BlockPos pos) {
		// Without a provider, no random value is drawn for fill_chance.
		if (this.fillProvider.isPresent() && random.nextFloat() < this.fillChance) {
			BlockState state = this.fillProvider.get().getState(random, pos);
			// Fill states without an AXIS property keep their own state.
			if (state.hasProperty(BlockStateProperties.AXIS)) {
				state = state.setValue(BlockStateProperties.AXIS, Direction.Axis.Y);
			}
			return state;
		}
		return Blocks.AIR.defaultBlockState();
	}
}
