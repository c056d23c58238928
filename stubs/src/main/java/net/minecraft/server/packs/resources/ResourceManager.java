// Stand-in for Minecraft's ResourceManager: only what isekai_api calls.
package net.minecraft.server.packs.resources;

import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackResources;

/** Reads one half (data or assets) of a stack of packs; a later pack overrides an earlier one. */
public interface ResourceManager {

    /** The file of the topmost pack that has it. */
    Optional<Resource> getResource(ResourceLocation id);

    /**
     * Every file under {@code <namespace>/<path>/} of every namespace whose id passes the filter, the topmost pack
     * winning; ids carry the full path, e.g. {@code minecraft:worldgen/biome/plains.json}.
     */
    Map<ResourceLocation, Resource> listResources(String path, Predicate<ResourceLocation> filter);

    /** The packs, bottom first. */
    Stream<PackResources> listPacks();
}
