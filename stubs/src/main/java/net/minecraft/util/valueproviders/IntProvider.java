// Stand-in for Minecraft's IntProvider: only what isekai_api calls.
package net.minecraft.util.valueproviders;

import com.mojang.datafixers.util.Either;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.util.RandomSource;

/** An int drawn from a distribution. Written as a bare int (constant) or {"type": ..., ...}. */
public abstract class IntProvider {
    private static final Codec<Either<Integer, IntProvider>> CONSTANT_OR_DISPATCH_CODEC = Codec.either(
            Codec.INT,
            Codec.lazyInitialized(() -> {
                // Touch the type constants so the built-in types are registered before the first decode.
                IntProviderType.bootstrap();
                return BuiltInRegistries.INT_PROVIDER_TYPE.byNameCodec().dispatch(IntProvider::getType, IntProviderType::codec);
            }));
    public static final Codec<IntProvider> CODEC = CONSTANT_OR_DISPATCH_CODEC.xmap(
            either -> either.map(ConstantInt::of, p -> p),
            p -> p.getType() == IntProviderType.CONSTANT ? Either.left(((ConstantInt) p).getValue()) : Either.right(p));

    /** {@link #CODEC} restricted to providers whose whole range lies in [min, max]. */
    public static Codec<IntProvider> codec(int min, int max) {
        return CODEC.validate(p -> {
            if (p.getMinValue() < min) {
                return DataResult.error(() -> "Value provider too low: " + min + " [" + p.getMinValue() + "-" + p.getMaxValue() + "]");
            }
            if (p.getMaxValue() > max) {
                return DataResult.error(() -> "Value provider too high: " + max + " [" + p.getMinValue() + "-" + p.getMaxValue() + "]");
            }
            return DataResult.success(p);
        });
    }

    public abstract int sample(RandomSource random);

    public abstract int getMinValue();

    public abstract int getMaxValue();

    public abstract IntProviderType<?> getType();
}
