/*
 * Stops a structure from starting in a chunk whose dimension excludes it. At the head of
 * ChunkGenerator.tryGenerateStructure, it looks up the chunk's dimension in ChunkDimensionIndex,
 * which the chunk constructor mixin fills. It then asks StructureExclusion whether the selected
 * structure's key is excluded there. On a match, the method returns false without running its own
 * body.
 */
package com.briveza.isekaiapi.mixin;

import com.briveza.isekaiapi.impl.ChunkDimensionIndex;
import com.briveza.isekaiapi.impl.StructureExclusion;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** A structure the chunk's dimension excludes ({@link StructureExclusion}) does not start there. */
@Mixin(ChunkGenerator.class)
public abstract class ChunkGeneratorStructureMixin {

    /**
     * HEAD together with cancellable lets the whole attempt be skipped, not just its outcome.
     */
    @Inject(method = "tryGenerateStructure", at = @At("HEAD"), cancellable = true)
    private void isekai$excludeStructure(StructureSet.StructureSelectionEntry entry, RegistryAccess registryAccess,
            ChunkGeneratorStructureState state, ChunkAccess chunk, StructureTemplateManager templateManager,
            CallbackInfoReturnable<Boolean> cir) {
        // Null when nothing was recorded for this chunk, for example one built without a Level as
        // its height accessor. Such chunks are never filtered.
        ResourceKey<Level> dimension = ChunkDimensionIndex.dimensionOf(chunk);
        if (dimension != null && StructureExclusion.isExcluded(dimension, StructureExclusion.keyOf(entry.structure()))) {
            // Setting a return value cancels the method. false is the result the caller sees, as
            // for an attempt that placed nothing.
            cir.setReturnValue(false);
        }
    }
}
