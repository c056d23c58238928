/*
 * Writes item tags for each wood set. addTags builds a WoodGen per entry and itemTags fills the
 * tags from it. When the set has any log-like part, the block tag <ns>:<name>_logs is copied to an
 * item tag of the same name, and that tag joins a vanilla logs tag. Each other part's item then
 * joins its matching vanilla item tag. Parts the set lacks or its overrides skip add nothing,
 * since items() filters through has().
 */
package com.briveza.isekaiapi.impl.wood.datagen;

import com.briveza.isekaiapi.api.wood.WoodPart;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.PackOutput;
import net.minecraft.data.tags.ItemTagsProvider;
import net.minecraft.data.tags.TagsProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

import org.jetbrains.annotations.ApiStatus;

// Item tags for every registered wood set.
@ApiStatus.Internal
public final class WoodItemTagProvider extends ItemTagsProvider {

    private final List<WoodEntry> entries;

    /**
     * blockTags is the block tag lookup that copy reads the <ns>:<name>_logs block tag from.
     */
    public WoodItemTagProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> lookup, CompletableFuture<TagsProvider.TagLookup<Block>> blockTags, String modId, ExistingFileHelper existingFiles, List<WoodEntry> entries) {
        super(output, lookup, blockTags, modId, existingFiles);
        this.entries = entries;
    }

    @Override
    protected void addTags(HolderLookup.Provider provider) {
        for (var entry : entries) {
            itemTags(new WoodGen(entry, this.existingFileHelper));
        }
    }

    private void itemTags(WoodGen gen) {
        if (gen.hasLogs()) {
            var logs = ResourceLocation.fromNamespaceAndPath(gen.namespace(), gen.name() + "_logs");
            // Mirror the block <name>_logs tag into the item tag of the same name, then
            // add it to the vanilla logs tag matching the set's flammability.
            copy(BlockTags.create(logs), ItemTags.create(logs));
            // A flammable set goes under LOGS_THAT_BURN and any other under LOGS. The entry is a
            // tag reference, so it follows whatever the copied tag holds.
            tag(gen.set().isFlammable() ? ItemTags.LOGS_THAT_BURN : ItemTags.LOGS).addTag(ItemTags.create(logs));
        }

        // items() yields at most one item per part. For a set whose planks part is skipped or has
        // no block item, the list is empty and the tag gets nothing.
        gen.items(WoodPart.PLANKS).forEach(item -> tag(ItemTags.PLANKS).add(item));
        gen.items(WoodPart.STAIRS).forEach(item -> tag(ItemTags.WOODEN_STAIRS).add(item));
        gen.items(WoodPart.SLAB).forEach(item -> tag(ItemTags.WOODEN_SLABS).add(item));
        gen.items(WoodPart.FENCE).forEach(item -> tag(ItemTags.WOODEN_FENCES).add(item));
        gen.items(WoodPart.FENCE_GATE).forEach(item -> tag(ItemTags.FENCE_GATES).add(item));
        gen.items(WoodPart.BUTTON).forEach(item -> tag(ItemTags.WOODEN_BUTTONS).add(item));
        gen.items(WoodPart.PRESSURE_PLATE).forEach(item -> tag(ItemTags.WOODEN_PRESSURE_PLATES).add(item));
        gen.items(WoodPart.DOOR).forEach(item -> tag(ItemTags.WOODEN_DOORS).add(item));
        gen.items(WoodPart.TRAPDOOR).forEach(item -> tag(ItemTags.WOODEN_TRAPDOORS).add(item));
        gen.items(WoodPart.SIGN).forEach(item -> tag(ItemTags.SIGNS).add(item));
        gen.items(WoodPart.HANGING_SIGN).forEach(item -> tag(ItemTags.HANGING_SIGNS).add(item));
        gen.items(WoodPart.LEAVES).forEach(item -> tag(ItemTags.LEAVES).add(item));
        gen.items(WoodPart.SAPLING).forEach(item -> tag(ItemTags.SAPLINGS).add(item));
        // Boat items have no block behind them, so they appear only when the set declares boatItem
        // or chestBoatItem.
        gen.items(WoodPart.BOAT).forEach(item -> tag(ItemTags.BOATS).add(item));
        gen.items(WoodPart.CHEST_BOAT).forEach(item -> tag(ItemTags.CHEST_BOATS).add(item));
    }

}
