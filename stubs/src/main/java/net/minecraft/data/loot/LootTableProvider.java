// Stand-in for Minecraft's LootTableProvider: only what isekai_api calls.
package net.minecraft.data.loot;

import com.google.gson.JsonObject;
import net.minecraft.core.HolderLookup;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSet;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.function.Function;

/**
 * Runs its sub providers and writes every table to data/&lt;ns&gt;/loot_table/&lt;path&gt;.json. A table named
 * twice, or a required table nobody made, fails the run.
 */
public class LootTableProvider implements DataProvider {
    private final PackOutput.PathProvider pathProvider;
    private final Set<ResourceKey<LootTable>> requiredTables;
    private final List<SubProviderEntry> subProviders;
    private final CompletableFuture<HolderLookup.Provider> registries;

    public LootTableProvider(PackOutput output, Set<ResourceKey<LootTable>> requiredTables,
                             List<SubProviderEntry> subProviders,
                             CompletableFuture<HolderLookup.Provider> registries) {
        this.pathProvider = output.createPathProvider(PackOutput.Target.DATA_PACK, "loot_table");
        this.requiredTables = requiredTables;
        this.subProviders = subProviders;
        this.registries = registries;
    }

    @Override
    public CompletableFuture<?> run(CachedOutput output) {
        return registries.thenCompose(provider -> {
            Map<ResourceLocation, JsonObject> tables = new LinkedHashMap<>();
            for (SubProviderEntry entry : subProviders) {
                entry.provider().apply(provider).generate((key, builder) -> {
                    // Unlike Minecraft's provider, this sets no random sequence, so tables get no
                    // random_sequence field, and the built tables are never validated against
                    // their parameter set.
                    JsonObject json = builder.setParamSet(entry.paramSet()).build().toJson();
                    if (tables.put(key.location(), json) != null) {
                        throw new IllegalStateException("Duplicate loot table " + key.location());
                    }
                });
            }
            List<ResourceLocation> missing = new ArrayList<>();
            for (ResourceKey<LootTable> key : requiredTables) {
                if (!tables.containsKey(key.location())) {
                    missing.add(key.location());
                }
            }
            if (!missing.isEmpty()) {
                throw new IllegalStateException("Missing built-in loot tables: " + missing);
            }
            List<CompletableFuture<?>> writes = new ArrayList<>();
            tables.forEach((id, json) -> writes.add(DataProvider.saveStable(output, json, pathProvider.json(id))));
            return CompletableFuture.allOf(writes.toArray(CompletableFuture[]::new));
        });
    }

    @Override
    public String getName() {
        return "Loot Tables";
    }

    /** A sub provider factory and the context its tables are written for. */
    public record SubProviderEntry(Function<HolderLookup.Provider, LootTableSubProvider> provider,
                                   LootContextParamSet paramSet) {
    }
}
