// Stand-in for Minecraft's ItemTagsProvider (NeoForge constructor): only what isekai_api calls.
package net.minecraft.data.tags;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.PackOutput;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.common.data.ExistingFileHelper;
import org.jetbrains.annotations.Nullable;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

/**
 * Item tags; {@link #copy} makes an item tag with the same entries as a block tag (block ids are item
 * ids for block items, and "#ns:x" then names the item tag ns:x). The block tags must have been
 * generated (their provider run) before this one runs.
 */
public abstract class ItemTagsProvider extends IntrinsicHolderTagsProvider<Item> {
    private final CompletableFuture<TagsProvider.TagLookup<Block>> blockTags;
    private final Map<TagKey<Block>, TagKey<Item>> tagsToCopy = new LinkedHashMap<>();

    public ItemTagsProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> lookupProvider,
                            CompletableFuture<TagsProvider.TagLookup<Block>> blockTags, String modId,
                            @Nullable ExistingFileHelper existingFileHelper) {
        super(output, Registries.ITEM, lookupProvider,
                item -> BuiltInRegistries.ITEM.getResourceKey(item)
                        .orElseThrow(() -> new IllegalStateException("item is not registered: " + item)),
                modId, existingFileHelper);
        this.blockTags = blockTags;
    }

    protected void copy(TagKey<Block> blockTag, TagKey<Item> itemTag) {
        tagsToCopy.put(blockTag, itemTag);
    }

    @Override
    protected void beforeWrite() {
        if (tagsToCopy.isEmpty()) {
            return;
        }
        // Throws if the block tags are unfinished, whereas Minecraft's provider combines futures
        // and waits for them.
        if (!blockTags.isDone()) {
            throw new IllegalStateException("block tags are not generated yet; run the block tags provider first");
        }
        TagsProvider.TagLookup<Block> lookup = blockTags.join();
        tagsToCopy.forEach((blockTag, itemTag) -> {
            List<String> entries = lookup.apply(blockTag).orElseThrow(() ->
                    new IllegalStateException("Missing block tag " + itemTag.location()));
            List<String> target = builders.computeIfAbsent(itemTag.location(), k -> new java.util.ArrayList<>());
            target.addAll(entries);
        });
    }
}
