// Stand-in for Minecraft's Item: only what isekai_api calls.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.level.block.Block;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** An item kind. Named by registering it in BuiltInRegistries.ITEM. */
public class Item implements ItemLike {
    /** Block → its item, filled when a BlockItem is made (read by Block.asItem()). */
    public static final Map<Block, Item> BY_BLOCK = new ConcurrentHashMap<>();
    private static final double REACH = 5.0;
    private static final double STEP = 0.05;

    /**
     * The properties are not kept here; Minecraft takes the stack size and other settings from
     * them.
     */
    public Item(Properties properties) {
    }

    @Override
    public Item asItem() {
        return this;
    }

    /** Using the item in a hand; plain items do nothing (pass). */
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        // Every item passes here; in Minecraft an edible item such as the apple starts being
        // eaten.
        return InteractionResultHolder.pass(player.getItemInHand(hand));
    }

    /**
     * The block the player looks at within reach: a ray marched from its eyes along its look direction
     * (from yRot/xRot) in small steps, stopping at the first block with collision or, per the fluid mode, a fluid.
     */
    protected static BlockHitResult getPlayerPOVHitResult(Level level, Player player, ClipContext.Fluid fluidMode) {
        Vec3 eye = player.getEyePosition();
        double yaw = Math.toRadians(player.getYRot());
        double pitch = Math.toRadians(player.getXRot());
        double dx = -Math.sin(yaw) * Math.cos(pitch);
        double dy = -Math.sin(pitch);
        double dz = Math.cos(yaw) * Math.cos(pitch);
        BlockPos last = BlockPos.containing(eye.x(), eye.y(), eye.z());
        // Minecraft clips exactly against block shapes, but here points 0.05 apart are sampled up
        // to a fixed reach, and the hit location is the sample point, not the surface.
        for (double t = 0.0; t <= REACH; t += STEP) {
            Vec3 at = new Vec3(eye.x() + dx * t, eye.y() + dy * t, eye.z() + dz * t);
            BlockPos pos = BlockPos.containing(at.x(), at.y(), at.z());
            if (pos.equals(last) && t > 0.0) continue;
            Direction face = faceEntered(last, pos);
            last = pos;
            BlockState state = level.getBlockState(pos);
            FluidState fluid = state.getFluidState();
            boolean fluidStops = switch (fluidMode) {
                case NONE -> false;
                case SOURCE_ONLY -> fluid.isSource();
                case ANY -> !fluid.isEmpty();
            };
            if (state.blocksMotion() || fluidStops) {
                return new BlockHitResult(at, face, pos, false);
            }
        }
        Vec3 end = new Vec3(eye.x() + dx * REACH, eye.y() + dy * REACH, eye.z() + dz * REACH);
        // Always UP here; Minecraft's miss face follows the ray's direction.
        return BlockHitResult.miss(end, Direction.UP, BlockPos.containing(end.x(), end.y(), end.z()));
    }

    /** The face of {@code to} the ray came through when moving from {@code from}. */
    private static Direction faceEntered(BlockPos from, BlockPos to) {
        if (to.getY() < from.getY()) return Direction.UP;
        if (to.getY() > from.getY()) return Direction.DOWN;
        if (to.getX() < from.getX()) return Direction.EAST;
        if (to.getX() > from.getX()) return Direction.WEST;
        if (to.getZ() < from.getZ()) return Direction.SOUTH;
        if (to.getZ() > from.getZ()) return Direction.NORTH;
        return Direction.UP;
    }

    /** {@code item.<ns>.<path>} ('/' becomes '.'). */
    public String getDescriptionId() {
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(this);
        if (id == null) throw new IllegalStateException("Item not registered: " + this);
        return "item." + id.getNamespace() + "." + id.getPath().replace('/', '.');
    }

    /** The item's holder in BuiltInRegistries.ITEM (tags come from there). */
    public Holder<Item> builtInRegistryHolder() {
        return BuiltInRegistries.ITEM.wrapAsHolder(this);
    }

    @Override
    public String toString() {
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(this);
        return id == null ? getClass().getSimpleName() : id.toString();
    }

    /** Settings an item is built from. */
    public static class Properties {
        /** Stacks have no limit here: the size is not kept. */
        public Properties stacksTo(int max) {
            return this;
        }
    }
}
