// Stand-in for Minecraft's CeilingHangingSignBlock: only what isekai_api calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.WoodType;

/** A sign block of a wood type. */
public class CeilingHangingSignBlock extends SignBlock {
    public CeilingHangingSignBlock(WoodType type, BlockBehaviour.Properties properties) {
        // Minecraft's also has ROTATION and ATTACHED.
        super(type, properties);
    }
}
