/*
 * Builds vanilla TreeGrower instances for a wood set from configured-feature keys. Builder setters
 * reject null and return the builder for chaining. build() requires the main tree and turns each
 * unset optional key into an empty Optional. The grower's name comes from the wood set id through
 * nameFor.
 */
package com.briveza.isekaiapi.api.wood;

import java.util.Objects;
import java.util.Optional;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.grower.TreeGrower;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;

public final class TreeGrowers {

    /**
     * The private constructor keeps this a static holder; instances come only from builder(...).
     */
    private TreeGrowers() {
    }

    public static Builder builder(ResourceLocation woodSetId) {
        return new Builder(woodSetId);
    }

    /**
     * Joins namespace and path with a slash, so the id example:maple yields "example/maple"; a
     * null id throws NullPointerException.
     */
    public static String nameFor(ResourceLocation woodSetId) {
        Objects.requireNonNull(woodSetId, "woodSetId");
        return woodSetId.getNamespace() + "/" + woodSetId.getPath();
    }

    public static final class Builder {
        private final ResourceLocation woodSetId;
        private ResourceKey<ConfiguredFeature<?, ?>> tree;
        private ResourceKey<ConfiguredFeature<?, ?>> megaTree;
        private ResourceKey<ConfiguredFeature<?, ?>> secondaryTree;
        private ResourceKey<ConfiguredFeature<?, ?>> secondaryMegaTree;
        private ResourceKey<ConfiguredFeature<?, ?>> bees;
        private ResourceKey<ConfiguredFeature<?, ?>> secondaryBees;
        /**
         * Stays at 0.1 unless secondaryChance(...) is called.
         */
        private float secondaryChance = 0.1f;

        private Builder(ResourceLocation woodSetId) {
            this.woodSetId = Objects.requireNonNull(woodSetId, "woodSetId");
        }

        public Builder tree(ResourceKey<ConfiguredFeature<?, ?>> tree) {
            this.tree = Objects.requireNonNull(tree, "tree");
            return this;
        }

        public Builder megaTree(ResourceKey<ConfiguredFeature<?, ?>> megaTree) {
            this.megaTree = Objects.requireNonNull(megaTree, "megaTree");
            return this;
        }

        public Builder secondaryTree(ResourceKey<ConfiguredFeature<?, ?>> secondaryTree) {
            this.secondaryTree = Objects.requireNonNull(secondaryTree, "secondaryTree");
            return this;
        }

        public Builder secondaryMegaTree(ResourceKey<ConfiguredFeature<?, ?>> secondaryMegaTree) {
            this.secondaryMegaTree = Objects.requireNonNull(secondaryMegaTree, "secondaryMegaTree");
            return this;
        }

        public Builder bees(ResourceKey<ConfiguredFeature<?, ?>> bees) {
            this.bees = Objects.requireNonNull(bees, "bees");
            return this;
        }

        public Builder secondaryBees(ResourceKey<ConfiguredFeature<?, ?>> secondaryBees) {
            this.secondaryBees = Objects.requireNonNull(secondaryBees, "secondaryBees");
            return this;
        }

        /**
         * Bounds are inclusive, so both 0.0 and 1.0 are accepted, while 1.5 throws
         * IllegalArgumentException.
         */
        public Builder secondaryChance(float chance) {
            // NaN fails both comparisons and is rejected
            if (!(chance >= 0.0f && chance <= 1.0f)) {
                throw new IllegalArgumentException("secondaryChance must be within [0, 1], got " + chance);
            }
            this.secondaryChance = chance;
            return this;
        }

        /**
         * Only the main tree is mandatory; a missing tree throws IllegalStateException with the
         * wood set id. The TreeGrower arguments are positional, in the order name, chance, mega
         * tree, secondary mega tree, tree, secondary tree, bees and secondary bees, so reordering
         * them would wire the keys into the wrong slots. Each call builds a new grower from the
         * current builder state.
         */
        public TreeGrower build() {
            if (tree == null) {
                throw new IllegalStateException("no tree configured for wood set " + woodSetId
                        + " — call tree(...) with the configured_feature the sapling grows into");
            }
            return new TreeGrower(
                    TreeGrowers.nameFor(woodSetId),
                    secondaryChance,
                    Optional.ofNullable(megaTree),
                    Optional.ofNullable(secondaryMegaTree),
                    Optional.of(tree),
                    Optional.ofNullable(secondaryTree),
                    Optional.ofNullable(bees),
                    Optional.ofNullable(secondaryBees)
            );
        }
    }
}
