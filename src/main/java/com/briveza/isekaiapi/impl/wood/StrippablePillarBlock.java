/*
 * Lets a pillar block become another block when an axe strips it, carrying its AXIS value across.
 * The target block is pulled from the supplier only at the moment of stripping. A missing
 * supplier, or a supplier that yields null, leaves the block unchanged. Every other tool action
 * goes to the parent's handling.
 */
package com.briveza.isekaiapi.impl.wood;

import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.ItemAbilities;
import net.neoforged.neoforge.common.ItemAbility;

import org.jetbrains.annotations.ApiStatus;

/**
 * A pillar block that answers the axe-strip item ability with its stripped variant, keeping the axis.
 */
@ApiStatus.Internal
public final class StrippablePillarBlock extends RotatedPillarBlock {

    /** Supplied rather than given, so the stripped block is resolved at strip time. */
    @Nullable
    private final Supplier<? extends Block> stripped;

    public StrippablePillarBlock(BlockBehaviour.Properties properties,
            @Nullable Supplier<? extends Block> stripped) {
        super(properties);
        this.stripped = stripped;
    }

    @Override
    @Nullable
    public BlockState getToolModifiedState(BlockState state, UseOnContext context,
            ItemAbility itemAbility, boolean simulate) {
        if (itemAbility == ItemAbilities.AXE_STRIP) {
            // A null supplier, or one returning null, gives a null result below, meaning no
            // modified state.
            Block target = stripped == null ? null : stripped.get();
            if (target == null) return null;
            // The target must have an AXIS property, since setValue fails on a block without it; a
            // log lying along X becomes the stripped block along X.
            return target.defaultBlockState().setValue(RotatedPillarBlock.AXIS,
                    state.getValue(RotatedPillarBlock.AXIS));
        }
        // Any other ability falls through to the default handling.
        return super.getToolModifiedState(state, context, itemAbility, simulate);
    }
}
