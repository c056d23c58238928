package com.briveza.isekaiapi.tree.decorators;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.util.StringRepresentable;
import net.minecraft.util.valueproviders.IntProvider;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.stateproviders.BlockStateProvider;
import net.minecraft.world.level.levelgen.feature.treedecorators.TreeDecorator;
import net.minecraft.world.level.levelgen.feature.treedecorators.TreeDecoratorType;

import org.jetbrains.annotations.ApiStatus;

/**
 * Paints the ground around a trunk base with a block provider -- grass, podzol,
 * mycelium, a biome-specific surface block, etc.
 *
 * <p><strong>Placement target.</strong> Each column within the sampled radius
 * (kept with {@code chance}) steps DOWN from one block above the trunk base. In
 * {@link Mode#COVER}, the default, it places into the first air block that sits
 * directly on a {@code replaceable} block; in {@link Mode#REPLACE} it replaces the
 * first {@code replaceable} block. A column with no match within a few blocks is
 * left alone.
 */
@ApiStatus.Internal
public final class GroundPatchDecorator extends TreeDecorator {

	/** How many blocks above the trunk base column to start searching from. */
	private static final int SEARCH_TOP = 1;
	/** How many blocks below the trunk base column to keep searching before giving up. */
	private static final int SEARCH_DEPTH = 3;

	/**
	 * A radius of 0 paints only the base column. By default every column in the disc is kept, the
	 * dirt tag is replaceable, and the mode is cover.
	 */
	public static final MapCodec<GroundPatchDecorator> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
			BlockStateProvider.CODEC.fieldOf("block_provider").forGetter((d) -> d.blockProvider),
			IntProvider.codec(0, 16).fieldOf("radius").forGetter((d) -> d.radius),
			Codec.floatRange(0.0F, 1.0F).optionalFieldOf("chance", 1.0F).forGetter((d) -> d.chance),
			TagKey.codec(Registries.BLOCK).optionalFieldOf("replaceable", BlockTags.DIRT).forGetter((d) -> d.replaceable),
			Mode.CODEC.optionalFieldOf("mode", Mode.COVER).forGetter((d) -> d.mode)
	).apply(instance, GroundPatchDecorator::new));

	/**
	 * Serialized as "cover" and "replace".
	 */
	public enum Mode implements StringRepresentable {
		COVER("cover"),
		REPLACE("replace");

		public static final Codec<Mode> CODEC = StringRepresentable.fromEnum(Mode::values);
		private final String name;

		Mode(String name) {
			this.name = name;
		}

		@Override
		public String getSerializedName() {
			return this.name;
		}
	}

	private final BlockStateProvider blockProvider;
	private final IntProvider radius;
	private final float chance;
	private final TagKey<Block> replaceable;
	private final Mode mode;

	private GroundPatchDecorator(BlockStateProvider blockProvider, IntProvider radius, float chance, TagKey<Block> replaceable, Mode mode) {
		this.blockProvider = blockProvider;
		this.radius = radius;
		this.chance = chance;
		this.replaceable = replaceable;
		this.mode = mode;
	}

	@Override
	protected TreeDecoratorType<?> type() {
		return IsekaiTreeDecorators.GROUND_PATCH.get();
	}

	@Override
	public void place(Context context) {
		// Based on the raw first log or first root, so it works even when the base log has been
		// cleared.
		BlockPos base = DecoratorPlacing.trunkBase(context);
		if (base == null) {
			return;
		}
		RandomSource random = context.random();
		int radius = this.radius.sample(random);
		// A disc, not a square. For example, radius 2 covers 13 columns, since dx² + dz² ≤ 4.
		int radiusSquared = radius * radius;
		for (int dx = -radius; dx <= radius; dx++) {
			for (int dz = -radius; dz <= radius; dz++) {
				if (dx * dx + dz * dz > radiusSquared) {
					continue;
				}
				// Rolled for each column inside the disc, before placeColumn draws its state.
				if (random.nextFloat() >= this.chance) {
					continue;
				}
				this.placeColumn(context, base, dx, dz);
			}
		}
	}

	private void placeColumn(Context context, BlockPos base, int dx, int dz) {
		RandomSource random = context.random();
		// Sampled once per column at base height, even when no target is found below.
		BlockState state = this.blockProvider.getState(random, base.offset(dx, 0, dz));
		// Five heights, from base + 1 down to base - 3. Searching top first means the highest
		// match wins.
		for (int dy = SEARCH_TOP; dy >= -SEARCH_DEPTH; dy--) {
			BlockPos pos = base.offset(dx, dy, dz);
			if (this.mode == Mode.COVER) {
				//COVER places into air resting directly on a replaceable block.
				if (context.isAir(pos) && this.isReplaceableGround(context, pos.below())) {
					DecoratorPlacing.place(context, pos, state);
					return;
				}
			} else if (context.level().isStateAtPosition(pos, s -> s.is(this.replaceable))) {
				DecoratorPlacing.place(context, pos, state);
				return;
			}
		}
	}

	private boolean isReplaceableGround(Context context, BlockPos pos) {
		return context.level().isStateAtPosition(pos, s -> s.is(this.replaceable));
	}
}
