/*
 * Immutable snapshot of a dimension's build envelope and traits; the helpers derive the inclusive
 * top Y and a vertical range from minY and height, with UNKNOWN_SEA_LEVEL standing in when
 * seaLevel is not known.
 */
package com.briveza.isekaiapi.api.query;

import java.util.Optional;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.material.Fluid;

public record DimensionProfile (
        ResourceKey<Level> dimension,
        ResourceKey<DimensionType> dimensionType,
        int minY,
        int height,
        int logicalHeight,
        boolean hasCeiling,
        boolean hasSkylight,
        boolean ultrawarm,
        boolean natural,
        double coordinateScale,
        float ambientLight,
        boolean bedWorks,
        boolean respawnAnchorWorks,
        boolean piglinSafe,
        boolean hasRaids,
        int seaLevel,
        Optional<Block> defaultBlock,
        Optional<Fluid> defaultFluid
) {
    /** Marker value for a sea level that is not known. */
    public static final int UNKNOWN_SEA_LEVEL = Integer.MIN_VALUE;

    /**
     * The top Y is inclusive, so one is subtracted: minY -64 with height 384 gives -64 + 384 - 1 =
     * 319.
     */
    public int maxY() {
        return minY + height - 1;
    }

    /**
     * Spans the whole build envelope from minY to maxY() with a uniform distribution.
     */
    public VerticalRange buildRange() {
        return new VerticalRange(minY, maxY(), HeightDistribution.UNIFORM);
    }

    /** Whether the build envelope matches the vanilla overworld (min Y -64, height 384). */
    public boolean hasOverworldBounds() {
        // Both values must match exactly; an envelope of minY -64 and height 320 returns false.
        return minY == -64 && height == 384;
    }
}
