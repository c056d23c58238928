// Stand-in for Minecraft's UseOnContext: only what isekai_api calls.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import org.jetbrains.annotations.Nullable;

/** An item used on a block: who, with what, where. */
public class UseOnContext {

    /**
     * The arguments are dropped here; Minecraft's context keeps them for its getters.
     */
    public UseOnContext(Level level, @Nullable Player player, ItemStack itemStack, BlockPos clickedPos) {
    }
}
