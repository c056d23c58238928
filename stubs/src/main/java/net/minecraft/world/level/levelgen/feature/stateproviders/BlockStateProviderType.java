// Stand-in for Minecraft's BlockStateProviderType: only what isekai_api calls.
package net.minecraft.world.level.levelgen.feature.stateproviders;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/** Registry entry ({@code worldgen/block_state_provider_type}) holding a provider's codec. */
public class BlockStateProviderType<P extends BlockStateProvider> {
    /**
     * The game registers further provider types here, such as weighted_state_provider; this stub
     * registers only this one.
     */
    public static final BlockStateProviderType<SimpleStateProvider> SIMPLE_STATE_PROVIDER = Registry.register(
            BuiltInRegistries.BLOCKSTATE_PROVIDER_TYPE, ResourceLocation.withDefaultNamespace("simple_state_provider"),
            new BlockStateProviderType<>(SimpleStateProvider.CODEC));

    private final MapCodec<P> codec;

    public BlockStateProviderType(MapCodec<P> codec) {
        this.codec = codec;
    }

    public MapCodec<P> codec() {
        return codec;
    }
}
