// Stand-in for NeoForge's ExistingFileHelper: only what isekai_api and the data provider stand-ins call.
package net.neoforged.neoforge.common.data;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackType;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Answers whether a resource exists: one generated in this run (tracked), or a file in one of the given
 * pack folders ({@code <folder>/<assets|data>/<ns>/<prefix>/<path><suffix>}), or the game's own. When disabled every
 * resource counts as existing.
 */
public class ExistingFileHelper {
    private final List<Path> packFolders;
    private final boolean enabled;
    private final Set<String> generated = new HashSet<>();

    /**
     * NeoForge's helper also takes existing mod ids and asset index settings. This one only
     * searches the listed folders and files tracked as generated.
     */
    public ExistingFileHelper(List<Path> packFolders, boolean enabled) {
        this.packFolders = List.copyOf(packFolders);
        this.enabled = enabled;
    }

    public boolean exists(ResourceLocation loc, IResourceType type) {
        return exists(loc, type.getPackType(), type.getSuffix(), type.getPrefix());
    }

    public boolean exists(ResourceLocation loc, PackType packType, String pathSuffix, String pathPrefix) {
        // Every minecraft resource counts as existing here. NeoForge's helper looks such files up
        // in the game's client resources, so a misspelled vanilla model or texture fails there but
        // passes here.
        if (!enabled || loc.getNamespace().equals("minecraft")) {
            return true; // the game's own resources (its client jar) are always there; the stand-ins ship none
        }
        String key = key(loc, packType, pathSuffix, pathPrefix);
        if (generated.contains(key)) {
            return true;
        }
        for (Path folder : packFolders) {
            if (Files.isRegularFile(folder.resolve(key))) {
                return true;
            }
        }
        return false;
    }

    /** Records a resource this run will write, so later checks find it. */
    public void trackGenerated(ResourceLocation loc, IResourceType type) {
        generated.add(key(loc, type.getPackType(), type.getSuffix(), type.getPrefix()));
    }

    private static String key(ResourceLocation loc, PackType packType, String suffix, String prefix) {
        String dir = prefix.isEmpty() ? "" : prefix + "/";
        return packType.getDirectory() + "/" + loc.getNamespace() + "/" + dir + loc.getPath() + suffix;
    }

    /** What kind of file a resource is: its pack half, folder and extension. */
    public interface IResourceType {
        PackType getPackType();

        String getSuffix();

        String getPrefix();
    }

    public static class ResourceType implements IResourceType {
        private final PackType packType;
        private final String suffix;
        private final String prefix;

        public ResourceType(PackType packType, String suffix, String prefix) {
            this.packType = packType;
            this.suffix = suffix;
            this.prefix = prefix;
        }

        @Override
        public PackType getPackType() {
            return packType;
        }

        @Override
        public String getSuffix() {
            return suffix;
        }

        @Override
        public String getPrefix() {
            return prefix;
        }
    }
}
