// Stand-in for Minecraft's TreeGrower: only what isekai_api calls.
package net.minecraft.world.level.block.grower;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;

import java.util.Optional;

/**
 * What a sapling grows into: a name, the chance of the secondary choices, and the configured-feature keys
 * (mega tree, secondary mega tree, tree, secondary tree, tree with flowers/bees, secondary of that).
 * Growing itself needs the feature engine and is not done here, so only the name is kept.
 */
public final class TreeGrower {
    private final String name;

    public TreeGrower(String name, float secondaryChance,
            Optional<ResourceKey<ConfiguredFeature<?, ?>>> megaTree,
            Optional<ResourceKey<ConfiguredFeature<?, ?>>> secondaryMegaTree,
            Optional<ResourceKey<ConfiguredFeature<?, ?>>> tree,
            Optional<ResourceKey<ConfiguredFeature<?, ?>>> secondaryTree,
            Optional<ResourceKey<ConfiguredFeature<?, ?>>> flowers,
            Optional<ResourceKey<ConfiguredFeature<?, ?>>> secondaryFlowers) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "TreeGrower{" + name + "}";
    }
}
