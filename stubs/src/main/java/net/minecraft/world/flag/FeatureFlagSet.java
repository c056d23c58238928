// Stand-in for Minecraft's FeatureFlagSet: only what isekai_api calls.
package net.minecraft.world.flag;

import net.minecraft.resources.ResourceLocation;

import java.util.Set;

/** A set of feature flags, by name. */
public record FeatureFlagSet(Set<ResourceLocation> flags) {
}
