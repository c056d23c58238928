/*
 * Placement filter that passes a position through unchanged only when the level doing the placing
 * is the configured dimension, and otherwise yields nothing. The codec reads and writes a single
 * "dimension" key.
 */
package com.briveza.isekaiapi.placementmodifier;

import com.mojang.serialization.MapCodec;

import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.placement.PlacementContext;
import net.minecraft.world.level.levelgen.placement.PlacementModifier;
import net.minecraft.world.level.levelgen.placement.PlacementModifierType;

import org.jetbrains.annotations.ApiStatus;

/**
 * Drops a position unless the placing level is the configured dimension.
 */
@ApiStatus.Internal
public class DimensionGuardPlacementModifier extends PlacementModifier {

    /**
     * Maps the decoded dimension key straight into the constructor, and uses the accessor when
     * encoding.
     */
    public static final MapCodec<DimensionGuardPlacementModifier> CODEC =
            ResourceKey.codec(Registries.DIMENSION)
                    .fieldOf("dimension")
                    .xmap(DimensionGuardPlacementModifier::new, DimensionGuardPlacementModifier::dimension);

    private final ResourceKey<Level> dimension;

    public DimensionGuardPlacementModifier(ResourceKey<Level> dimension) {
        this.dimension = dimension;
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    @Override
    public Stream<BlockPos> getPositions(PlacementContext ctx, RandomSource rand, BlockPos pos) {
        // Fail closed: without a server level the dimension cannot be confirmed.
        ServerLevel serverLevel = ctx.getLevel().getLevel();
        // The null check comes first, so the key comparison runs only against a real server level.
        // Any other dimension yields an empty stream.
        if (serverLevel != null && dimension.equals(serverLevel.dimension())) {
            return Stream.of(pos);
        }
        return Stream.empty();
    }

    @Override
    public PlacementModifierType<?> type() {
        // The type object is fetched from its deferred registration on each call.
        return IsekaiPlacementModifiers.DIMENSION_GUARD.get();
    }
}
