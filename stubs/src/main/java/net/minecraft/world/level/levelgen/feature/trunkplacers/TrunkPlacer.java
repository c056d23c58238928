// Stand-in for Minecraft's TrunkPlacer: only what isekai_api calls.
package net.minecraft.world.level.levelgen.feature.trunkplacers;

import com.mojang.serialization.Codec;

import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LevelSimulatedReader;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.TreeFeature;
import net.minecraft.world.level.levelgen.feature.configurations.TreeConfiguration;
import net.minecraft.world.level.levelgen.feature.foliageplacers.FoliagePlacer;

/** Places a tree's trunk and says where foliage attaches. */
public abstract class TrunkPlacer {
    /** Dispatches on {@code "type"} through {@code worldgen/trunk_placer_type}. */
    public static final Codec<TrunkPlacer> CODEC =
            BuiltInRegistries.TRUNK_PLACER_TYPE.byNameCodec().dispatch(TrunkPlacer::type, TrunkPlacerType::codec);

    protected final int baseHeight;
    protected final int heightRandA;
    protected final int heightRandB;

    public TrunkPlacer(int baseHeight, int heightRandA, int heightRandB) {
        this.baseHeight = baseHeight;
        this.heightRandA = heightRandA;
        this.heightRandB = heightRandB;
    }

    protected abstract TrunkPlacerType<?> type();

    public abstract List<FoliagePlacer.FoliageAttachment> placeTrunk(LevelSimulatedReader level,
            BiConsumer<BlockPos, BlockState> blockSetter, RandomSource random, int freeTreeHeight, BlockPos pos,
            TreeConfiguration config);

    /** baseHeight + [0, heightRandA] + [0, heightRandB]. */
    public int getTreeHeight(RandomSource random) {
        return baseHeight + random.nextInt(heightRandA + 1) + random.nextInt(heightRandB + 1);
    }

    /** Puts the dirt provider's block under the trunk unless the ground is already dirt (or forceDirt). */
    protected static void setDirtAt(LevelSimulatedReader level, BiConsumer<BlockPos, BlockState> blockSetter,
                                    RandomSource random, BlockPos pos, TreeConfiguration config) {
        // BlockTags.DIRT includes grass and mycelium, so those stay under the trunk here;
        // Minecraft excludes them and replaces them with the dirt provider's block.
        if (config.forceDirt || !level.isStateAtPosition(pos, state -> state.is(BlockTags.DIRT))) {
            blockSetter.accept(pos, config.dirtProvider.getState(random, pos));
        }
    }

    /** Sets one log where a tree may grow; returns whether it was set. */
    protected boolean placeLog(LevelSimulatedReader level, BiConsumer<BlockPos, BlockState> blockSetter,
                               RandomSource random, BlockPos pos, TreeConfiguration config,
                               Function<BlockState, BlockState> propertySetter) {
        // Existing logs block a log here; Minecraft's trunk placers may set a log over one.
        if (!TreeFeature.validTreePos(level, pos)) {
            return false;
        }
        blockSetter.accept(pos, propertySetter.apply(config.trunkProvider.getState(random, pos)));
        return true;
    }
}
