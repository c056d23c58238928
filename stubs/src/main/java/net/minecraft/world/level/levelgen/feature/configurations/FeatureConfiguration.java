// Stand-in for Minecraft's FeatureConfiguration: only what isekai_api calls.
package net.minecraft.world.level.levelgen.feature.configurations;

/** Marker for a feature's configuration. */
public interface FeatureConfiguration {
}
