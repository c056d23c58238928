// Stand-in for Minecraft's TreeGrower: only what isekai_api calls.
package net.minecraft.world.level.block.grower;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;

import java.util.Optional;

/**
 * What a sapling grows into: a name, the chance of the secondary choices, and the configured-feature keys
 * (mega tree, secondary mega tree, tree, secondary tree, tree with flowers/bees, secondary of that).
 * Growing itself needs the feature engine and is not done here.
 */
public final class TreeGrower {
    private final String name;
    private final float secondaryChance;
    private final Optional<ResourceKey<ConfiguredFeature<?, ?>>> megaTree;
    private final Optional<ResourceKey<ConfiguredFeature<?, ?>>> secondaryMegaTree;
    private final Optional<ResourceKey<ConfiguredFeature<?, ?>>> tree;
    private final Optional<ResourceKey<ConfiguredFeature<?, ?>>> secondaryTree;
    private final Optional<ResourceKey<ConfiguredFeature<?, ?>>> flowers;
    private final Optional<ResourceKey<ConfiguredFeature<?, ?>>> secondaryFlowers;

    public TreeGrower(String name, float secondaryChance,
            Optional<ResourceKey<ConfiguredFeature<?, ?>>> megaTree,
            Optional<ResourceKey<ConfiguredFeature<?, ?>>> secondaryMegaTree,
            Optional<ResourceKey<ConfiguredFeature<?, ?>>> tree,
            Optional<ResourceKey<ConfiguredFeature<?, ?>>> secondaryTree,
            Optional<ResourceKey<ConfiguredFeature<?, ?>>> flowers,
            Optional<ResourceKey<ConfiguredFeature<?, ?>>> secondaryFlowers) {
        this.name = name;
        this.secondaryChance = secondaryChance;
        this.megaTree = megaTree;
        this.secondaryMegaTree = secondaryMegaTree;
        this.tree = tree;
        this.secondaryTree = secondaryTree;
        this.flowers = flowers;
        this.secondaryFlowers = secondaryFlowers;
    }

    public String name() {
        return name;
    }

    public float secondaryChance() {
        return secondaryChance;
    }

    public Optional<ResourceKey<ConfiguredFeature<?, ?>>> megaTree() {
        return megaTree;
    }

    public Optional<ResourceKey<ConfiguredFeature<?, ?>>> secondaryMegaTree() {
        return secondaryMegaTree;
    }

    public Optional<ResourceKey<ConfiguredFeature<?, ?>>> tree() {
        return tree;
    }

    public Optional<ResourceKey<ConfiguredFeature<?, ?>>> secondaryTree() {
        return secondaryTree;
    }

    public Optional<ResourceKey<ConfiguredFeature<?, ?>>> flowers() {
        return flowers;
    }

    public Optional<ResourceKey<ConfiguredFeature<?, ?>>> secondaryFlowers() {
        return secondaryFlowers;
    }

    @Override
    public String toString() {
        return "TreeGrower{" + name + "}";
    }
}
