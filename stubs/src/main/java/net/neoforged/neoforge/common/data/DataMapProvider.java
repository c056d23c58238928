// Stand-in for NeoForge's DataMapProvider: only what isekai_api calls.
package net.neoforged.neoforge.common.data;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.JsonOps;
import net.minecraft.core.HolderLookup;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.resources.ResourceKey;
import net.neoforged.neoforge.registries.datamaps.DataMapType;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

/**
 * Data map files: data/&lt;ns&gt;/data_maps/&lt;registry path&gt;/&lt;path&gt;.json as {"values": {id: value}}; an
 * entry that replaces is written {"replace": true, "value": value}. Values are encoded with the type's codec.
 */
public abstract class DataMapProvider implements DataProvider {
    private final PackOutput output;
    private final CompletableFuture<HolderLookup.Provider> lookupProvider;
    private final Map<DataMapType<?, ?>, Builder<?, ?>> builders = new LinkedHashMap<>();

    protected DataMapProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> lookupProvider) {
        this.output = output;
        this.lookupProvider = lookupProvider;
    }

    protected abstract void gather(HolderLookup.Provider provider);

    @SuppressWarnings("unchecked")
    public <T, R> Builder<T, R> builder(DataMapType<R, T> type) {
        return (Builder<T, R>) builders.computeIfAbsent(type, t -> new Builder<>(type));
    }

    @Override
    public CompletableFuture<?> run(CachedOutput cache) {
        return lookupProvider.thenCompose(provider -> {
            builders.clear();
            gather(provider);
            List<CompletableFuture<?>> writes = new ArrayList<>();
            builders.forEach((type, builder) -> {
                ResourceLocation reg = type.registryKey().location();
                String folder = reg.getNamespace().equals(ResourceLocation.DEFAULT_NAMESPACE)
                        ? reg.getPath() : reg.getNamespace() + "/" + reg.getPath();
                writes.add(DataProvider.saveStable(cache, builder.toJson(),
                        output.createPathProvider(PackOutput.Target.DATA_PACK, "data_maps/" + folder).json(type.id())));
            });
            return CompletableFuture.allOf(writes.toArray(CompletableFuture[]::new));
        });
    }

    @Override
    public String getName() {
        return "Data Maps";
    }

    /** The entries of one data map. */
    public static class Builder<T, R> {
        private final DataMapType<R, T> type;
        private final Map<ResourceLocation, JsonElement> values = new LinkedHashMap<>();

        public Builder(DataMapType<R, T> type) {
            this.type = type;
        }

        /**
         * Unlike NeoForge's builder, no load conditions can be attached here. There are also no
         * tag entries, remove entries or whole-file replace flag.
         */
        public Builder<T, R> add(ResourceKey<R> key, T value, boolean replace) {
            JsonElement encoded = type.codec().encodeStart(JsonOps.INSTANCE, value).getOrThrow();
            if (replace) {
                JsonObject wrapped = new JsonObject();
                wrapped.addProperty("replace", true);
                wrapped.add("value", encoded);
                encoded = wrapped;
            }
            values.put(key.location(), encoded);
            return this;
        }

        JsonObject toJson() {
            JsonObject json = new JsonObject();
            JsonObject v = new JsonObject();
            values.forEach((id, value) -> v.add(id.toString(), value));
            json.add("values", v);
            return json;
        }
    }
}
