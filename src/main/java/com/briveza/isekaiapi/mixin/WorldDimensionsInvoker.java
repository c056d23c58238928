/*
 * Gives other code a static entry point into vanilla's stability check; Mixin rewrites the body at
 * load time so each call reaches the vanilla method.
 */
package com.briveza.isekaiapi.mixin;

import com.mojang.serialization.Lifecycle;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.levelgen.WorldDimensions;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/**
 * Calls the static {@code WorldDimensions.checkStability(ResourceKey, LevelStem)}
 * used to compute an entry's {@link Lifecycle}.
 */
@Mixin(WorldDimensions.class)
public interface WorldDimensionsInvoker {

    @Invoker("checkStability")
    static Lifecycle isekai$checkStability(ResourceKey<LevelStem> key, LevelStem stem) {
        // Reached only if the invoker was not applied, since Mixin replaces this body.
        throw new AssertionError("mixin invoker not applied");
    }
}
