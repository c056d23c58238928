// Stand-in for FML's mixin launch: boots Mixin with the mods' configs and starts the server through the transformer.
package net.neoforged.fml.loading.mixin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

/**
 * Entry points: {@link #classLoader()} boots Mixin once per JVM (adding the {@code [[mixins]]} configs
 * of every {@code META-INF/neoforge.mods.toml} on the class path) and returns the shared transforming
 * loader; {@link #run(String, String[])} starts a main class through it.
 */
public final class MixinLaunch {

    private static final Logger LOGGER = LoggerFactory.getLogger("mixin");
    private static final Pattern CONFIG_LINE = Pattern.compile("^\\s*config\\s*=\\s*\"([^\"]+)\"");

    private static TransformingClassLoader loader;
    private static volatile TransformingClassLoader created;

    private MixinLaunch() {
    }

    /** The shared transforming loader, booting Mixin with every mod's mixin configs on first use. */
    public static synchronized ClassLoader classLoader() {
        if (loader == null) {
            checkAsm();
            TransformingClassLoader fresh = new TransformingClassLoader(classPath(), MixinLaunch.class.getClassLoader());
            created = fresh;
            try {
                MixinBootstrap.init();
                // The side is always SERVER here, whereas FML sets Mixin's side from the running
                // dist.
                MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.SERVER);
                for (String config : mixinConfigs(fresh)) {
                    LOGGER.info("[mixin] adding config {}", config);
                    Mixins.addConfiguration(config);
                }
                gotoPhase(MixinEnvironment.Phase.INIT);
                gotoPhase(MixinEnvironment.Phase.DEFAULT);
            } catch (RuntimeException | Error e) {
                created = null;
                throw e;
            }
            if (StandInMixinService.transformer() == null) {
                created = null;
                throw new IllegalStateException("stand-in: Mixin did not start the stand-in service's transformer");
            }
            loader = fresh;
        }
        return loader;
    }

    /**
     * Loads {@code mainClass} through the transforming loader and calls its {@code main(String[])} with
     * that loader as the thread's context class loader.
     */
    public static void run(String mainClass, String[] args) {
        ClassLoader cl = classLoader();
        Thread thread = Thread.currentThread();
        ClassLoader previous = thread.getContextClassLoader();
        thread.setContextClassLoader(cl);
        try {
            Method main = Class.forName(mainClass, true, cl).getMethod("main", String[].class);
            main.invoke(null, (Object) args);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException r) {
                throw r;
            }
            if (cause instanceof Error err) {
                throw err;
            }
            throw new IllegalStateException(mainClass + ".main failed", cause);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot start " + mainClass, e);
        } finally {
            thread.setContextClassLoader(previous);
        }
    }

    /** The loader while or after it is being set up, for the Mixin service; null before. */
    static TransformingClassLoader loaderIfCreated() {
        return created;
    }

    /** asm-tree 9.8 (Mixin's) calls ASM core methods an older org.ow2.asm:asm on the class path lacks. */
    private static void checkAsm() {
        try {
            org.objectweb.asm.Type.class.getMethod("getArgumentCount", String.class);
        } catch (NoSuchMethodException e) {
            throw new IllegalStateException("stand-in: org.ow2.asm:asm on the class path ("
                    + org.objectweb.asm.Type.class.getProtectionDomain().getCodeSource().getLocation()
                    + ") is older than asm-tree; Mixin needs org.ow2.asm:asm 9.8");
        }
    }

    /** Mixin keeps phase changes to itself; the launcher moves it on as a platform would. */
    private static void gotoPhase(MixinEnvironment.Phase phase) {
        try {
            Method m = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
            m.setAccessible(true);
            m.invoke(null, phase);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException("Mixin failed to enter phase " + phase, e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot move Mixin to phase " + phase, e);
        }
    }

    /** The {@code config = "..."} values of every {@code [[mixins]]} table in every mods.toml. */
    static List<String> mixinConfigs(ClassLoader cl) {
        Set<String> configs = new LinkedHashSet<>();
        try {
            for (Enumeration<URL> e = cl.getResources("META-INF/neoforge.mods.toml"); e.hasMoreElements(); ) {
                String toml;
                try (InputStream in = e.nextElement().openStream()) {
                    toml = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
                boolean inMixins = false;
                for (String line : toml.split("\\R")) {
                    String t = line.strip();
                    if (t.startsWith("[")) {
                        inMixins = t.replace(" ", "").equals("[[mixins]]");
                    } else if (inMixins) {
                        Matcher m = CONFIG_LINE.matcher(t);
                        if (m.find()) {
                            configs.add(m.group(1));
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException("cannot read mods.toml files", e);
        }
        return new ArrayList<>(configs);
    }

    /** The JVM class path, with the Class-Path of manifest-only jars (as test runners use) expanded. */
    private static URL[] classPath() {
        Set<URL> urls = new LinkedHashSet<>();
        for (String entry : System.getProperty("java.class.path", "").split(File.pathSeparator)) {
            if (!entry.isEmpty()) {
                addEntry(new File(entry), urls);
            }
        }
        return urls.toArray(new URL[0]);
    }

    private static void addEntry(File file, Set<URL> urls) {
        try {
            if (!file.exists() || !urls.add(file.getAbsoluteFile().toURI().toURL()) || !file.isFile()) {
                return;
            }
            try (JarFile jar = new JarFile(file)) {
                Manifest manifest = jar.getManifest();
                String cp = manifest != null ? manifest.getMainAttributes().getValue("Class-Path") : null;
                if (cp != null) {
                    for (String ref : cp.trim().split("\\s+")) {
                        URL url = new URL(file.toURI().toURL(), ref);
                        if ("file".equals(url.getProtocol())) {
                            addEntry(new File(url.toURI()), urls);
                        }
                    }
                }
            }
        } catch (IOException | java.net.URISyntaxException | IllegalArgumentException e) {
            LOGGER.debug("[mixin] skipping class path entry {}: {}", file, e.toString());
        }
    }
}
