package com.briveza.isekaiapi.placementmodifier;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderSet;
import net.minecraft.core.RegistryCodecs;
import net.minecraft.core.registries.Registries;
import net.minecraft.util.RandomSource;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.placement.PlacementContext;
import net.minecraft.world.level.levelgen.placement.PlacementModifier;
import net.minecraft.world.level.levelgen.placement.PlacementModifierType;
import net.minecraft.world.level.material.Fluid;

import org.jetbrains.annotations.ApiStatus;

/**
 * Keeps a placement position only where a fluid is near or far from the
 * column.
 *
 * <pre>{@code
 * placed_feature:
 *   placement:
 *     - type: isekai_api:fluid_edge
 *       fluid: minecraft:water
 *       max_distance: 6     # horizontal, Chebyshev
 *       mode: near          # keep where a fluid is near; far keeps dry ground
 * }</pre>
 *
 * <h3>Vertical range</h3>
 * The default checks only the position's own level. {@code vertical_range}
 * widens the test to a band around {@code y}:
 * <pre>{@code
 *   vertical_range:
 *     below: 6      # scan y - below .. y + above, never crossing the
 *     above: 12     # column's MOTION_BLOCKING surface
 * }</pre>
 * In a band, {@code near} keeps the column if the fluid floods <b>any</b>
 * level of it, and {@code far} keeps it only where the <b>whole</b> band is
 * dry.
 */
@ApiStatus.Internal
public class FluidEdgeModifier extends PlacementModifier {

    /**
     * {@code near} keeps the position where fluid is nearby;
     * {@code far} keeps it where fluid is not nearby (dry ground).
     */
    public enum Mode implements StringRepresentable {
        NEAR("near"),
        FAR("far");

        /**
         * Decodes and encodes by serialized name, so data files spell the mode "near" or "far".
         */
        public static final Codec<Mode> CODEC = StringRepresentable.fromEnum(Mode::values);

        private final String name;

        Mode(String name) {
            this.name = name;
        }

        @Override
        public String getSerializedName() {
            return name;
        }
    }

    /**
     * How far the scan reaches above and below {@code y}. Both zero (the
     * {@link #SINGLE} default) probes only the position's own level.
     */
    public record VerticalSpan(int below, int above) {
        public static final VerticalSpan SINGLE = new VerticalSpan(0, 0);

        /**
         * Each side is limited to 0..64 and defaults to 0, so a band spans at most 129 levels.
         */
        public static final Codec<VerticalSpan> CODEC = RecordCodecBuilder.create(
            instance -> instance.group(
                    Codec.intRange(0, 64).optionalFieldOf("below", 0)
                        .forGetter(VerticalSpan::below),
                    Codec.intRange(0, 64).optionalFieldOf("above", 0)
                        .forGetter(VerticalSpan::above)
            ).apply(instance, VerticalSpan::new)
        );

        /**
         * True selects the plain single-level scan, which reads no heightmap.
         */
        public boolean isSingleLevel() {
            return below == 0 && above == 0;
        }
    }

    /**
     * The default distance of 4 scans 9x9 = 81 columns. The cap of 16 scans 33x33 = 1089 columns
     * per level.
     */
    public static final MapCodec<FluidEdgeModifier> CODEC = RecordCodecBuilder.mapCodec(
        instance -> instance.group(
                RegistryCodecs.homogeneousList(Registries.FLUID)
                    .fieldOf("fluid").forGetter(m -> m.fluid),
                // The scan covers (2*distance+1)^2 columns, so the distance is bounded
                Codec.intRange(1, 16).optionalFieldOf("max_distance", 4)
                    .forGetter(m -> m.maxDistance),
                Mode.CODEC.optionalFieldOf("mode", Mode.NEAR)
                    .forGetter(m -> m.mode),
                VerticalSpan.CODEC.optionalFieldOf("vertical_range", VerticalSpan.SINGLE)
                    .forGetter(FluidEdgeModifier::verticalRange)
            ).apply(instance, FluidEdgeModifier::new)
    );

    private final HolderSet<Fluid> fluid;
    private final int maxDistance;
    private final Mode mode;
    private final VerticalSpan verticalRange;

    /** The single-level form. */
    public FluidEdgeModifier(HolderSet<Fluid> fluid, int maxDistance, Mode mode) {
        this(fluid, maxDistance, mode, VerticalSpan.SINGLE);
    }

    public FluidEdgeModifier(HolderSet<Fluid> fluid, int maxDistance, Mode mode, VerticalSpan verticalRange) {
        this.fluid = fluid;
        this.maxDistance = maxDistance;
        this.mode = mode;
        this.verticalRange = verticalRange;
    }

    /** The scan's vertical reach around the position's {@code y}. */
    public VerticalSpan verticalRange() {
        return verticalRange;
    }

    @Override
    public Stream<BlockPos> getPositions(PlacementContext ctx, RandomSource random, BlockPos pos) {
        WorldGenLevel level = ctx.getLevel();
        // The band is clamped to buildable cells, and maxY is the top buildable cell. For example,
        // y=70 with below 6 and above 12 scans 64..82.
        int minY = Math.max(
            ctx.getMinBuildHeight(),
            pos.getY() - verticalRange.below()
        );
        int maxY = Math.min(
            level.getMaxBuildHeight() - 1,
            pos.getY() + verticalRange.above()
        );

        // When clamping empties the band, hasFluid is false, so NEAR drops the position and FAR
        // keeps it.
        boolean hasFluid = minY <= maxY && (verticalRange.isSingleLevel()
            ? anyAtLevel(level, pos, pos.getY())
            : anyInBand(ctx, level, pos, minY, maxY));

        // NEAR keeps the position exactly when fluid was found; FAR keeps it exactly when none
        // was.
        boolean keep = (mode == Mode.NEAR) == hasFluid;

        return keep ? Stream.of(pos) : Stream.empty();
    }

    /**
     * Unlike the band scan, this has no surface cap: a matching fluid at y counts even under the
     * column's MOTION_BLOCKING surface.
     */
    private boolean anyAtLevel(WorldGenLevel level, BlockPos pos, int y) {
        BlockPos.MutableBlockPos cell = new BlockPos.MutableBlockPos();

        for (int dx = -maxDistance; dx <= maxDistance; dx++) {
            for (int dz = -maxDistance; dz <= maxDistance; dz++) {
                cell.set(pos.getX() + dx, y, pos.getZ() + dz);

                // The test is membership in the holder set. An empty set never matches, so NEAR
                // drops every position and FAR keeps every one.
                if (level.getFluidState(cell).is(fluid)) {
                    return true;
                }
            }
        }

        return false;
    }

    private boolean anyInBand(PlacementContext ctx, WorldGenLevel level, BlockPos pos, int minY, int maxY) {
        BlockPos.MutableBlockPos cell = new BlockPos.MutableBlockPos();

        for (int dx = -maxDistance; dx <= maxDistance; dx++) {
            int x = pos.getX() + dx;

            for (int dz = -maxDistance; dz <= maxDistance; dz++) {
                int z = pos.getZ() + dz;
                // The heightmap gives the cell above the column's highest motion-blocking cell.
                // surface - 1 is therefore that cell, and the scan never goes above it.
                int surface = ctx.getHeight(Heightmap.Types.MOTION_BLOCKING, x, z);
                int top = Math.min(maxY, surface - 1);

                // When top is below minY, this column is skipped. Otherwise the scan walks down
                // and stops at the first match.
                for (int y = top; y >= minY; y--) {
                    cell.set(x, y, z);

                    if (level.getFluidState(cell).is(fluid)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    @Override
    public PlacementModifierType<?> type() {
        return IsekaiPlacementModifiers.FLUID_EDGE.get();
    }
}
