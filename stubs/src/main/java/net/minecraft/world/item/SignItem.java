// Stand-in for Minecraft's SignItem: only what isekai_api calls.
package net.minecraft.world.item;

import net.minecraft.world.level.block.Block;

/** A sign item: places the standing sign, or the wall sign against a wall. */
public class SignItem extends BlockItem {

    public SignItem(Item.Properties properties, Block standingBlock, Block wallBlock) {
        super(standingBlock, properties);
        Item.BY_BLOCK.put(wallBlock, this);
    }

}
