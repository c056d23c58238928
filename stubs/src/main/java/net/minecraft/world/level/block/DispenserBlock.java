// Stand-in for Minecraft's DispenserBlock: only what isekai_api calls.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.core.dispenser.DispenseItemBehavior;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** A dispenser: FACING, plus the item → behaviour table dispensers use. */
public class DispenserBlock extends Block {
    public static final DirectionProperty FACING = BlockStateProperties.FACING;
    /** The registered behaviours; items without one are simply dropped. */
    public static final Map<Item, DispenseItemBehavior> DISPENSER_REGISTRY = new ConcurrentHashMap<>();

    public DispenserBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Minecraft's dispenser also has TRIGGERED.
        registerDefaultState(defaultBlockState().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder builder) {
        builder.add(FACING);
    }

    public static void registerBehavior(ItemLike item, DispenseItemBehavior behavior) {
        // Unregistered items map to null here; Minecraft's registry returns a default dropping
        // behaviour.
        DISPENSER_REGISTRY.put(item.asItem(), behavior);
    }

}
