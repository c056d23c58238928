// Stand-in for FML's mod loading, written plainly for the stand-in server (not FML's design).
//
// Calls, in order:
//   ModLoader.loadMods(Dist.DEDICATED_SERVER);   // find mods, build their buses, construct them, register subscribers
//   ModLoader.fillRegistries();                   // RegisterEvent per registry, then BlockEntityTypeAddBlocksEvent
//   ModLoader.runSetup();                         // FMLCommonSetupEvent (+ FMLClientSetupEvent on a client start)
//   ModLoader.postModBusEvent(event);             // later: any other mod-bus event to every mod bus, in load order
package net.neoforged.fml;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.event.lifecycle.ParallelDispatchEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BlockEntityTypeAddBlocksEvent;
import net.neoforged.neoforge.registries.RegisterEvent;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Finds mods by their {@code META-INF/neoforge.mods.toml} on the class path. For each such file, the directory or
 * jar that holds it is scanned for class files whose bytes mention {@code @Mod} or {@code @EventBusSubscriber};
 * only those candidates are loaded (without initialising them) and their annotations read by reflection.
 */
public final class ModLoader {
    private static final Logger LOGGER = LoggerFactory.getLogger(ModLoader.class);
    private static final String MODS_TOML = "META-INF/neoforge.mods.toml";
    private static final byte[] MOD_DESC = "Lnet/neoforged/fml/common/Mod;".getBytes(StandardCharsets.US_ASCII);
    private static final byte[] SUBSCRIBER_DESC = "Lnet/neoforged/fml/common/EventBusSubscriber;".getBytes(StandardCharsets.US_ASCII);

    private static final Map<String, ModContainer> MODS = new LinkedHashMap<>();
    private static Dist dist;

    private ModLoader() {
    }

    /** Loads the mods found through the context class loader. */
    public static List<ModContainer> loadMods(Dist dist) {
        return loadMods(dist, Thread.currentThread().getContextClassLoader());
    }

    /**
     * Finds every mod, builds one mod bus per mod, constructs each @Mod class, then registers each mod's
     * {@code @EventBusSubscriber} classes on the bus and sides their annotation names. Can run once.
     */
    public static synchronized List<ModContainer> loadMods(Dist dist, ClassLoader loader) {
        if (ModLoader.dist != null) {
            throw new IllegalStateException("mods were already loaded");
        }
        ModLoader.dist = dist;
        List<Class<?>> modClasses = new ArrayList<>();
        Map<Class<?>, String> subscribers = new LinkedHashMap<>();
        Set<Path> scanned = new LinkedHashSet<>();
        // Every mods.toml is read before any class is scanned, so a root may hold another root's mod classes.
        Map<Path, List<String>> roots = new LinkedHashMap<>();
        for (Path root : modRoots(loader)) {
            List<String> ids = readModIds(root);
            if (ids.isEmpty()) {
                LOGGER.warn("{} in {} declares no modId", MODS_TOML, root);
                continue;
            }
            for (String id : ids) {
                if (MODS.containsKey(id)) {
                    throw new IllegalStateException("mod " + id + " found twice on the class path (again in " + root + ")");
                }
                MODS.put(id, new ModContainer(id, BusBuilder.builder().markerType(IModBusEvent.class).build()));
            }
            roots.put(root, ids);
        }
        roots.forEach((root, ids) -> {
            scanned.add(root);
            scan(root, loader, ids, modClasses, subscribers);
        });
        // A mods.toml kept apart from its classes (separate resource and class directories): look through the
        // other class-path directories too.
        if (MODS.keySet().stream().anyMatch(id -> modClasses.stream().noneMatch(c -> c.getAnnotation(Mod.class).value().equals(id)))) {
            for (String entry : System.getProperty("java.class.path", "").split(java.io.File.pathSeparator)) {
                Path dir = Paths.get(entry).toAbsolutePath().normalize();
                if (!entry.isEmpty() && Files.isDirectory(dir) && scanned.add(dir)) {
                    scan(dir, loader, null, modClasses, subscribers);
                }
            }
        }
        for (ModContainer container : MODS.values()) {
            Class<?> modClass = modClasses.stream()
                    .filter(c -> c.getAnnotation(Mod.class).value().equals(container.getModId()))
                    .reduce((a, b) -> {
                        throw new IllegalStateException("two @Mod classes for " + container.getModId() + ": " + a.getName() + ", " + b.getName());
                    })
                    .orElseThrow(() -> new IllegalStateException("mod " + container.getModId()
                            + " is declared in a " + MODS_TOML + " but no class is annotated @Mod(\"" + container.getModId() + "\")"));
            container.setInstance(construct(modClass, container));
            LOGGER.info("constructed mod {} ({})", container.getModId(), modClass.getName());
        }
        subscribers.forEach((type, modId) -> registerSubscriber(type, modId));
        return getMods();
    }

    /**
     * Collects the @Mod and @EventBusSubscriber classes under a root; {@code ids} are the mods its mods.toml
     * declares, or null for a class-path directory without one (then undeclared or unnamed ones are skipped).
     */
    private static void scan(Path root, ClassLoader loader, List<String> ids, List<Class<?>> modClasses,
            Map<Class<?>, String> subscribers) {
        for (Class<?> type : annotatedClasses(root, loader)) {
            Mod mod = type.getAnnotation(Mod.class);
            if (mod != null) {
                if (!MODS.containsKey(mod.value())) {
                    if (ids == null) {
                        LOGGER.warn("@Mod(\"{}\") on {} is declared in no {}; skipped", mod.value(), type.getName(), MODS_TOML);
                        continue;
                    }
                    throw new IllegalStateException("@Mod(\"" + mod.value() + "\") on " + type.getName()
                            + " is declared in no " + MODS_TOML + " (declared: " + MODS.keySet() + ")");
                }
                modClasses.add(type);
            }
            EventBusSubscriber sub = type.getAnnotation(EventBusSubscriber.class);
            if (sub != null) {
                String modId = sub.modid();
                if (modId.isEmpty()) {
                    if (ids == null) {
                        LOGGER.warn("@EventBusSubscriber on {} names no modid; skipped", type.getName());
                        continue;
                    }
                    if (ids.size() != 1) {
                        throw new IllegalStateException("@EventBusSubscriber on " + type.getName()
                                + " names no modid, and " + root + " declares " + ids);
                    }
                    modId = ids.get(0);
                }
                subscribers.put(type, modId);
            }
        }
    }

    /** Posts a RegisterEvent per registry in BuiltInRegistries.REGISTRY (blocks first) to every mod bus. */
    public static void fillRegistries() {
        List<Registry<?>> registries = new ArrayList<>();
        for (Registry<?> registry : BuiltInRegistries.REGISTRY) {
            if (registry.key() == Registries.BLOCK) {
                registries.add(0, registry);
            } else {
                registries.add(registry);
            }
        }
        for (Registry<?> registry : registries) {
            postModBusEvent(new RegisterEvent(registry.key(), registry));
        }
        postModBusEvent(new BlockEntityTypeAddBlocksEvent());
    }

    /** Posts FMLCommonSetupEvent, and on a client start FMLClientSetupEvent, to every mod bus. */
    public static void runSetup() {
        postModBusEvent(new FMLCommonSetupEvent());
        // Nothing follows common setup on a dedicated server here, whereas FML also posts
        // FMLDedicatedServerSetupEvent there.
        if (dist == Dist.CLIENT) {
            postModBusEvent(new FMLClientSetupEvent());
        }
    }

    /**
     * Posts a mod-bus event to every mod's bus in load order; for a setup event, then runs the work the listeners
     * queued with enqueueWork.
     */
    public static <T extends Event & IModBusEvent> T postModBusEvent(T event) {
        // Mod buses are posted to one after another on the calling thread, whereas FML dispatches
        // setup events to mods in parallel.
        for (ModContainer container : MODS.values()) {
            container.getEventBus().post(event);
        }
        if (event instanceof ParallelDispatchEvent setup) {
            setup.runEnqueuedWork();
        }
        return event;
    }

    public static List<ModContainer> getMods() {
        return Collections.unmodifiableList(new ArrayList<>(MODS.values()));
    }

    private static void registerSubscriber(Class<?> type, String modId) {
        EventBusSubscriber sub = type.getAnnotation(EventBusSubscriber.class);
        if (!List.of(sub.value()).contains(dist)) {
            LOGGER.debug("skipping subscriber {} (not for {})", type.getName(), dist);
            return;
        }
        ModContainer container = MODS.get(modId);
        if (container == null) {
            LOGGER.warn("@EventBusSubscriber {} names mod {}, which is not loaded; skipped", type.getName(), modId);
            return;
        }
        IEventBus bus = sub.bus() == EventBusSubscriber.Bus.MOD ? container.getEventBus() : NeoForge.EVENT_BUS;
        bus.register(type);
        LOGGER.debug("registered {} on the {} bus of {}", type.getName(), sub.bus(), modId);
    }

    private static Object construct(Class<?> modClass, ModContainer container) {
        Constructor<?> chosen = null;
        for (Constructor<?> constructor : modClass.getDeclaredConstructors()) {
            boolean usable = true;
            for (Class<?> param : constructor.getParameterTypes()) {
                usable &= param == IEventBus.class || param == ModContainer.class || param == Dist.class;
            }
            if (usable && (chosen == null || constructor.getParameterCount() > chosen.getParameterCount())) {
                chosen = constructor;
            }
        }
        if (chosen == null) {
            throw new IllegalStateException("@Mod class " + modClass.getName()
                    + " has no constructor taking only IEventBus, ModContainer and/or Dist");
        }
        Class<?>[] params = chosen.getParameterTypes();
        Object[] args = new Object[params.length];
        for (int i = 0; i < params.length; i++) {
            args[i] = params[i] == IEventBus.class ? container.getEventBus() : params[i] == ModContainer.class ? container : dist;
        }
        try {
            chosen.setAccessible(true);
            return chosen.newInstance(args);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException("constructing mod " + container.getModId() + " failed", e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot construct mod " + container.getModId(), e);
        }
    }

    /** The class-path roots (directories or jars) holding a mods.toml, each once. */
    private static Set<Path> modRoots(ClassLoader loader) {
        Set<Path> roots = new LinkedHashSet<>();
        try {
            Enumeration<URL> urls = loader.getResources(MODS_TOML);
            while (urls.hasMoreElements()) {
                URL url = urls.nextElement();
                if ("jar".equals(url.getProtocol())) {
                    roots.add(Paths.get(((JarURLConnection) url.openConnection()).getJarFileURL().toURI()).toAbsolutePath().normalize());
                } else if ("file".equals(url.getProtocol())) {
                    roots.add(Paths.get(url.toURI()).getParent().getParent().toAbsolutePath().normalize());
                } else {
                    LOGGER.warn("ignoring {} (unsupported location)", url);
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("cannot list " + MODS_TOML + " resources", e);
        }
        return roots;
    }

    /** The modId values of the [[mods]] tables, read line by line. */
    private static List<String> readModIds(Path root) {
        List<String> ids = new ArrayList<>();
        try (InputStream in = open(root, MODS_TOML);
                BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            boolean inMods = false;
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.strip();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                if (line.startsWith("[")) {
                    int hash = line.indexOf('#');
                    inMods = (hash < 0 ? line : line.substring(0, hash)).replace(" ", "").equals("[[mods]]");
                    continue;
                }
                int eq = line.indexOf('=');
                if (inMods && eq > 0 && line.substring(0, eq).strip().equals("modId")) {
                    String value = line.substring(eq + 1).strip();
                    int hash = value.indexOf('#', value.lastIndexOf('"') + 1);
                    if (hash >= 0) {
                        value = value.substring(0, hash).strip();
                    }
                    value = value.replaceAll("^[\"']|[\"']$", "");
                    if (value.contains("${")) {
                        throw new IllegalStateException(root.resolve(MODS_TOML) + " has an unexpanded modId " + value);
                    }
                    ids.add(value);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + MODS_TOML + " in " + root, e);
        }
        return ids;
    }

    private static InputStream open(Path root, String entry) throws IOException {
        if (Files.isDirectory(root)) {
            return Files.newInputStream(root.resolve(entry));
        }
        JarFile jar = new JarFile(root.toFile());
        InputStream in = jar.getInputStream(jar.getEntry(entry));
        return new java.io.FilterInputStream(in) {
            @Override
            public void close() throws IOException {
                super.close();
                jar.close();
            }
        };
    }

    /** Classes under the root whose class file mentions @Mod or @EventBusSubscriber, loaded uninitialised. */
    private static List<Class<?>> annotatedClasses(Path root, ClassLoader loader) {
        List<String> names = new ArrayList<>();
        try {
            if (Files.isDirectory(root)) {
                try (Stream<Path> files = Files.walk(root)) {
                    for (Path file : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".class"))::iterator) {
                        if (mentionsAnnotation(Files.readAllBytes(file))) {
                            names.add(className(root.relativize(file).toString().replace('\\', '/')));
                        }
                    }
                }
            } else {
                try (JarFile jar = new JarFile(root.toFile())) {
                    for (JarEntry entry : Collections.list(jar.entries())) {
                        if (entry.getName().endsWith(".class")) {
                            try (InputStream in = jar.getInputStream(entry)) {
                                if (mentionsAnnotation(in.readAllBytes())) {
                                    names.add(className(entry.getName()));
                                }
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot scan " + root, e);
        }
        List<Class<?>> classes = new ArrayList<>();
        for (String name : names) {
            try {
                Class<?> type = Class.forName(name, false, loader);
                if (type.isAnnotationPresent(Mod.class) || type.isAnnotationPresent(EventBusSubscriber.class)) {
                    classes.add(type);
                }
            } catch (ClassNotFoundException | LinkageError e) {
                LOGGER.warn("cannot load candidate class {}: {}", name, e.toString());
            }
        }
        return classes;
    }

    private static String className(String path) {
        return path.substring(0, path.length() - ".class".length()).replace('/', '.');
    }

    private static boolean mentionsAnnotation(byte[] bytes) {
        return indexOf(bytes, MOD_DESC) || indexOf(bytes, SUBSCRIBER_DESC);
    }

    private static boolean indexOf(byte[] bytes, byte[] needle) {
        outer:
        for (int i = 0; i <= bytes.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (bytes[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return true;
        }
        return false;
    }
}
