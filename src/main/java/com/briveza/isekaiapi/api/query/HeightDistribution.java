/*
 * Maps the two height provider type ids it knows to enum constants, each keeping its id for
 * reverse lookup.
 */
package com.briveza.isekaiapi.api.query;

import java.util.Arrays;
import java.util.Optional;

/** How a placed feature's heights are spread over its {@link VerticalRange}. */
public enum HeightDistribution {
    UNIFORM("minecraft:uniform"),
    TRAPEZOID("minecraft:trapezoid");

    private final String providerType;

    HeightDistribution(String providerType) {
        this.providerType = providerType;
    }

    /** The distribution of a height provider type id; empty for a type that is neither uniform nor trapezoid. */
    public static Optional<HeightDistribution> ofProviderType(String type) {
        // Compares exact strings, so an id without its namespace, such as "uniform", finds
        // nothing.
        return Arrays.stream(values()).filter(d -> d.providerType.equals(type)).findFirst();
    }
}
