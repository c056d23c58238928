/*
 * A placement modifier that only filters. For each incoming position, it yields that position
 * alone when the SpatialPredicate accepts it and nothing otherwise, so positions are never moved
 * or multiplied. The codec keeps the predicate under the field name predicate, and type() points
 * back at the registered SPATIAL_PREDICATE entry.
 */
package com.briveza.isekaiapi.placementmodifier;

import com.briveza.isekaiapi.api.predicate.SpatialPredicate;
import com.mojang.serialization.MapCodec;

import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.placement.PlacementContext;
import net.minecraft.world.level.levelgen.placement.PlacementModifier;
import net.minecraft.world.level.levelgen.placement.PlacementModifierType;

import org.jetbrains.annotations.ApiStatus;

/** Keeps a position only where the worldshape's {@link SpatialPredicate} accepts it. */
@ApiStatus.Internal
public class SpatialPredicatePlacementModifier extends PlacementModifier {

    /**
     * xmap works both ways: decoding wraps the parsed predicate in a new modifier, and encoding
     * reads it back out of the field.
     */
    public static final MapCodec<SpatialPredicatePlacementModifier> CODEC =
            SpatialPredicate.CODEC.fieldOf("predicate").xmap(SpatialPredicatePlacementModifier::new, m -> m.predicate);

    private final SpatialPredicate predicate;

    public SpatialPredicatePlacementModifier(SpatialPredicate predicate) {
        this.predicate = predicate;
    }

    @Override
    public Stream<BlockPos> getPositions(PlacementContext context, RandomSource random, BlockPos pos) {
        // The context and random source are not consulted, so the decision rests only on the
        // predicate and the position.
        return predicate.test(pos) ? Stream.of(pos) : Stream.empty();
    }

    @Override
    public PlacementModifierType<?> type() {
        return IsekaiPlacementModifiers.SPATIAL_PREDICATE.get();
    }
}
