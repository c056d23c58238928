package com.briveza.isekaiapi.api.query;

/** A band of block heights; both bounds are inclusive. */
public record VerticalRange(int minY, int maxY, HeightDistribution distribution) {
}
