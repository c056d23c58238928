/*
 * Lets code cast a ModifiableBiomeInfo to this interface to replace its stored modified biome
 * info.
 */
package com.briveza.isekaiapi.mixin;

import net.neoforged.neoforge.common.world.ModifiableBiomeInfo;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Write access to {@link ModifiableBiomeInfo}'s {@code modifiedBiomeInfo} field.
 */
@Mixin(ModifiableBiomeInfo.class)
public interface ModifiableBiomeInfoAccessor {

    /**
     * One parameter and a void return make Mixin generate a setter.
     */
    @Accessor("modifiedBiomeInfo")
    void isekai$setModifiedBiomeInfo(ModifiableBiomeInfo.BiomeInfo info);
}
