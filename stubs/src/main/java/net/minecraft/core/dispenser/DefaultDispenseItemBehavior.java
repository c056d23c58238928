// Stand-in for Minecraft's DefaultDispenseItemBehavior: only what isekai_api calls.
package net.minecraft.core.dispenser;

import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.DispenserBlock;
import net.minecraft.world.level.block.LevelEvent;
import net.minecraft.world.phys.Vec3;

/** The default: drop one item in front of the dispenser, then play the dispense sound. */
public class DefaultDispenseItemBehavior implements DispenseItemBehavior {
    public DefaultDispenseItemBehavior() {
    }

    @Override
    public final ItemStack dispense(BlockSource source, ItemStack stack) {
        ItemStack result = execute(source, stack);
        // Minecraft's also plays the smoke particle animation after the sound; this stub does not.
        playSound(source);
        return result;
    }

    /** Drops one item 0.7 blocks out from the dispenser's centre, in its facing direction. */
    protected ItemStack execute(BlockSource source, ItemStack stack) {
        Direction facing = source.state().getValue(DispenserBlock.FACING);
        ItemStack one = stack.split(1);
        spawnItem(source.level(), one, facing, source.center());
        return stack;
    }

    protected void playSound(BlockSource source) {
        source.level().levelEvent(LevelEvent.SOUND_DISPENSER_DISPENSE, source.pos(), 0);
    }

    private static void spawnItem(ServerLevel level, ItemStack stack, Direction facing, Vec3 center) {
        double x = center.x() + 0.7 * facing.getStepX();
        double y = center.y() + 0.7 * facing.getStepY() - (facing.getAxis() == Direction.Axis.Y ? 0.125 : 0.15625);
        double z = center.z() + 0.7 * facing.getStepZ();
        // The item is spawned without motion, unlike Minecraft, which launches it along the facing
        // with a random speed.
        level.addFreshEntity(new ItemEntity(level, x, y, z, stack));
    }
}
