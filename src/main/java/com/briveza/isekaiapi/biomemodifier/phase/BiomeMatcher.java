/*
 * A single static test: a biome matches a descriptor when its key is listed in applies_to or it
 * belongs to any listed tag.
 */
package com.briveza.isekaiapi.biomemodifier.phase;

import com.briveza.isekaiapi.api.remap.WorldshapeDescriptor;

import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;

import org.jetbrains.annotations.ApiStatus;

/** Whether a biome is one a descriptor's {@code applies_to} names, by id or by tag. */
@ApiStatus.Internal
public final class BiomeMatcher {

    private BiomeMatcher() {}

    public static boolean matches(WorldshapeDescriptor descriptor, Holder.Reference<Biome> biome) {
        WorldshapeDescriptor.AppliesTo targets = descriptor.appliesTo();
        // The id check runs first; an applies_to with no keys and no tags matches no biome.
        return targets.keys().contains(biome.key()) || targets.tags().stream().anyMatch(biome::is);
    }
}
