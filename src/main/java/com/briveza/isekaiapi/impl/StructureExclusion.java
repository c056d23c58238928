package com.briveza.isekaiapi.impl;

import com.briveza.isekaiapi.api.Isekai;
import com.briveza.isekaiapi.api.remap.IsekaiRemap;
import com.briveza.isekaiapi.api.remap.LayeredDescriptor;
import com.briveza.isekaiapi.api.remap.WorldshapeDescriptor;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.Structure;

import org.jetbrains.annotations.ApiStatus;

/**
 * The "the active descriptor excludes this structure" question, asked in one place.
 */
@ApiStatus.Internal
public final class StructureExclusion {

    private StructureExclusion() {}

    /** Does one descriptor strip {@code structure}? */
    public static boolean excludes(WorldshapeDescriptor descriptor, ResourceKey<Structure> structure) {
        // `descriptor` must be non-null. A null structure is never excluded.
        return structure != null && descriptor.exclusions().structures().contains(structure);
    }

    /** Does any layer strip {@code structure}? */
    public static boolean excludesAny(List<LayeredDescriptor> layers, ResourceKey<Structure> structure) {
        // An empty layer list excludes nothing.
        if (structure == null) return false;
        for (LayeredDescriptor layer : layers) {
            if (excludes(layer.descriptor(), structure)) return true;
        }
        return false;
    }

    /**
     * Whether the active layers of {@code dimension}, or its active descriptor when it has no
     * layers, exclude {@code structure}; a {@code null} structure is never excluded.
     */
    public static boolean isExcluded(ResourceKey<Level> dimension, ResourceKey<Structure> structure) {
        if (structure == null) return false;
        IsekaiRemap remap = Isekai.remap();
        List<LayeredDescriptor> layers = remap.getActiveLayers(dimension);
        // When a dimension has layers, only they are consulted. The active descriptor is then
        // ignored, even if it would exclude the structure.
        if (!layers.isEmpty()) return excludesAny(layers, structure);
        // A dimension with neither layers nor an active descriptor excludes nothing.
        return remap.getActiveDescriptor(dimension)
                .map(d -> excludes(d, structure))
                .orElse(false);
    }

    /** The {@code ResourceKey} a {@code Holder<Structure>} carries, or {@code null} if unregistered. */
    public static ResourceKey<Structure> keyOf(Holder<Structure> structure) {
        // A holder without a key yields null, which isExcluded treats as not excluded.
        return structure.unwrapKey().orElse(null);
    }
}
