// Stand-in for Minecraft's MultiPackResourceManager: only what isekai_api calls.
package net.minecraft.server.packs.resources;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;

/** The one ResourceManager: a list of packs, bottom first, read for one pack type. */
public class MultiPackResourceManager implements ResourceManager {
    private final PackType type;
    private final List<PackResources> packs;

    public MultiPackResourceManager(PackType type, List<PackResources> packs) {
        this.type = type;
        // No pack.mcmeta filter sections are read, so a pack cannot hide files of lower packs as
        // it can in Minecraft.
        this.packs = List.copyOf(packs);
    }

    @Override
    public Optional<Resource> getResource(ResourceLocation id) {
        for (int i = packs.size() - 1; i >= 0; i--) {
            PackResources pack = packs.get(i);
            IoSupplier<InputStream> supplier = pack.getResource(type, id);
            if (supplier != null) {
                return Optional.of(new Resource(pack, supplier));
            }
        }
        return Optional.empty();
    }

    @Override
    public Map<ResourceLocation, Resource> listResources(String path, Predicate<ResourceLocation> filter) {
        // Ordered by the full id string, namespace first, unlike Minecraft, whose ids order by
        // path and then namespace.
        Map<ResourceLocation, Resource> out = new TreeMap<>(
                (a, b) -> a.toString().compareTo(b.toString()));
        for (PackResources pack : packs) {
            for (String namespace : pack.getNamespaces(type)) {
                pack.listResources(type, namespace, path, (id, supplier) -> {
                    if (filter.test(id)) {
                        out.put(id, new Resource(pack, supplier)); // later packs replace earlier ones
                    }
                });
            }
        }
        return out;
    }

    @Override
    public Stream<PackResources> listPacks() {
        return new ArrayList<>(packs).stream();
    }
}
