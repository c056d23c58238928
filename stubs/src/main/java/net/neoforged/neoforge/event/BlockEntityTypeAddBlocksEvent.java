// Stand-in for NeoForge's BlockEntityTypeAddBlocksEvent: posted on every mod bus after the registries are filled;
// listeners add blocks a block-entity type accepts.
package net.neoforged.neoforge.event;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class BlockEntityTypeAddBlocksEvent extends Event implements IModBusEvent {
    public BlockEntityTypeAddBlocksEvent() {
    }

    /** Adds the blocks to the type's valid blocks. */
    public void modify(BlockEntityType<?> type, Block... blocks) {
        for (Block block : blocks) {
            type.addValidBlock(block);
        }
    }
}
