package com.briveza.isekaiapi.mixin;

import com.briveza.isekaiapi.impl.IsekaiDimensionStability;
import com.mojang.serialization.Lifecycle;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.levelgen.WorldDimensions;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Vouches for Isekai dimension replacements in {@code WorldDimensions.checkStability}.
 *
 * <p>When {@link IsekaiDimensionStability#isVouchedReplacement} accepts the key and stem, the
 * original method is cancelled and {@link Lifecycle#stable()} is returned. Every other key falls
 * through to vanilla unchanged.
 */
@Mixin(WorldDimensions.class)
public abstract class WorldDimensionsStabilityMixin {

    /**
     * Injecting at HEAD lets a vouched replacement skip the vanilla stability check entirely.
     */
    @Inject(
            method = "checkStability",
            at = @At("HEAD"),
            cancellable = true
    )
    private static void isekai$vouchForIsekaiDimensions(
            ResourceKey<LevelStem> key,
            LevelStem stem,
            CallbackInfoReturnable<Lifecycle> cir
    ) {
        // When the key is not vouched, nothing is set and vanilla computes the lifecycle as usual.
        if (IsekaiDimensionStability.isVouchedReplacement(key, stem)) {
            cir.setReturnValue(Lifecycle.stable());
        }
    }
}
