// Stand-in for Minecraft's BlockTags: only what isekai_api calls.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

/** Tag keys of the BLOCK registry. Which values are in a tag is data, bound into the registry by the server. */
public final class BlockTags {
    public static final TagKey<Block> LOGS = bind("logs");
    public static final TagKey<Block> LOGS_THAT_BURN = bind("logs_that_burn");
    public static final TagKey<Block> PLANKS = bind("planks");
    public static final TagKey<Block> WOODEN_STAIRS = bind("wooden_stairs");
    public static final TagKey<Block> WOODEN_SLABS = bind("wooden_slabs");
    public static final TagKey<Block> WOODEN_FENCES = bind("wooden_fences");
    public static final TagKey<Block> FENCE_GATES = bind("fence_gates");
    public static final TagKey<Block> WOODEN_BUTTONS = bind("wooden_buttons");
    public static final TagKey<Block> WOODEN_PRESSURE_PLATES = bind("wooden_pressure_plates");
    public static final TagKey<Block> WOODEN_DOORS = bind("wooden_doors");
    public static final TagKey<Block> WOODEN_TRAPDOORS = bind("wooden_trapdoors");
    public static final TagKey<Block> STANDING_SIGNS = bind("standing_signs");
    public static final TagKey<Block> WALL_SIGNS = bind("wall_signs");
    public static final TagKey<Block> CEILING_HANGING_SIGNS = bind("ceiling_hanging_signs");
    public static final TagKey<Block> WALL_HANGING_SIGNS = bind("wall_hanging_signs");
    public static final TagKey<Block> LEAVES = bind("leaves");
    public static final TagKey<Block> MINEABLE_WITH_HOE = bind("mineable/hoe");
    public static final TagKey<Block> SAPLINGS = bind("saplings");
    public static final TagKey<Block> FLOWER_POTS = bind("flower_pots");
    public static final TagKey<Block> DIRT = bind("dirt");
    public static final TagKey<Block> REPLACEABLE_BY_TREES = bind("replaceable_by_trees");

    private BlockTags() {
    }

    private static TagKey<Block> bind(String path) {
        return create(ResourceLocation.withDefaultNamespace(path));
    }

    public static TagKey<Block> create(ResourceLocation id) {
        return TagKey.create(Registries.BLOCK, id);
    }
}
