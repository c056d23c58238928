// Stand-in for Minecraft's PressurePlateBlock: only what isekai_api calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.BlockSetType;

/** A block of a block set type. */
public class PressurePlateBlock extends Block {

    public PressurePlateBlock(BlockSetType type, BlockBehaviour.Properties properties) {
        // No POWERED state here, unlike Minecraft.
        super(properties);

    }
}
