// Stand-in for Minecraft's PackResources: only what isekai_api calls.
package net.minecraft.server.packs;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.BiConsumer;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.IoSupplier;

/**
 * A pack read from a folder: {@code <root>/data/<namespace>/...} and {@code <root>/assets/<namespace>/...}.
 * The root may also be the root of a jar's file system.
 */
public class PackResources {

    /** Receives each listed file: its id (namespace and path inside the namespace) and how to open it. */
    @FunctionalInterface
    public interface ResourceOutput extends BiConsumer<ResourceLocation, IoSupplier<InputStream>> {
    }

    private final String packId;
    private final Path root;

    /**
     * A class over one folder, unlike Minecraft, where PackResources is an interface implemented
     * by folder, zip and built-in packs.
     */
    public PackResources(String packId, Path root) {
        this.packId = packId;
        this.root = root;
    }

    public String packId() {
        return packId;
    }

    /** The namespaces with a folder under this half of the pack. */
    public Set<String> getNamespaces(PackType type) {
        Set<String> out = new TreeSet<>();
        Path dir = root.resolve(type.getDirectory());
        if (!Files.isDirectory(dir)) {
            return out;
        }
        try (Stream<Path> children = Files.list(dir)) {
            children.filter(Files::isDirectory)
                    .map(p -> stripSlash(p.getFileName().toString()))
                    .filter(PackResources::validNamespace)
                    .forEach(out::add);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out;
    }

    /** Opens {@code <type dir>/<namespace>/<path>}, or null when this pack has no such file. */
    public IoSupplier<InputStream> getResource(PackType type, ResourceLocation id) {
        Path file = root.resolve(type.getDirectory()).resolve(id.getNamespace()).resolve(id.getPath());
        return Files.isRegularFile(file) ? IoSupplier.create(file) : null;
    }

    /** Every file under {@code <type dir>/<namespace>/<path>/}, recursively, in path order. */
    public void listResources(PackType type, String namespace, String path, ResourceOutput output) {
        Path nsDir = root.resolve(type.getDirectory()).resolve(namespace);
        Path dir = path.isEmpty() ? nsDir : nsDir.resolve(path);
        if (!Files.isDirectory(dir)) {
            return;
        }
        List<Path> files;
        try (Stream<Path> walk = Files.walk(dir)) {
            files = walk.filter(Files::isRegularFile).sorted().toList();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (Path file : files) {
            String relative = nsDir.relativize(file).toString().replace(file.getFileSystem().getSeparator(), "/");
            ResourceLocation id;
            try {
                id = ResourceLocation.fromNamespaceAndPath(namespace, relative);
            } catch (RuntimeException invalidName) {
                continue; // a file whose name is no valid id is not a resource
            }
            output.accept(id, IoSupplier.create(file));
        }
    }

    /**
     * One pack per class path entry (folder or jar) that holds a {@code data/} or {@code assets/} folder, in class
     * path order. Used for the mod's and the host's built-in data.
     */
    public static List<PackResources> onClassPath() {
        // Not part of Minecraft's PackResources; this stub finds its packs here instead of through
        // a pack repository.
        List<PackResources> packs = new ArrayList<>();
        String classPath = System.getProperty("java.class.path", "");
        for (String entry : classPath.split(java.io.File.pathSeparator)) {
            if (entry.isEmpty()) {
                continue;
            }
            Path path = Path.of(entry);
            Path root = null;
            FileSystem jar = null;
            if (Files.isDirectory(path)) {
                root = path;
            } else if (Files.isRegularFile(path) && entry.endsWith(".jar")) {
                try {
                    jar = FileSystems.newFileSystem(path);
                    root = jar.getPath("/");
                } catch (IOException e) {
                    continue;
                }
            }
            if (root != null && (Files.isDirectory(root.resolve(PackType.SERVER_DATA.getDirectory()))
                    || Files.isDirectory(root.resolve(PackType.CLIENT_RESOURCES.getDirectory())))) {
                packs.add(new PackResources("classpath:" + path.getFileName(), root));
            } else if (jar != null) {
                try {
                    jar.close();
                } catch (IOException ignored) {
                    // nothing was read from it
                }
            }
        }
        return packs;
    }

    private static String stripSlash(String name) {
        return name.endsWith("/") ? name.substring(0, name.length() - 1) : name;
    }

    private static boolean validNamespace(String namespace) {
        if (namespace.isEmpty()) {
            return false;
        }
        for (int i = 0; i < namespace.length(); i++) {
            char c = namespace.charAt(i);
            if (!(c >= 'a' && c <= 'z' || c >= '0' && c <= '9' || c == '_' || c == '-' || c == '.')) {
                return false;
            }
        }
        return true;
    }

    @Override
    public String toString() {
        return packId + " (" + root + ")";
    }
}
