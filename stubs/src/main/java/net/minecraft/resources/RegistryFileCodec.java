// Stand-in for Minecraft's RegistryFileCodec: only what the stand-ins call.
package net.minecraft.resources;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.Registry;

import java.util.Optional;

/**
 * A holder written either as an id (a reference resolved through {@link RegistryOps#getter}) or inline
 * as the element itself (a direct holder).
 */
public final class RegistryFileCodec<E> implements Codec<Holder<E>> {
    private final ResourceKey<? extends Registry<E>> registryKey;
    private final Codec<E> elementCodec;
    private final boolean allowInline;

    private RegistryFileCodec(ResourceKey<? extends Registry<E>> registryKey, Codec<E> elementCodec, boolean allowInline) {
        this.registryKey = registryKey;
        this.elementCodec = elementCodec;
        this.allowInline = allowInline;
    }

    public static <E> RegistryFileCodec<E> create(ResourceKey<? extends Registry<E>> registryKey, Codec<E> elementCodec) {
        return create(registryKey, elementCodec, true);
    }

    public static <E> RegistryFileCodec<E> create(ResourceKey<? extends Registry<E>> registryKey, Codec<E> elementCodec, boolean allowInline) {
        return new RegistryFileCodec<>(registryKey, elementCodec, allowInline);
    }

    @Override
    public <T> DataResult<Pair<Holder<E>, T>> decode(DynamicOps<T> ops, T input) {
        // Takes any string as an id, even without RegistryOps, and a malformed one fails;
        // Minecraft decodes inline unless the ops are RegistryOps, and tries inline when the input
        // is no valid id.
        DataResult<String> asString = ops.getStringValue(input);
        if (asString.result().isPresent()) {
            return ResourceLocation.read(asString.result().get()).flatMap(id -> {
                Optional<HolderGetter<E>> getter = RegistryOps.getter(ops, registryKey);
                if (getter.isEmpty()) {
                    return DataResult.error(() -> "Can't find registry " + registryKey.location());
                }
                ResourceKey<E> key = ResourceKey.create(registryKey, id);
                return getter.get().get(key)
                        .map(ref -> DataResult.success(Pair.<Holder<E>, T>of(ref, input)))
                        .orElseGet(() -> DataResult.error(() -> "Failed to get element " + id + " from " + registryKey.location()));
            });
        }
        if (!allowInline) {
            return DataResult.error(() -> "Inline definitions not allowed here: " + input);
        }
        return elementCodec.decode(ops, input).map(p -> Pair.of(Holder.direct(p.getFirst()), p.getSecond()));
    }

    @Override
    public <T> DataResult<T> encode(Holder<E> holder, DynamicOps<T> ops, T prefix) {
        // Writes the id whenever there is a key; Minecraft writes the element unless the ops are
        // RegistryOps.
        Optional<ResourceKey<E>> key = holder.unwrapKey();
        if (key.isPresent()) {
            return ResourceLocation.CODEC.encode(key.get().location(), ops, prefix);
        }
        if (!allowInline) {
            return DataResult.error(() -> "Inline definitions not allowed here: " + holder);
        }
        return elementCodec.encode(holder.value(), ops, prefix);
    }

    @Override
    public String toString() {
        return "RegistryFileCodec[" + registryKey.location() + " " + elementCodec + "]";
    }
}
