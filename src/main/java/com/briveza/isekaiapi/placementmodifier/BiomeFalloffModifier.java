/*
 * Placement filter that keeps a candidate position only if a target biome lies near it. For each
 * candidate it draws a search radius from full_distance, max_distance and exponent. It then runs
 * the spiral column search around the position, testing whether the biome at each probe's quart
 * cell is in the target set. Biome lookups go through the calling thread's memo table, which is
 * reset whenever the biome source or climate sampler instance changes. The codec enforces each
 * field's range and that full_distance does not exceed max_distance.
 */
package com.briveza.isekaiapi.placementmodifier;

import com.briveza.isekaiapi.IsekaiApi;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderSet;
import net.minecraft.core.RegistryCodecs;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.levelgen.placement.PlacementContext;
import net.minecraft.world.level.levelgen.placement.PlacementModifier;
import net.minecraft.world.level.levelgen.placement.PlacementModifierType;

import org.jetbrains.annotations.ApiStatus;

/**
 * Keeps a position only if one of the target biomes lies within a randomly drawn search
 * radius between {@code full_distance} and {@code max_distance}; the radius distribution is
 * shaped by {@code exponent}.
 */
@ApiStatus.Internal
public class BiomeFalloffModifier extends PlacementModifier {

    /** Accepted horizontal search steps. */
    public static final Codec<Integer> STEP_CODEC = Codec.INT.validate(v ->
            v == 4 || v == 8 || v == 16
                    ? DataResult.success(v)
                    : DataResult.error(() -> "step must be 4, 8 or 16, got " + v));

    /**
     * Blocks to probe below and above the origin, each 0 to 64. The search steps through this span
     * every 4 blocks.
     */
    public record VerticalSpan(int below, int above) {
        public static final VerticalSpan NONE = new VerticalSpan(0, 0);
        public static final Codec<VerticalSpan> CODEC = RecordCodecBuilder.create((i) -> i.group(
                Codec.intRange(0, 64).optionalFieldOf("below", 0).forGetter(VerticalSpan::below),
                Codec.intRange(0, 64).optionalFieldOf("above", 0).forGetter(VerticalSpan::above)
        ).apply(i, VerticalSpan::new));

        /**
         * When both sides are 0, only the origin Y of each column is probed.
         */
        public boolean isSingleLevel() {
            return below == 0 && above == 0;
        }
    }

    /**
     * Field ranges: max_distance 4 to 128, full_distance 0 to 128 (default 0), exponent 0.25 to 8
     * (default 1), step 4, 8 or 16 (default 4).
     */
    private static final MapCodec<BiomeFalloffModifier> BASE = RecordCodecBuilder.mapCodec((i) -> i.group(
            RegistryCodecs.homogeneousList(Registries.BIOME).fieldOf("biome").forGetter((m) -> m.biomes),
            Codec.intRange(4, 128).fieldOf("max_distance").forGetter((m) -> m.maxDistance),
            Codec.intRange(0, 128).optionalFieldOf("full_distance", 0).forGetter((m) -> m.fullDistance),
            Codec.floatRange(0.25F, 8.0F).optionalFieldOf("exponent", 1.0F).forGetter((m) -> m.exponent),
            VerticalSpan.CODEC.optionalFieldOf("vertical_range", VerticalSpan.NONE).forGetter((m) -> m.verticalRange),
            STEP_CODEC.optionalFieldOf("step", 4).forGetter((m) -> m.step)
    ).apply(i, BiomeFalloffModifier::new));

    /**
     * Adds the cross-field rule the per-field ranges cannot express. For example, full_distance 32
     * with max_distance 16 fails to decode.
     */
    public static final MapCodec<BiomeFalloffModifier> CODEC = BASE.validate(BiomeFalloffModifier::check);

    private final HolderSet<Biome> biomes;
    private final int maxDistance;
    private final int fullDistance;
    private final float exponent;
    private final VerticalSpan verticalRange;
    private final int step;

    public BiomeFalloffModifier(HolderSet<Biome> biomes, int maxDistance, int fullDistance,
                                float exponent, VerticalSpan verticalRange, int step) {
        this.biomes = biomes;
        this.maxDistance = maxDistance;
        this.fullDistance = fullDistance;
        this.exponent = exponent;
        this.verticalRange = verticalRange;
        this.step = step;
    }

    private static DataResult<BiomeFalloffModifier> check(BiomeFalloffModifier m) {
        if (m.fullDistance > m.maxDistance) {
            return DataResult.error(() -> "full_distance (" + m.fullDistance
                    + ") must not exceed max_distance (" + m.maxDistance + ")");
        }
        return DataResult.success(m);
    }

    public HolderSet<Biome> biomes() {
        return biomes;
    }

    public int maxDistance() {
        return maxDistance;
    }

    public int fullDistance() {
        return fullDistance;
    }

    public float exponent() {
        return exponent;
    }

    public VerticalSpan verticalRange() {
        return verticalRange;
    }

    public int step() {
        return step;
    }

    @Override
    public Stream<BlockPos> getPositions(PlacementContext ctx, RandomSource rand, BlockPos pos) {
        // With full 8, max 40, exponent 1 and u 0.75: spread = 1 − 0.75 = 0.25, so radius = 8 + 32
        // × 0.25 = 16. With exponent 2, u^0.5 ≈ 0.866, giving radius ≈ 12.3, so larger exponents
        // pull radii toward full_distance.
        double radius = BiomeFalloffSearch.radius(rand.nextDouble(), fullDistance, maxDistance, exponent);

        WorldGenLevel level = ctx.getLevel();
        ServerLevel serverLevel = level.getLevel();
        BiomeSource source = ctx.generator().getBiomeSource();
        // The source and sampler instances fetched here are what the memo table compares by
        // identity to decide when to reset.
        Climate.Sampler sampler = serverLevel.getChunkSource().randomState().sampler();
        BiomeCellSamples samples = BiomeCellSamples.current();
        try {
            // Block coordinates become quart cells through an arithmetic shift by 2, which floors:
            // x = 5 gives cell 1, and x = −1 gives cell −1.
            BiomeFalloffSearch.Result result = BiomeFalloffSearch.search(
                    pos.getX(), pos.getY(), pos.getZ(), radius, step,
                    verticalRange.below(), verticalRange.above(),
                    (x, y, z) -> biomes.contains(samples.at(source, sampler, x >> 2, y >> 2, z >> 2)));
            // On a hit the original position passes through unchanged; it is never moved toward
            // the biome that was found.
            return result.found() ? Stream.of(pos) : Stream.empty();
        } catch (RuntimeException e) {
            // A failing biome lookup skips this position instead of propagating.
            IsekaiApi.LOGGER.debug(
                    "[Isekai] biome_falloff could not read the biome source; skipping this position: {}",
                    e.getMessage());
            // Only RuntimeExceptions are caught, and they are logged at debug level, so a failing
            // source silently yields no placements.
            return Stream.empty();
        }
    }

    @Override
    public PlacementModifierType<?> type() {
        // The type object is fetched from its deferred registration on each call.
        return IsekaiPlacementModifiers.BIOME_FALLOFF.get();
    }
}
