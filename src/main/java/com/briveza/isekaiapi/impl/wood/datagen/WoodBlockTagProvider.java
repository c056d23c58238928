/*
 * Adds each wood set's blocks to the vanilla block tags that match their part. Every entry is
 * wrapped in a WoodGen and processed independently, whatever namespace its set has. Log-like parts
 * go into a per-set "<name>_logs" tag, which is then nested into LOGS_THAT_BURN or LOGS depending
 * on the set's flammability. Other parts are added directly to their matching vanilla tag, and
 * leaves also go into the hoe-mineable tag.
 */
package com.briveza.isekaiapi.impl.wood.datagen;

import com.briveza.isekaiapi.api.wood.WoodPart;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.PackOutput;
import net.minecraft.data.tags.IntrinsicHolderTagsProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.common.data.BlockTagsProvider;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

import org.jetbrains.annotations.ApiStatus;

/** Tags every registered wood part into the vanilla block tags it belongs to. */
@ApiStatus.Internal
public final class WoodBlockTagProvider extends BlockTagsProvider {

    /**
     * The list is kept as passed and read once, in addTags.
     */
    private final List<WoodEntry> entries;

    public WoodBlockTagProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> lookupProvider,
                                String modId, ExistingFileHelper existingFileHelper, List<WoodEntry> entries) {
        super(output, lookupProvider, modId, existingFileHelper);
        this.entries = entries;
    }

    @Override
    protected void addTags(HolderLookup.Provider provider) {
        // No namespace check is made here, so every entry in the list is tagged.
        for (WoodEntry entry : entries) {
            blockTags(new WoodGen(entry, existingFileHelper));
        }
    }

    private void blockTags(WoodGen gen) {
        // the shared "<name>_logs" tag plus the burnable / not-burnable rollups
        if (gen.hasLogs()) {
            // For namespace "modid" and name "maple", the tag is "modid:maple_logs".
            TagKey<Block> logsTag = BlockTags.create(
                    ResourceLocation.fromNamespaceAndPath(gen.namespace(), gen.name() + "_logs"));
            IntrinsicHolderTagsProvider.IntrinsicTagAppender<Block> all = tag(logsTag);
            // Logs, wood and their stripped forms all go into the one per-set tag.
            gen.blocks(WoodPart.LOG, WoodPart.WOOD, WoodPart.STRIPPED_LOG, WoodPart.STRIPPED_WOOD)
                    .forEach(all::add);
            // The set tag is added as a nested tag, not block by block. A flammable set therefore
            // lands in LOGS_THAT_BURN, and any other set lands in LOGS.
            tag(gen.set().isFlammable() ? BlockTags.LOGS_THAT_BURN : BlockTags.LOGS).addTag(logsTag);
        }

        gen.blocks(WoodPart.PLANKS).forEach(b -> tag(BlockTags.PLANKS).add(b));
        gen.blocks(WoodPart.STAIRS).forEach(b -> tag(BlockTags.WOODEN_STAIRS).add(b));
        gen.blocks(WoodPart.SLAB).forEach(b -> tag(BlockTags.WOODEN_SLABS).add(b));
        gen.blocks(WoodPart.FENCE).forEach(b -> tag(BlockTags.WOODEN_FENCES).add(b));
        gen.blocks(WoodPart.FENCE_GATE).forEach(b -> tag(BlockTags.FENCE_GATES).add(b));
        gen.blocks(WoodPart.BUTTON).forEach(b -> tag(BlockTags.WOODEN_BUTTONS).add(b));
        gen.blocks(WoodPart.PRESSURE_PLATE).forEach(b -> tag(BlockTags.WOODEN_PRESSURE_PLATES).add(b));
        gen.blocks(WoodPart.DOOR).forEach(b -> tag(BlockTags.WOODEN_DOORS).add(b));
        gen.blocks(WoodPart.TRAPDOOR).forEach(b -> tag(BlockTags.WOODEN_TRAPDOORS).add(b));
        gen.blocks(WoodPart.SIGN).forEach(b -> tag(BlockTags.STANDING_SIGNS).add(b));
        // Wall sign variants come from their own WoodGen accessors and are tagged only when
        // present.
        gen.wallSign().ifPresent(b -> tag(BlockTags.WALL_SIGNS).add(b));
        gen.blocks(WoodPart.HANGING_SIGN).forEach(b -> tag(BlockTags.CEILING_HANGING_SIGNS).add(b));
        gen.wallHangingSign().ifPresent(b -> tag(BlockTags.WALL_HANGING_SIGNS).add(b));
        // Leaves go both into LEAVES and into MINEABLE_WITH_HOE.
        gen.blocks(WoodPart.LEAVES).forEach(b -> {
            tag(BlockTags.LEAVES).add(b);
            tag(BlockTags.MINEABLE_WITH_HOE).add(b);
        });
        gen.blocks(WoodPart.SAPLING).forEach(b -> tag(BlockTags.SAPLINGS).add(b));
        // The potted sapling block joins FLOWER_POTS.
        gen.blocks(WoodPart.POTTED_SAPLING).forEach(b -> tag(BlockTags.FLOWER_POTS).add(b));
    }
}
