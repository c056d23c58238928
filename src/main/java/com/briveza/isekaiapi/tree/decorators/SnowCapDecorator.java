/*
 * Places a snow layer block in the air cell directly above each leaf of a generated tree. Each
 * leaf gets its own chance roll and a sampled layer count. Leaves are visited in the order the
 * context gives them. A cell that is not air is skipped before any random draw, so occupied cells
 * consume no randomness.
 */
package com.briveza.isekaiapi.tree.decorators;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.util.valueproviders.ConstantInt;
import net.minecraft.util.valueproviders.IntProvider;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.levelgen.feature.treedecorators.TreeDecorator;
import net.minecraft.world.level.levelgen.feature.treedecorators.TreeDecoratorType;

import org.jetbrains.annotations.ApiStatus;

/**
 * 树顶积雪：在冠层叶方块正上方放置 1~layers 层（≤ 8 层）积雪，每格按 {@link #chance} 判定。
 * 注册项为 IsekaiTreeDecorators.SNOW_CAP。
 *
 * <p>只在空气格铺雪，不覆盖树干 / 既有方块。
 */
@ApiStatus.Internal
public final class SnowCapDecorator extends TreeDecorator {

    /** 积雪方块最大层数。 */
    private static final int MAX_LAYERS = 8;

    /**
     * layers defaults to a constant 1 and chance defaults to 1.0. Decoding rejects a layers
     * provider whose range falls outside 1 to 8.
     */
    public static final MapCodec<SnowCapDecorator> CODEC = RecordCodecBuilder.mapCodec(instance ->
            instance.group(
                    IntProvider.codec(1, MAX_LAYERS).optionalFieldOf("layers", ConstantInt.of(1))
                            .forGetter(d -> d.layers),
                    Codec.floatRange(0.0F, 1.0F).optionalFieldOf("chance", 1.0F)
                            .forGetter(d -> d.chance)
            ).apply(instance, SnowCapDecorator::new));

    private final IntProvider layers;
    private final float chance;

    private SnowCapDecorator(IntProvider layers, float chance) {
        this.layers = layers;
        this.chance = chance;
    }

    @Override
    protected TreeDecoratorType<?> type() {
        return IsekaiTreeDecorators.SNOW_CAP.get();
    }

    @Override
    public void place(TreeDecorator.Context context) {
        RandomSource random = context.random();
        for (BlockPos leaf : context.leaves()) {
            BlockPos capPos = leaf.above();
            if (!context.isAir(capPos)) {
                continue;
            }
            if (random.nextFloat() >= chance) {
                continue;
            }
            // The clamp keeps depth within the snow layers property range of 1 to 8, whatever the
            // provider returns. For example, a sample of 3 gives a three-layer snow block, and a
            // sample of 0 would become 1.
            int depth = Math.min(MAX_LAYERS, Math.max(1, layers.sample(random)));
            BlockState snow = Blocks.SNOW.defaultBlockState().setValue(BlockStateProperties.LAYERS, depth);
            DecoratorPlacing.place(context, capPos, snow);
        }
    }
}
