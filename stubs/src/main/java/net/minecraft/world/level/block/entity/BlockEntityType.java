// Stand-in for Minecraft's BlockEntityType: only what isekai_api calls.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A block entity type and the blocks it is valid for. The valid-block set is mutable through
 * {@link #addValidBlock} (what NeoForge's BlockEntityTypeAddBlocksEvent does).
 */
public final class BlockEntityType<T extends BlockEntity> {
    /**
     * Only oak signs here; Minecraft lists every wood's signs.
     */
    public static final BlockEntityType<BlockEntity> SIGN = register("sign", Blocks.OAK_SIGN, Blocks.OAK_WALL_SIGN);
    public static final BlockEntityType<BlockEntity> HANGING_SIGN =
            register("hanging_sign", Blocks.OAK_HANGING_SIGN, Blocks.OAK_WALL_HANGING_SIGN);

    private final Set<Block> validBlocks;

    /**
     * Takes no block entity factory, unlike Minecraft's constructor.
     */
    public BlockEntityType(Set<Block> validBlocks) {
        this.validBlocks = new LinkedHashSet<>(validBlocks);
    }

    private static BlockEntityType<BlockEntity> register(String name, Block... blocks) {
        return Registry.register(BuiltInRegistries.BLOCK_ENTITY_TYPE, ResourceLocation.withDefaultNamespace(name),
                new BlockEntityType<>(Set.of(blocks)));
    }

    public boolean isValid(BlockState state) {
        return validBlocks.contains(state.getBlock());
    }

    public synchronized void addValidBlock(Block block) {
        validBlocks.add(block);
    }
}
