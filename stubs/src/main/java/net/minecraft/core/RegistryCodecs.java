// Stand-in for Minecraft's RegistryCodecs: only what isekai_api calls.
package net.minecraft.core;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import net.minecraft.resources.RegistryOps;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/** Codecs of holder sets. */
public final class RegistryCodecs {
    private RegistryCodecs() {
    }

    /**
     * A holder set of one registry, written as "#tag", a single id, or a list of ids. Ids and tags are
     * resolved through {@link RegistryOps#getter} (the ops' lookups, else the built-in registries).
     */
    public static <E> Codec<HolderSet<E>> homogeneousList(ResourceKey<? extends Registry<E>> registryKey) {
        return new HomogeneousList<>(registryKey);
    }

    private record HomogeneousList<E>(ResourceKey<? extends Registry<E>> registryKey) implements Codec<HolderSet<E>> {
        @Override
        public <T> DataResult<Pair<HolderSet<E>, T>> decode(DynamicOps<T> ops, T input) {
            Optional<HolderGetter<E>> found = RegistryOps.getter(ops, registryKey);
            if (found.isEmpty()) {
                return DataResult.error(() -> "Can't find registry " + registryKey.location());
            }
            HolderGetter<E> getter = found.get();
            Optional<String> single = ops.getStringValue(input).result();
            if (single.isPresent()) {
                String s = single.get();
                if (s.startsWith("#")) {
                    return ResourceLocation.read(s.substring(1)).flatMap(id -> {
                        TagKey<E> tag = TagKey.create(registryKey, id);
                        return getter.get(tag)
                                .map(set -> DataResult.success(Pair.<HolderSet<E>, T>of(set, input)))
                                .orElseGet(() -> DataResult.error(() -> "Missing tag: '" + id + "' in '" + registryKey.location() + "'"));
                    });
                }
                return resolve(getter, s).map(h -> Pair.of(HolderSet.direct(List.of(h)), input));
            }
            DataResult<java.util.stream.Stream<T>> stream = ops.getStream(input);
            if (stream.result().isEmpty()) {
                return DataResult.error(() -> "Not a holder set (tag, id or list of ids): " + input);
            }
            List<Holder<E>> holders = new ArrayList<>();
            for (T element : stream.result().get().toList()) {
                Optional<String> id = ops.getStringValue(element).result();
                if (id.isEmpty()) {
                    return DataResult.error(() -> "Not an id: " + element);
                }
                DataResult<Holder<E>> h = resolve(getter, id.get());
                if (h.result().isEmpty()) {
                    return h.map(x -> Pair.of(HolderSet.direct(List.<Holder<E>>of()), input));
                }
                holders.add(h.result().get());
            }
            return DataResult.success(Pair.of(HolderSet.direct(holders), input));
        }

        private DataResult<Holder<E>> resolve(HolderGetter<E> getter, String s) {
            return ResourceLocation.read(s).flatMap(id -> getter.get(ResourceKey.create(registryKey, id))
                    .map(ref -> DataResult.success((Holder<E>) ref))
                    .orElseGet(() -> DataResult.error(() -> "Failed to get element " + id + " from " + registryKey.location())));
        }

        @Override
        public <T> DataResult<T> encode(HolderSet<E> set, DynamicOps<T> ops, T prefix) {
            Optional<TagKey<E>> tag = set.unwrapKey();
            if (tag.isPresent()) {
                return DataResult.success(ops.createString("#" + tag.get().location()));
            }
            // Always writes a list of ids, even for one holder; Minecraft's writes a one-element
            // set as a bare id.
            List<T> ids = new ArrayList<>();
            for (Holder<E> h : set) {
                Optional<ResourceKey<E>> key = h.unwrapKey();
                if (key.isEmpty()) {
                    return DataResult.error(() -> "Can't encode an unregistered holder in " + registryKey.location() + ": " + h);
                }
                ids.add(ops.createString(key.get().location().toString()));
            }
            return DataResult.success(ops.createList(ids.stream()));
        }
    }
}
