package com.briveza.isekaiapi.api.query;

import com.briveza.isekaiapi.api.remap.LayeredDescriptor;
import com.briveza.isekaiapi.api.remap.WorldshapeDescriptor;

import java.util.List;
import java.util.Optional;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

/** The worldshape in force for a dimension: its active declaration and that declaration's layers. */
public record WorldshapeSnapshot(
        ResourceKey<Level> dimension,
        Optional<WorldshapeDescriptor> descriptor,
        List<LayeredDescriptor> layers
) {
}
