// Stand-in for Minecraft's FoliagePlacer: only what isekai_api calls.
package net.minecraft.world.level.levelgen.feature.foliageplacers;

import com.mojang.datafixers.Products;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.util.RandomSource;
import net.minecraft.util.valueproviders.IntProvider;
import net.minecraft.world.level.LevelSimulatedReader;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.configurations.TreeConfiguration;

/** Places a tree's leaves around the attachments its trunk placer returned. */
public abstract class FoliagePlacer {
    /** Dispatches on {@code "type"} through {@code worldgen/foliage_placer_type}. */
    public static final Codec<FoliagePlacer> CODEC =
            BuiltInRegistries.FOLIAGE_PLACER_TYPE.byNameCodec().dispatch(FoliagePlacer::type, FoliagePlacerType::codec);

    protected final IntProvider radius;
    protected final IntProvider offset;

    public FoliagePlacer(IntProvider radius, IntProvider offset) {
        this.radius = radius;
        this.offset = offset;
    }

    /** The shared {@code radius} and {@code offset} fields (IntProvider 0..16) for subclass codecs. */
    protected static <P extends FoliagePlacer> Products.P2<RecordCodecBuilder.Mu<P>, IntProvider, IntProvider>
            foliagePlacerParts(RecordCodecBuilder.Instance<P> instance) {
        return instance.group(
                IntProvider.codec(0, 16).fieldOf("radius").forGetter(p -> p.radius),
                IntProvider.codec(0, 16).fieldOf("offset").forGetter(p -> p.offset));
    }

    protected abstract FoliagePlacerType<?> type();

    /** Samples the offset and places the foliage for one attachment. */
    public void createFoliage(LevelSimulatedReader level, FoliageSetter setter, RandomSource random,
                              TreeConfiguration config, int maxFreeTreeHeight, FoliageAttachment attachment,
                              int foliageHeight, int foliageRadius) {
        createFoliage(level, setter, random, config, maxFreeTreeHeight, attachment, foliageHeight, foliageRadius,
                offset.sample(random));
    }

    protected abstract void createFoliage(LevelSimulatedReader level, FoliageSetter setter, RandomSource random,
                                          TreeConfiguration config, int maxFreeTreeHeight,
                                          FoliageAttachment attachment, int foliageHeight, int foliageRadius,
                                          int offset);

    public abstract int foliageHeight(RandomSource random, int height, TreeConfiguration config);

    /** The sampled radius; {@code trunkHeight} is unused here. */
    public int foliageRadius(RandomSource random, int trunkHeight) {
        return radius.sample(random);
    }

    protected abstract boolean shouldSkipLocation(RandomSource random, int localX, int localY, int localZ,
                                                  int range, boolean large);

    /** Where foliage grows: the position, a radius adjustment, and whether the trunk is 2x2. */
    public record FoliageAttachment(BlockPos pos, int radiusOffset, boolean doubleTrunk) {
    }

    /** Receives each leaf block a foliage placer sets. */
    public interface FoliageSetter {
        void set(BlockPos pos, BlockState state);
    }
}
