package com.briveza.isekaiapi.mixin;

import com.briveza.isekaiapi.impl.DimensionFeatureScope;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraft.world.level.levelgen.placement.PlacementContext;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Vetoes placed features at the start of
 * {@link PlacedFeature#placeWithContext(PlacementContext, RandomSource, BlockPos)}: when
 * {@link DimensionFeatureScope} says the feature should be dropped for the level's dimension and the
 * biome at the position, placement is cancelled and reports {@code false}.
 *
 * <p>No registered biome or feature is mutated.
 */
@Mixin(PlacedFeature.class)
public abstract class PlacedFeatureScopeMixin {

    @Inject(method = "placeWithContext", at = @At("HEAD"), cancellable = true)
    private void isekai$vetoPlacedFeature(
            PlacementContext context,
            RandomSource random,
            BlockPos pos,
            CallbackInfoReturnable<Boolean> cir) {
        // When no drop rules exist, placement proceeds without the biome lookup.
        if (!DimensionFeatureScope.hasAnyDrop()) return;
        WorldGenLevel level = context.getLevel();
        ResourceKey<Level> dimension = level.getLevel().dimension();
        // The biome is read at the feature's own position, so neighbouring biomes in one chunk can
        // get different outcomes.
        Holder<Biome> biome = level.getBiome(pos);
        if (DimensionFeatureScope.shouldDrop(dimension, biome, (PlacedFeature) (Object) this)) {
            // Returning false reports that nothing was placed, and the original placement body
            // never runs.
            cir.setReturnValue(false);
        }
    }
}
