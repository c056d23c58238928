// Stand-in for Minecraft's TagsProvider (with NeoForge's modId/ExistingFileHelper arguments): only what isekai_api calls.
package net.minecraft.data.tags;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.neoforged.neoforge.common.data.ExistingFileHelper;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.function.Function;

/**
 * Tag files for one registry. {@link #addTags} fills the builders; each tag is written to
 * data/&lt;ns&gt;/tags/&lt;registry&gt;/&lt;path&gt;.json as {"values": [...]}, where "#id" names a nested tag.
 * {@link #contentsGetter()} completes with the finished builders once the provider has run.
 */
public abstract class TagsProvider<T> implements DataProvider {
    protected final PackOutput.PathProvider pathProvider;
    protected final ResourceKey<? extends Registry<T>> registryKey;
    protected final String modId;
    @Nullable
    protected final ExistingFileHelper existingFileHelper;
    protected final Map<ResourceLocation, List<String>> builders = new LinkedHashMap<>();
    private final CompletableFuture<HolderLookup.Provider> lookupProvider;
    private final CompletableFuture<TagLookup<T>> contents = new CompletableFuture<>();

    protected TagsProvider(PackOutput output, ResourceKey<? extends Registry<T>> registryKey,
                           CompletableFuture<HolderLookup.Provider> lookupProvider, String modId,
                           @Nullable ExistingFileHelper existingFileHelper) {
        this.registryKey = registryKey;
        ResourceLocation reg = registryKey.location();
        String folder = reg.getNamespace().equals(ResourceLocation.DEFAULT_NAMESPACE)
                ? reg.getPath() : reg.getNamespace() + "/" + reg.getPath();
        this.pathProvider = output.createPathProvider(PackOutput.Target.DATA_PACK, "tags/" + folder);
        this.lookupProvider = lookupProvider;
        this.modId = modId;
        // Kept but never consulted; NeoForge's provider uses it to accept references to tags in
        // existing resources and to track generated files.
        this.existingFileHelper = existingFileHelper;
    }

    protected abstract void addTags(HolderLookup.Provider provider);

    protected List<String> getOrCreateRawBuilder(TagKey<T> tag) {
        return builders.computeIfAbsent(tag.location(), k -> new ArrayList<>());
    }

    /** Hook run after addTags and before writing (ItemTagsProvider copies block tags here). */
    protected void beforeWrite() {
    }

    @Override
    public CompletableFuture<?> run(CachedOutput output) {
        return lookupProvider.thenCompose(provider -> {
            builders.clear();
            addTags(provider);
            beforeWrite();
            Map<ResourceLocation, List<String>> finished = new LinkedHashMap<>();
            builders.forEach((id, values) -> finished.put(id, List.copyOf(values)));
            contents.complete(tag -> Optional.ofNullable(finished.get(tag.location())));
            List<CompletableFuture<?>> writes = new ArrayList<>();
            // No entry is checked here, while Minecraft's provider fails on references to missing
            // elements or tags.
            finished.forEach((id, values) -> {
                JsonObject json = new JsonObject();
                JsonArray array = new JsonArray();
                values.forEach(array::add);
                json.add("values", array);
                writes.add(DataProvider.saveStable(output, json, pathProvider.json(id)));
            });
            return CompletableFuture.allOf(writes.toArray(CompletableFuture[]::new));
        });
    }

    /** The finished tag entries by tag; completes when this provider has run. */
    public CompletableFuture<TagLookup<T>> contentsGetter() {
        return contents;
    }

    @Override
    public String getName() {
        return "Tags for " + registryKey.location() + " mod id " + modId;
    }

    /** Looks up a finished tag's entries ("ns:id" or "#ns:tag"). */
    @FunctionalInterface
    public interface TagLookup<T> extends Function<TagKey<T>, Optional<List<String>>> {
    }

    /** Adds entries to one tag. */
    public static class TagAppender<T> {
        protected final List<String> entries;

        protected TagAppender(List<String> entries) {
            this.entries = entries;
        }

        public TagAppender<T> addTag(TagKey<T> tag) {
            entries.add("#" + tag.location());
            return this;
        }
    }
}
