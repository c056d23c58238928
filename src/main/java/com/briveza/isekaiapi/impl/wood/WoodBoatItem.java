/*
 * An item that spawns a boat whose entity type comes from a supplier given at construction; the
 * supplier is read on each use, so the type may be registered after the item. On use it casts a
 * ray from the player's view through fluids and builds the boat at the hit point, facing the
 * player's yaw. Both sides run the same checks, but only the server adds the entity and spends one
 * item.
 */
package com.briveza.isekaiapi.impl.wood;

import java.util.function.Supplier;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.vehicle.Boat;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;

import org.jetbrains.annotations.ApiStatus;

/**
 * A wood set's boat or chest boat item: used on water (or ground), it places the set's boat where the player looks,
 * and fails where the boat's box (less 0.1 on each side) would hold a block.
 */
@ApiStatus.Internal
public class WoodBoatItem extends Item {

    private final Supplier<? extends EntityType<? extends Boat>> entityType;

    public WoodBoatItem(Supplier<? extends EntityType<? extends Boat>> entityType, Item.Properties properties) {
        super(properties);
        this.entityType = entityType;
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // Fluid.ANY lets the ray stop at a water surface, so the boat lands on water rather than
        // on the bed below it.
        HitResult hit = getPlayerPOVHitResult(level, player, ClipContext.Fluid.ANY);
        // A miss, or anything other than a block hit, passes, so the use goes on to other
        // handling.
        if (hit.getType() != HitResult.Type.BLOCK) return InteractionResultHolder.pass(stack);
        Boat boat = entityType.get().create(level);
        // A null entity gives a failure, and nothing is spent.
        if (boat == null) return InteractionResultHolder.fail(stack);
        if (level instanceof ServerLevel serverLevel) {
            // Applies the stack's entity settings to the boat as vanilla spawning from items does;
            // this needs a ServerLevel, so the client-side boat goes without them.
            EntityType.createDefaultStackConfig(serverLevel, stack, player).accept(boat);
        }
        boat.setPos(hit.getLocation().x(), hit.getLocation().y(), hit.getLocation().z());
        boat.setYRot(player.getYRot());
        // The box is shrunk by 0.1 on each side so that a boat merely touching a block still fits.
        // The check runs on both sides, so client and server agree when it fails.
        if (!level.noCollision(boat, boat.getBoundingBox().inflate(-0.1))) return InteractionResultHolder.fail(stack);
        if (!level.isClientSide()) {
            level.addFreshEntity(boat);
            // For a player in creative mode, consume leaves the count unchanged.
            stack.consume(1, player);
        }
        // sidedSuccess gives SUCCESS on the client, which swings the arm, and CONSUME on the
        // server.
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide());
    }
}
