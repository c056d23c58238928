// Stand-in for Minecraft's StructureTemplateManager: only what isekai_api calls.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

import net.minecraft.resources.ResourceLocation;

/**
 * Holds templates by id. A template not yet held is asked of the loader (supplied by whoever builds the
 * manager, e.g. a reader of {@code data/<ns>/structure/<path>.nbt}); the answer is cached.
 */
public class StructureTemplateManager {
    private final Function<ResourceLocation, Optional<StructureTemplate>> loader;
    private final Map<ResourceLocation, StructureTemplate> templates = new HashMap<>();

    /** A manager with no loader: only templates created through {@link #getOrCreate} exist. */
    public StructureTemplateManager() {
        this(id -> Optional.empty());
    }

    public StructureTemplateManager(Function<ResourceLocation, Optional<StructureTemplate>> loader) {
        this.loader = loader;
    }

    public synchronized Optional<StructureTemplate> get(ResourceLocation id) {
        StructureTemplate held = templates.get(id);
        if (held != null) {
            return Optional.of(held);
        }
        // A miss is not cached, so the loader is asked again on each call; Minecraft's manager
        // keeps the empty result too.
        Optional<StructureTemplate> loaded = loader.apply(id);
        loaded.ifPresent(template -> templates.put(id, template));
        return loaded;
    }

    /** The template for {@code id}, or a new empty one (size 0) kept under that id. */
    public synchronized StructureTemplate getOrCreate(ResourceLocation id) {
        return get(id).orElseGet(() -> {
            StructureTemplate created = new StructureTemplate();
            templates.put(id, created);
            return created;
        });
    }
}
