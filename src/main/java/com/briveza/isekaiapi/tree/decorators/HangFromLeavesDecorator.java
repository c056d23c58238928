/*
 * Grows vertical chains of blocks, such as vines, down from a tree's leaf blocks during tree
 * generation. place() visits the leaves in an order shuffled by the generation random and can
 * limit itself to rim leaves, checked against a set built once from the same leaf list. For each
 * chosen leaf it rolls the chance, samples a length and measures the run of air under the leaf
 * before placing anything. Cells are laid from top to bottom, and the last cell uses the tip
 * provider when one is configured.
 */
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
import net.minecraft.util.RandomSource;
import net.minecraft.util.valueproviders.IntProvider;
import net.minecraft.world.level.levelgen.feature.stateproviders.BlockStateProvider;
import net.minecraft.world.level.levelgen.feature.treedecorators.TreeDecorator;
import net.minecraft.world.level.levelgen.feature.treedecorators.TreeDecoratorType;

import org.jetbrains.annotations.ApiStatus;

/**
 * 沿冠层叶方块竖直向下悬挂出一段方块链（例如藤蔓）。
 *
 * <p>按随机顺序遍历叶方块，每个满足 {@link #onlyOnRim} 条件的叶方块都以 {@link #chance} 概率向下生长一串方块：
 * 从叶正下方一格起连续判定空气，最多 {@link #length} 格（遇到非空气格即停，链因此可能更短）；
 * 中间段用 {@link #blockProvider}，最底一格用可选的 {@link #tipProvider}（无则同样用 block_provider）。
 * 注册项为 IsekaiTreeDecorators.HANG_FROM_LEAVES。
 */
@ApiStatus.Internal
public final class HangFromLeavesDecorator extends TreeDecorator {

    /**
     * Decoding fails if length can yield values outside 1 to 16 or if chance is outside 0 to 1.
     * chance defaults to 1.0 and only_on_rim defaults to false.
     */
    public static final MapCodec<HangFromLeavesDecorator> CODEC = RecordCodecBuilder.mapCodec(instance ->
            instance.group(
                    BlockStateProvider.CODEC.fieldOf("block_provider")
                            .forGetter(h -> h.blockProvider),
                    BlockStateProvider.CODEC.optionalFieldOf("tip_provider")
                            .forGetter(h -> h.tipProvider),
                    IntProvider.codec(1, 16).fieldOf("length")
                            .forGetter(h -> h.length),
                    Codec.floatRange(0.0F, 1.0F).optionalFieldOf("chance", 1.0F)
                            .forGetter(h -> h.chance),
                    Codec.BOOL.optionalFieldOf("only_on_rim", false)
                            .forGetter(h -> h.onlyOnRim)
            ).apply(instance, HangFromLeavesDecorator::new));

    private final BlockStateProvider blockProvider;
    private final Optional<BlockStateProvider> tipProvider;
    private final IntProvider length;
    private final float chance;
    private final boolean onlyOnRim;

    private HangFromLeavesDecorator(BlockStateProvider blockProvider,
                                    Optional<BlockStateProvider> tipProvider,
                                    IntProvider length,
                                    float chance,
                                    boolean onlyOnRim) {
        this.blockProvider = blockProvider;
        this.tipProvider = tipProvider;
        this.length = length;
        this.chance = chance;
        this.onlyOnRim = onlyOnRim;
    }

    @Override
    protected TreeDecoratorType<?> type() {
        return IsekaiTreeDecorators.HANG_FROM_LEAVES.get();
    }

    @Override
    public void place(TreeDecorator.Context context) {
        RandomSource random = context.random();
        // The hash set copy gives isRim constant-time neighbour lookups. The shuffled list only
        // sets the iteration order.
        Set<BlockPos> leafSet = new HashSet<>(context.leaves());
        for (BlockPos leaf : Util.shuffledCopy(context.leaves(), random)) {
            if (onlyOnRim && !isRim(leaf, leafSet)) {
                continue;
            }
            // nextFloat is in [0,1), so chance 1.0 never skips and 0.0 always skips. A leaf
            // filtered out as non-rim draws nothing from the random, so reordering these checks
            // changes what a given seed produces.
            if (random.nextFloat() >= chance) {
                continue;
            }
            // 先收集连续空气格长度，再按真实可放置长度铺链 —— 一次铺成，顶/底角色不混淆。
            List<BlockPos> cells = new ArrayList<>();
            BlockPos.MutableBlockPos cursor = leaf.below().mutable();
            int maxLength = length.sample(random);
            // Example: length samples 4 and the cells below the leaf are air, air, stone. cells
            // then holds two positions, because the stone ends the scan. If the cell right under
            // the leaf is not air, nothing is placed for that leaf.
            while (cells.size() < maxLength && context.isAir(cursor)) {
                cells.add(cursor.immutable());
                cursor.move(Direction.DOWN);
            }
            for (int i = 0; i < cells.size(); i++) {
                BlockPos pos = cells.get(i);
                // 最底一格用 tip_provider（若配置）；其余用 block_provider。
                boolean isTip = i == cells.size() - 1 && tipProvider.isPresent();
                BlockStateProvider provider = isTip ? tipProvider.get() : blockProvider;
                DecoratorPlacing.place(context, pos, provider.getState(random, pos));
            }
        }
    }

    /** 水平四向有任一邻格不是冠层叶即为外缘。 */
    private static boolean isRim(BlockPos leaf, Set<BlockPos> leafSet) {
        // Only the four horizontal neighbours count. A leaf with leaves on all four sides is
        // interior, even if the cells above or below it are open.
        for (Direction direction : Direction.Plane.HORIZONTAL) {
            if (!leafSet.contains(leaf.relative(direction))) {
                return true;
            }
        }
        return false;
    }
}
