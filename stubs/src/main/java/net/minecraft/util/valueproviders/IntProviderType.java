// Stand-in for Minecraft's IntProviderType: only what isekai_api calls.
package net.minecraft.util.valueproviders;

import com.mojang.serialization.MapCodec;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/** The registered type of an int provider: names its map codec for the "type" dispatch. */
public interface IntProviderType<P extends IntProvider> {
    /**
     * Only these two types are registered, so names Minecraft also knows, such as clamped, fail to
     * decode here.
     */
    IntProviderType<ConstantInt> CONSTANT = register("constant", ConstantInt.MAP_CODEC);
    IntProviderType<UniformInt> UNIFORM = register("uniform", UniformInt.MAP_CODEC);

    MapCodec<P> codec();

    /** Registers the built-in types (by initializing this interface). */
    static void bootstrap() {
        CONSTANT.codec();
    }

    private static <P extends IntProvider> IntProviderType<P> register(String name, MapCodec<P> codec) {
        IntProviderType<P> type = () -> codec;
        return Registry.register(BuiltInRegistries.INT_PROVIDER_TYPE, ResourceLocation.withDefaultNamespace(name), type);
    }
}
