// Stand-in for Minecraft's FeatureFlagRegistry: only what isekai_api calls.
package net.minecraft.world.flag;

import net.minecraft.resources.ResourceLocation;

import java.util.Set;

/** A fixed set of named feature flags. */
public final class FeatureFlagRegistry {
    private final FeatureFlagSet all;

    public FeatureFlagRegistry(ResourceLocation... flags) {
        this.all = new FeatureFlagSet(Set.of(flags));
    }

    public FeatureFlagSet allFlags() {
        return all;
    }
}
