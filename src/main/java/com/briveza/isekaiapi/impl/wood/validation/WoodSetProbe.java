package com.briveza.isekaiapi.impl.wood.validation;

import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

import org.jetbrains.annotations.ApiStatus;

/**
 * Source of pack contents and tag membership for wood-set validation. PackProbe reads the live
 * packs.
 */
@ApiStatus.Internal
public interface WoodSetProbe {

    boolean seesData(String namespace);

    boolean seesAssets(String namespace);

    /** Text of the data file at {@code id}, if one can be read. */
    Optional<String> readData(ResourceLocation id);

    /**
     * Asset counterpart of readData, looked up in client resources.
     */
    Optional<String> readAsset(ResourceLocation id);

    /** Every data file under {@code namespace}/{@code directory}, keyed by full resource id. */
    Map<ResourceLocation, String> listData(String namespace, String directory);

    boolean inBlockTag(Block block, TagKey<Block> tag);

    boolean inItemTag(Item item, TagKey<Item> tag);
}
