package com.briveza.isekaiapi.api.query;

/** How a placed feature's heights are spread over its {@link VerticalRange}. */
public enum HeightDistribution {
    UNIFORM,
    TRAPEZOID
}
