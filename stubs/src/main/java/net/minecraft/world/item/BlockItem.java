// Stand-in for Minecraft's BlockItem: only what isekai_api calls.
package net.minecraft.world.item;

import net.minecraft.world.level.block.Block;

/** The item form of a block; making one links the block to it (Block.asItem()). */
public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Item.Properties properties) {
        super(properties);
        this.block = block;
        // Minecraft fills BY_BLOCK when the item is registered, not in the constructor.
        Item.BY_BLOCK.put(block, this);
    }

    public Block getBlock() {
        return block;
    }

    /** A block item shares its block's description id. */
    @Override
    public String getDescriptionId() {
        return block.getDescriptionId();
    }
}
