package com.briveza.isekaiapi.impl.wood;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.dispenser.BlockSource;
import net.minecraft.core.dispenser.DefaultDispenseItemBehavior;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.vehicle.Boat;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.DispenserBlock;
import net.minecraft.world.level.block.LevelEvent;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.ApiStatus;

/**
 * Dispenses a wood set's boat onto fluid in front of the dispenser; where there is none, the
 * item is dropped by the default behavior instead.
 */
@ApiStatus.Internal
public final class WoodBoatDispenseBehavior extends DefaultDispenseItemBehavior {

    /**
     * A separate plain behaviour, used when no boat can be placed, so the stack is dropped as an
     * item.
     */
    private final DefaultDispenseItemBehavior fallback = new DefaultDispenseItemBehavior();
    private final Supplier<? extends EntityType<? extends Boat>> entityType;

    public WoodBoatDispenseBehavior(Supplier<? extends EntityType<? extends Boat>> entityType) {
        this.entityType = entityType;
    }

    @Override
    public ItemStack execute(BlockSource source, ItemStack stack) {
        Direction facing = source.state().getValue(DispenserBlock.FACING);
        ServerLevel level = source.level();
        Vec3 origin = source.center();

        // The boat is pushed past the dispenser face by 0.5625 plus half the vanilla boat's width.
        // For example, a width of 1.375 gives 1.25 blocks. Set boats are assumed to be that width.
        double x = origin.x() + facing.getStepX() * (0.5625 + EntityType.BOAT.getWidth() / 2.0);
        // This is non-zero only when facing up or down. Horizontal facings keep the dispenser's
        // centre height.
        double y = origin.y() + facing.getStepY() * 1.125F;
        double z = origin.z() + facing.getStepZ() * (0.5625 + EntityType.BOAT.getWidth() / 2.0);

        BlockPos nextPos = source.pos().relative(facing);
        Boat boat = entityType.get().create(level);
        // If the type cannot create an entity, the stack is dropped instead and no boat is
        // spawned.
        if (boat == null) return fallback.dispense(source, stack);

        // Stack data such as a custom name is applied before the boat is positioned.
        EntityType.createDefaultStackConfig(level, stack, null).accept(boat);
        boat.setYRot(facing.toYRot());

        // Raise the boat a block when fluid is directly in front; sit it level when the front is
        // air over fluid.
        double yOffset;
        if (boat.canBoatInFluid(level.getFluidState(nextPos))) {
            yOffset = 1.0;
        } else if (level.getBlockState(nextPos).isAir() && boat.canBoatInFluid(level.getFluidState(nextPos.below()))) {
            yOffset = 0.0;
        } else {
            // No fluid to float on: drop the item instead.
            return fallback.dispense(source, stack);
        }

        // yOffset lifts the boat one block onto fluid in front, or keeps it level when it is over
        // air above fluid.
        boat.setPos(x, y + yOffset, z);
        level.addFreshEntity(boat);
        // One item is used only once the boat has been added to the level.
        stack.shrink(1);
        return stack;
    }

    @Override
    protected void playSound(BlockSource source) {
        source.level().levelEvent(LevelEvent.SOUND_DISPENSER_DISPENSE, source.pos(), 0);
    }
}
