/*
 * A column bounds check read from data. CODEC fills any missing bound with the int extreme, so an
 * omitted side never excludes a position. test compares X and Z inclusively and ignores Y.
 */
package com.briveza.isekaiapi.api.predicate;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.BlockPos;

/**
 * A test on a placement position's column: its X lies in [min_x, max_x] and its Z in [min_z, max_z], each bound
 * optional. A guarded feature's predicate runs before the feature's own placement, on its chunk's corner column.
 */
public record SpatialPredicate(int minX, int maxX, int minZ, int maxZ) {

    /**
     * With these defaults an empty object accepts every column; e.g. giving only min_x 0 keeps
     * columns whose X is 0 or more, at any Z.
     */
    public static final Codec<SpatialPredicate> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.INT.optionalFieldOf("min_x", Integer.MIN_VALUE).forGetter(SpatialPredicate::minX),
            Codec.INT.optionalFieldOf("max_x", Integer.MAX_VALUE).forGetter(SpatialPredicate::maxX),
            Codec.INT.optionalFieldOf("min_z", Integer.MIN_VALUE).forGetter(SpatialPredicate::minZ),
            Codec.INT.optionalFieldOf("max_z", Integer.MAX_VALUE).forGetter(SpatialPredicate::maxZ)
    ).apply(i, SpatialPredicate::new));

    public boolean test(BlockPos pos) {
        return pos.getX() >= minX && pos.getX() <= maxX && pos.getZ() >= minZ && pos.getZ() <= maxZ;
    }
}
