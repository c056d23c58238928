// Stand-in for Minecraft's ItemLike: only what isekai_api calls.
package net.minecraft.world.level;

import net.minecraft.world.item.Item;

/** Anything with an item form (items, blocks). */
public interface ItemLike {
    Item asItem();
}
