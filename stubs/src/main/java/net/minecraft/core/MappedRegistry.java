// Stand-in for Minecraft's MappedRegistry: only what isekai_api calls.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.neoforged.neoforge.registries.datamaps.DataMapType;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

/**
 * The one registry implementation: an ordered map of keys to {@link Holder.Reference}s.
 * Fill with {@link #register}; bind tags with {@link #bindTag} (or {@link #bindTags}); {@link #freeze}
 * rejects later registrations.
 */
public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceKey<T>, Holder.Reference<T>> byKey = new LinkedHashMap<>();
    private final Map<ResourceLocation, Holder.Reference<T>> byLocation = new HashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
    private final Map<TagKey<T>, HolderSet.Named<T>> tags = new LinkedHashMap<>();
    private final Map<DataMapType<T, ?>, Map<ResourceKey<T>, ?>> dataMaps = new HashMap<>();
    private boolean frozen;
    private final HolderLookup.RegistryLookup<T> lookup = new HolderLookup.RegistryLookup<>() {
        @Override
        public Stream<Holder.Reference<T>> listElements() {
            return holders();
        }

        @Override
        public Optional<Holder.Reference<T>> get(ResourceKey<T> k) {
            return getHolder(k);
        }

        @Override
        public Optional<HolderSet.Named<T>> get(TagKey<T> tag) {
            return getTag(tag);
        }
    };

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    /** Registers a value under a key and returns its reference; a key may be registered once. */
    public Holder.Reference<T> register(ResourceKey<T> key, T value) {
        if (frozen) {
            throw new IllegalStateException("Registry is already frozen (trying to add key " + key + ")");
        }
        Holder.Reference<T> ref = byKey.get(key);
        if (ref != null && ref.isBound()) {
            throw new IllegalStateException("Adding duplicate key '" + key + "' to registry " + this.key.location());
        }
        if (byValue.containsKey(value)) {
            throw new IllegalStateException("Adding duplicate value '" + value + "' to registry " + this.key.location());
        }
        if (ref == null) {
            ref = new Holder.Reference<>(key, value);
        } else {
            ref.bindValue(value);
            byKey.remove(key); // listed in registration order
        }
        byKey.put(key, ref);
        byLocation.put(key.location(), ref);
        byValue.put(value, ref);
        return ref;
    }

    /**
     * Makes an unbound reference for a key whose value is read later (data files that refer to each other);
     * {@link #register} binds it, keeping the reference.
     */
    public void expect(ResourceKey<T> key) {
        if (!byKey.containsKey(key)) {
            Holder.Reference<T> ref = new Holder.Reference<>(key, null);
            byKey.put(key, ref);
            // Unlike Minecraft, whose id map gains an entry only at registration, the id map takes
            // this unbound reference too, so containsKey reports it and get by id throws until the
            // key is registered.
            byLocation.put(key.location(), ref);
        }
    }

    /** Binds the tag's contents (replacing earlier contents) and updates each reference's tag set. */
    public void bindTag(TagKey<T> tag, List<Holder<T>> contents) {
        HolderSet.Named<T> set = tags.computeIfAbsent(tag, HolderSet.Named::new);
        set.bind(contents);
        refreshHolderTags();
    }

    private void refreshHolderTags() {
        Map<Holder.Reference<T>, List<TagKey<T>>> byHolder = new IdentityHashMap<>();
        for (HolderSet.Named<T> set : tags.values()) {
            for (Holder<T> h : set) {
                if (h instanceof Holder.Reference<T> ref) {
                    byHolder.computeIfAbsent(ref, r -> new ArrayList<>()).add(set.key());
                }
            }
        }
        for (Holder.Reference<T> ref : byKey.values()) {
            ref.bindTags(byHolder.getOrDefault(ref, List.of()));
        }
    }

    public Registry<T> freeze() {
        // Only sets the flag; Minecraft's freeze also throws if any reference is still unbound, so
        // keys left over from expect pass here but would fail there.
        frozen = true;
        return this;
    }

    @Override
    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    @Override
    @Nullable
    public T get(@Nullable ResourceLocation id) {
        Holder.Reference<T> ref = id == null ? null : byLocation.get(id);
        return ref == null ? null : ref.value();
    }

    @Override
    @Nullable
    public T get(@Nullable ResourceKey<T> k) {
        Holder.Reference<T> ref = k == null ? null : byKey.get(k);
        return ref == null ? null : ref.value();
    }

    @Override
    @Nullable
    public ResourceLocation getKey(T value) {
        Holder.Reference<T> ref = byValue.get(value);
        return ref == null ? null : ref.key().location();
    }

    @Override
    public Optional<ResourceKey<T>> getResourceKey(T value) {
        return Optional.ofNullable(byValue.get(value)).map(Holder.Reference::key);
    }

    @Override
    public Optional<Holder.Reference<T>> getHolder(ResourceKey<T> k) {
        return Optional.ofNullable(byKey.get(k));
    }

    @Override
    public Holder<T> wrapAsHolder(T value) {
        Holder.Reference<T> ref = byValue.get(value);
        return ref != null ? ref : Holder.direct(value);
    }

    @Override
    public Stream<Holder.Reference<T>> holders() {
        // Lists unbound references from expect as well, so stream() and iteration throw while any
        // remain; Minecraft's holders() lists only registered entries.
        return List.copyOf(byKey.values()).stream();
    }

    @Override
    public boolean containsKey(ResourceLocation id) {
        return byLocation.containsKey(id);
    }

    @Override
    public Optional<HolderSet.Named<T>> getTag(TagKey<T> tag) {
        return Optional.ofNullable(tags.get(tag));
    }

    @Override
    public HolderLookup.RegistryLookup<T> asLookup() {
        return lookup;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <A> Map<ResourceKey<T>, A> getDataMap(DataMapType<T, A> type) {
        // Makes and keeps an empty mutable map on first use, for callers to fill; NeoForge's data
        // maps are filled from loaded data packs instead.
        return (Map<ResourceKey<T>, A>) dataMaps.computeIfAbsent(type, t -> new LinkedHashMap<>());
    }

    @Override
    public Iterator<T> iterator() {
        return stream().iterator();
    }

    @Override
    public String toString() {
        return "Registry[" + key.location() + "]";
    }
}
