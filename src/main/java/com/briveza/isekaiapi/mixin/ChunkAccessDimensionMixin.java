/*
 * Runs at the end of every ChunkAccess constructor and, when the height accessor passed in is a
 * Level, pairs the new chunk with that level's dimension key in ChunkDimensionIndex. The structure
 * exclusion mixin reads this pairing back per chunk.
 */
package com.briveza.isekaiapi.mixin;

import com.briveza.isekaiapi.impl.ChunkDimensionIndex;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.LevelChunkSection;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Records in {@link ChunkDimensionIndex} the dimension of each chunk made for a level. */
@Mixin(ChunkAccess.class)
public abstract class ChunkAccessDimensionMixin {

    /**
     * RETURN means the chunk is fully constructed before it is recorded as a key.
     */
    @Inject(method = "<init>", at = @At("RETURN"))
    private void isekai$rememberDimension(ChunkPos pos, LevelHeightAccessor height, LevelChunkSection[] sections, CallbackInfo ci) {
        // Other height accessors record nothing. The cast through Object is the usual Mixin idiom,
        // since the mixin class is not a ChunkAccess subtype at compile time.
        if (height instanceof Level level) ChunkDimensionIndex.remember((ChunkAccess) (Object) this, level.dimension());
    }
}
