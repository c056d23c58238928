package com.briveza.isekaiapi.api.query;

import java.util.Optional;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

/** A placed feature and the heights its height placement gives, when it has one. */
public record PlacedFeatureInfo(ResourceKey<PlacedFeature> key, Optional<VerticalRange> verticalRange) {
}
