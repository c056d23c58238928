/*
 * Reads data and asset text through the packs a ResourceManager lists when the probe is built, and
 * answers the WoodSetProbe queries from them. Namespace checks are cached per pack type and
 * namespace. Single reads scan packs from last to first, so a later pack overrides an earlier one.
 * Listing merges ids with the same priority, then reads each file and drops any that fail. Tag
 * checks ignore the packs and ask the block's default state or the item's built-in registry
 * holder.
 */
package com.briveza.isekaiapi.impl.wood.validation;

import com.briveza.isekaiapi.IsekaiApi;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.IoSupplier;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

import org.jetbrains.annotations.ApiStatus;

/** Live probe: reads through the packs listed by a {@link ResourceManager}. */
@ApiStatus.Internal
public final class PackProbe implements WoodSetProbe {

    /**
     * Fixed at construction, so later changes to the manager's pack list are not seen by this
     * probe.
     */
    private final List<PackResources> packs;
    /**
     * Keys are the pack directory plus the namespace, such as "data/minecraft" or
     * "assets/minecraft", so data and asset answers are cached separately.
     */
    private final Map<String, Boolean> namespaceCache = new HashMap<>();

    public PackProbe(ResourceManager resources) {
        this.packs = resources.listPacks().toList();
    }

    @Override
    public boolean seesData(String namespace) {
        return sees(PackType.SERVER_DATA, namespace);
    }

    @Override
    public boolean seesAssets(String namespace) {
        return sees(PackType.CLIENT_RESOURCES, namespace);
    }

    private boolean sees(PackType type, String namespace) {
        // computeIfAbsent stores the first answer, so each type and namespace pair is scanned
        // across the packs at most once per probe.
        return namespaceCache.computeIfAbsent(type.getDirectory() + "/" + namespace,
                k -> packs.stream().anyMatch(p -> p.getNamespaces(type).contains(namespace)));
    }

    @Override
    public Optional<String> readData(ResourceLocation id) {
        return read(PackType.SERVER_DATA, id);
    }

    @Override
    public Optional<String> readAsset(ResourceLocation id) {
        return read(PackType.CLIENT_RESOURCES, id);
    }

    // Packs are walked from the end of the list backwards; the first readable file wins.
    private Optional<String> read(PackType type, ResourceLocation id) {
        for (int i = packs.size() - 1; i >= 0; i--) {
            PackResources pack = packs.get(i);
            // A null supplier means this pack does not hold the id.
            IoSupplier<InputStream> supplier = pack.getResource(type, id);
            if (supplier != null) {
                // A pack that holds the id but cannot be read falls through to the next pack.
                Optional<String> text = read(pack, id, supplier);
                if (text.isPresent()) return text;
            }
        }
        // Empty when no pack holds the id or when every copy failed to read.
        return Optional.empty();
    }

    @Override
    public Map<ResourceLocation, String> listData(String namespace, String directory) {
        Map<ResourceLocation, IoSupplier<InputStream>> files = new LinkedHashMap<>();
        // Walking from the last pack to the first with putIfAbsent keeps the highest-priority
        // supplier for each id, matching read's order. If packs 0 and 2 both list an id, pack 2's
        // copy is kept.
        for (int i = packs.size() - 1; i >= 0; i--) {
            packs.get(i).listResources(PackType.SERVER_DATA, namespace, directory, files::putIfAbsent);
        }
        // Insertion order follows the order in which ids were first found, starting with the last
        // pack's files.
        Map<ResourceLocation, String> result = new LinkedHashMap<>();
        for (Map.Entry<ResourceLocation, IoSupplier<InputStream>> entry : files.entrySet()) {
            // The source pack is not tracked here, so null is passed and the warning logs "?" as
            // the pack id. Unreadable files are left out of the result.
            read(null, entry.getKey(), entry.getValue()).ifPresent(text -> result.put(entry.getKey(), text));
        }
        return result;
    }

    // Soft-fail: an unreadable file is logged and reported as absent, so other files can still be checked.
    private static Optional<String> read(PackResources pack, ResourceLocation id, IoSupplier<InputStream> supplier) {
        try (InputStream stream = supplier.get()) {
            // The whole file is decoded as UTF-8, and try-with-resources closes the stream on both
            // the success and the failure path.
            return Optional.of(new String(stream.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            IsekaiApi.LOGGER.warn("[Isekai] validate could not read {} (pack {})",
                    id, pack == null ? "?" : pack.packId(), e);
            return Optional.empty();
        }
    }

    @Override
    public boolean inBlockTag(Block block, TagKey<Block> tag) {
        // Only the block's default state is tested against the tag.
        return block.defaultBlockState().is(tag);
    }

    @Override
    public boolean inItemTag(Item item, TagKey<Item> tag) {
        // The answer comes from the tags bound to the item's built-in registry holder.
        return item.builtInRegistryHolder().is(tag);
    }
}
