package com.briveza.isekaiapi.api.remap;

/** A descriptor that holds for one Y band of its dimension, [minY, maxY). */
public record LayeredDescriptor(WorldshapeDescriptor descriptor, int minY, int maxY) {
}
