// Stand-in for Minecraft's FeatureFlags: only what isekai_api calls.
package net.minecraft.world.flag;

import net.minecraft.resources.ResourceLocation;

/** The feature flags; here just the vanilla one. */
public final class FeatureFlags {
    public static final FeatureFlagRegistry REGISTRY = new FeatureFlagRegistry(ResourceLocation.withDefaultNamespace("vanilla"));

    private FeatureFlags() {
    }
}
