// Stand-in for Minecraft's Block (with NeoForge's getToolModifiedState): only what isekai_api calls.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.storage.loot.LootTable;
import net.neoforged.neoforge.common.ItemAbility;
import org.jetbrains.annotations.Nullable;

/**
 * A block: its properties and its states. Subclasses declare state properties in
 * {@link #createBlockStateDefinition} and pick the default with {@link #registerDefaultState}.
 * A block is named by registering it in BuiltInRegistries.BLOCK; its item comes from the BlockItem made for it.
 */
public class Block extends BlockBehaviour implements ItemLike {
    private final StateDefinition stateDefinition;
    private BlockState defaultState;

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
        StateDefinition.Builder builder = new StateDefinition.Builder();
        createBlockStateDefinition(builder);
        this.stateDefinition = builder.create(this);
        this.defaultState = stateDefinition.any();
    }

    /** Subclasses add the properties their states carry. */
    protected void createBlockStateDefinition(StateDefinition.Builder builder) {
    }

    protected final void registerDefaultState(BlockState state) {
        this.defaultState = state;
    }

    public final BlockState defaultBlockState() {
        return defaultState;
    }

    /** The item made for this block (a BlockItem), or AIR if none. */
    @Override
    public Item asItem() {
        Item air = Items.AIR; // loads the vanilla items, so their blocks are linked
        Item item = Item.BY_BLOCK.get(this);
        return item != null ? item : air;
    }

    /** The loot table: the lootFrom block's, or {@code <ns>:blocks/<path>} of this block's id. */
    public ResourceKey<LootTable> getLootTable() {
        var from = properties.lootFrom();
        if (from != null) return from.get().getLootTable();
        ResourceLocation id = BuiltInRegistries.BLOCK.getKey(this);
        if (id == null) throw new IllegalStateException("Block not registered: " + this);
        return ResourceKey.create(Registries.LOOT_TABLE,
                ResourceLocation.fromNamespaceAndPath(id.getNamespace(), "blocks/" + id.getPath()));
    }

    /** {@code block.<ns>.<path>} ('/' becomes '.'). */
    public String getDescriptionId() {
        ResourceLocation id = BuiltInRegistries.BLOCK.getKey(this);
        if (id == null) throw new IllegalStateException("Block not registered: " + this);
        return "block." + id.getNamespace() + "." + id.getPath().replace('/', '.');
    }

    /** NeoForge: the state a tool action turns this state into, or null for none. Plain blocks have none. */
    @Nullable
    public BlockState getToolModifiedState(BlockState state, UseOnContext context, ItemAbility itemAbility, boolean simulate) {
        // This always returns null. NeoForge's default instead returns vanilla results such as axe
        // stripping, shovel flattening and hoe tilling when the held item can perform the ability.
        return null;
    }

    @Override
    public String toString() {
        ResourceLocation id = BuiltInRegistries.BLOCK.getKey(this);
        return "Block{" + (id == null ? getClass().getSimpleName() : id) + "}";
    }
}
