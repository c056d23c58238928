package com.briveza.isekaiapi.api.remap;

import java.util.List;
import java.util.Optional;
import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

/** The worldshape declarations in force on the running server. */
public interface IsekaiRemap {

    /** Every dimension with an active declaration. */
    Set<ResourceKey<Level>> getDeclaredDimensions();

    /** The declaration in force for a dimension: its scope names the dimension and accepts its type. */
    Optional<WorldshapeDescriptor> getActiveDescriptor(ResourceKey<Level> dimension);

    /** The active declaration's layers; empty when it has none. */
    List<LayeredDescriptor> getActiveLayers(ResourceKey<Level> dimension);
}
