// Stand-in for Minecraft's HangingSignItem: only what isekai_api calls.
package net.minecraft.world.item;

import net.minecraft.world.level.block.Block;

/** A hanging sign item: places the ceiling sign, or the wall hanging sign against a wall. */
public class HangingSignItem extends SignItem {
    public HangingSignItem(Block hangingBlock, Block wallHangingBlock, Item.Properties properties) {
        super(properties, hangingBlock, wallHangingBlock);
    }
}
