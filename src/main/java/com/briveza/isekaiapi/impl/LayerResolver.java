/*
 * Builds a uniform VerticalRange from a layer's minY and maxY and drops every other setting of the
 * layer. Both values are passed as given, with no check of their order.
 */
package com.briveza.isekaiapi.impl;

import com.briveza.isekaiapi.api.query.HeightDistribution;
import com.briveza.isekaiapi.api.query.VerticalRange;
import com.briveza.isekaiapi.api.remap.LayeredDescriptor;

import org.jetbrains.annotations.ApiStatus;

/** Reads a layer's place in its dimension. */
@ApiStatus.Internal
public final class LayerResolver {

    private LayerResolver() {}

    /** The layer's Y band alone, [minY, maxY). */
    public static VerticalRange yOnlyRange(LayeredDescriptor layer) {
        return new VerticalRange(layer.minY(), layer.maxY(), HeightDistribution.UNIFORM);
    }
}
