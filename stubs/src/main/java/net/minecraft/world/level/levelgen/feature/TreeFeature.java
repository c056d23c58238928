// Stand-in for Minecraft's TreeFeature: only what isekai_api calls.
package net.minecraft.world.level.levelgen.feature;

import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BiConsumer;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LevelSimulatedReader;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.configurations.TreeConfiguration;
import net.minecraft.world.level.levelgen.feature.foliageplacers.FoliagePlacer;
import net.minecraft.world.level.levelgen.feature.treedecorators.TreeDecorator;

/**
 * Places a tree: trunk, then foliage at each attachment, then the decorators, all through the level's
 * {@code setBlock}. Every position the trunk placer sets (the converted dirt block too) counts as a log.
 */
public class TreeFeature extends Feature<TreeConfiguration> {
    /** Flags passed to {@code setBlock}: update neighbours and clients. */
    private static final int SET_FLAGS = 19;

    public TreeFeature(Codec<TreeConfiguration> codec) {
        super(codec);
    }

    /** A tree may grow into air or into blocks tagged {@code minecraft:replaceable_by_trees}. */
    public static boolean validTreePos(LevelSimulatedReader level, BlockPos pos) {
        return level.isStateAtPosition(pos, state -> state.isAir() || state.is(BlockTags.REPLACEABLE_BY_TREES));
    }

    @Override
    public boolean place(FeaturePlaceContext<TreeConfiguration> context) {
        WorldGenLevel level = context.level();
        RandomSource random = context.random();
        BlockPos origin = context.origin();
        TreeConfiguration config = context.config();

        int height = config.trunkPlacer.getTreeHeight(random);
        int foliageHeight = config.foliagePlacer.foliageHeight(random, height, config);
        int foliageRadius = config.foliagePlacer.foliageRadius(random, height - foliageHeight);
        // The whole trunk column must be free; a tree that does not fit is not placed.
        if (freeHeight(level, origin, height) < height) {
            return false;
        }

        Set<BlockPos> logs = new LinkedHashSet<>();
        Set<BlockPos> leaves = new LinkedHashSet<>();
        BiConsumer<BlockPos, BlockState> trunkSetter = (pos, state) -> {
            BlockPos fixed = pos.immutable();
            logs.add(fixed);
            level.setBlock(fixed, state, SET_FLAGS);
        };
        FoliagePlacer.FoliageSetter foliageSetter = (pos, state) -> {
            BlockPos fixed = pos.immutable();
            leaves.add(fixed);
            level.setBlock(fixed, state, SET_FLAGS);
        };

        List<FoliagePlacer.FoliageAttachment> attachments =
                config.trunkPlacer.placeTrunk(level, trunkSetter, random, height, origin, config);
        for (FoliagePlacer.FoliageAttachment attachment : attachments) {
            config.foliagePlacer.createFoliage(level, foliageSetter, random, config, height, attachment,
                    foliageHeight, foliageRadius);
        }
        if (logs.isEmpty() && leaves.isEmpty()) {
            return false;
        }

        if (!config.decorators.isEmpty()) {
            BiConsumer<BlockPos, BlockState> decorationSetter =
                    (pos, state) -> level.setBlock(pos.immutable(), state, SET_FLAGS);
            TreeDecorator.Context decoratorContext = new TreeDecorator.Context(
                    level, decorationSetter, random, logs, leaves, new ArrayList<>());
            for (TreeDecorator decorator : config.decorators) {
                decorator.place(decoratorContext);
            }
        }
        // Minecraft then recomputes the new leaves' distance to the logs before returning; this
        // stub leaves the placed blocks as they are.
        return true;
    }

    /** Number of consecutive valid tree positions from the origin upward, at most {@code height}. */
    private static int freeHeight(LevelSimulatedReader level, BlockPos origin, int height) {
        // Only the trunk column from the origin to height - 1 is checked, against air and
        // replaceable blocks; Minecraft also checks the block above the trunk and a radius set by
        // minimum_size, and counts existing logs as free.
        for (int y = 0; y < height; y++) {
            if (!validTreePos(level, origin.above(y))) {
                return y;
            }
        }
        return height;
    }
}
