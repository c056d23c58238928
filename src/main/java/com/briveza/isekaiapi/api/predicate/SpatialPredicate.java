package com.briveza.isekaiapi.api.predicate;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.BlockPos;

/** A test on a placement position: its Y lies in [min_y, max_y]. */
public record SpatialPredicate(int minY, int maxY) {

    public static final Codec<SpatialPredicate> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.INT.optionalFieldOf("min_y", Integer.MIN_VALUE).forGetter(SpatialPredicate::minY),
            Codec.INT.optionalFieldOf("max_y", Integer.MAX_VALUE).forGetter(SpatialPredicate::maxY)
    ).apply(i, SpatialPredicate::new));

    public boolean test(BlockPos pos) {
        return pos.getY() >= minY && pos.getY() <= maxY;
    }
}
