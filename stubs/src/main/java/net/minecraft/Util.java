// Stand-in for Minecraft's Util: only what isekai_api calls.
package net.minecraft;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/** Miscellaneous helpers. */
public final class Util {
    /**
     * This is a plain fixed pool of availableProcessors - 1 threads, at least one, with no upper
     * limit. Minecraft builds a ForkJoinPool and also clamps the thread count to a maximum.
     */
    private static final ExecutorService BACKGROUND = Executors.newFixedThreadPool(
            Math.max(1, Runtime.getRuntime().availableProcessors() - 1), daemonFactory("Worker-Main-"));

    private Util() {
    }

    private static java.util.concurrent.ThreadFactory daemonFactory(String prefix) {
        AtomicInteger n = new AtomicInteger();
        return r -> {
            Thread t = new Thread(r, prefix + n.incrementAndGet());
            t.setDaemon(true);
            return t;
        };
    }

    /** A shared pool of daemon worker threads. */
    public static ExecutorService backgroundExecutor() {
        return BACKGROUND;
    }

    /** "type.namespace.path" with '/' in the path turned into '.'; "type.unregistered_sadface" for null. */
    public static String makeDescriptionId(String type, @Nullable ResourceLocation id) {
        return id == null ? type + ".unregistered_sadface" : type + "." + id.getNamespace() + "." + id.getPath().replace('/', '.');
    }

    public static <T> T getRandom(T[] values, RandomSource random) {
        return values[random.nextInt(values.length)];
    }

    /** Shuffles the list in place (Fisher-Yates, from the end). */
    public static <T> void shuffle(List<T> list, RandomSource random) {
        for (int i = list.size(); i > 1; i--) {
            int j = random.nextInt(i);
            list.set(i - 1, list.set(j, list.get(i - 1)));
        }
    }

    public static <T> List<T> shuffledCopy(ObjectArrayList<T> list, RandomSource random) {
        List<T> copy = new ArrayList<>(list);
        shuffle(copy, random);
        return copy;
    }
}
