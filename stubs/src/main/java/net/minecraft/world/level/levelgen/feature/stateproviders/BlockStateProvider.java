// Stand-in for Minecraft's BlockStateProvider: only what isekai_api calls.
package net.minecraft.world.level.levelgen.feature.stateproviders;

import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

/** Picks a block state for a position. Only {@code minecraft:simple_state_provider} is registered. */
public abstract class BlockStateProvider {
    /** Dispatches on {@code "type"} through {@code worldgen/block_state_provider_type}. */
    public static final Codec<BlockStateProvider> CODEC = Codec.lazyInitialized(() -> {
        // Touch the type class so the vanilla provider types are in the registry before decoding.
        BlockStateProviderType.SIMPLE_STATE_PROVIDER.codec();
        return BuiltInRegistries.BLOCKSTATE_PROVIDER_TYPE.byNameCodec()
                .dispatch(BlockStateProvider::type, BlockStateProviderType::codec);
    });

    protected abstract BlockStateProviderType<?> type();

    public abstract BlockState getState(RandomSource random, BlockPos pos);
}
