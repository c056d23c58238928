// Stand-in for Minecraft's IoSupplier: only what isekai_api calls.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

/** Opens something that may fail with an IOException, e.g. a file of a pack. */
@FunctionalInterface
public interface IoSupplier<T> {
    T get() throws IOException;

    /** Opens the file at {@code path} each time it is called. */
    static IoSupplier<InputStream> create(Path path) {
        return () -> Files.newInputStream(path);
    }
}
