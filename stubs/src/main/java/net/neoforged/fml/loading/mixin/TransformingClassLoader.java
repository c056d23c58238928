// Stand-in for FML's mixin launch: the class loader that runs every game and mod class through Mixin.
package net.neoforged.fml.loading.mixin;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.security.CodeSigner;
import java.security.CodeSource;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

/**
 * Child-first loader over the JVM class path. It defines every class itself, after passing its bytes
 * through the Mixin transformer, except the JDK, Mixin and ASM, and this package, which come from
 * the parent. Resources are served from its own class path first.
 */
public final class TransformingClassLoader extends URLClassLoader {

    static {
        registerAsParallelCapable();
    }

    private static final Logger LOGGER = LoggerFactory.getLogger("mixin");
    private static final String[] PARENT_FIRST = {
            "java.", "javax.", "jdk.", "sun.", "com.sun.",
            "org.spongepowered.", "org.objectweb.asm.",
            TransformingClassLoader.class.getPackageName() + "."
    };

    private final Set<String> invalidClasses = ConcurrentHashMap.newKeySet();
    private final Map<URL, ProtectionDomain> domains = new ConcurrentHashMap<>();

    TransformingClassLoader(URL[] classPath, ClassLoader parent) {
        super("mixin-transforming", classPath, parent);
    }

    private static boolean parentFirst(String name) {
        for (String prefix : PARENT_FIRST) {
            if (name.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        synchronized (getClassLoadingLock(name)) {
            Class<?> c = findLoadedClass(name);
            if (c == null) {
                c = parentFirst(name) ? getParent().loadClass(name) : defineTransformed(name);
            }
            if (resolve) {
                resolveClass(c);
            }
            return c;
        }
    }

    @Override
    protected Class<?> findClass(String name) throws ClassNotFoundException {
        synchronized (getClassLoadingLock(name)) {
            Class<?> c = findLoadedClass(name);
            return c != null ? c : defineTransformed(name);
        }
    }

    private Class<?> defineTransformed(String name) throws ClassNotFoundException {
        String path = name.replace('.', '/') + ".class";
        URL url = findResource(path);
        if (url == null) {
            // Not on our class path (e.g. a JDK platform class outside the listed prefixes).
            return getParent().loadClass(name);
        }
        if (invalidClasses.contains(name)) {
            throw new ClassNotFoundException(name + " is a mixin class and cannot be loaded directly");
        }
        byte[] original;
        try (InputStream in = url.openStream()) {
            original = in.readAllBytes();
        } catch (IOException e) {
            throw new ClassNotFoundException(name, e);
        }
        byte[] bytes = original;
        IMixinTransformer transformer = StandInMixinService.transformer();
        if (transformer != null) {
            bytes = transformer.transformClassBytes(name, name, original);
            List<String> mixins = StandInMixinService.takeApplied(name);
            if (bytes != original && !Arrays.equals(bytes, original)) {
                LOGGER.info("[mixin] applied to {}{}", name,
                        mixins.isEmpty() ? "" : " " + String.join(", ", mixins).replace(" from mod (unknown)", ""));
            }
        }
        definePackageFor(name);
        return defineClass(name, bytes, 0, bytes.length, domainFor(url, path));
    }

    private void definePackageFor(String name) {
        int dot = name.lastIndexOf('.');
        if (dot > 0) {
            String pkg = name.substring(0, dot);
            if (getDefinedPackage(pkg) == null) {
                try {
                    definePackage(pkg, null, null, null, null, null, null, null);
                } catch (IllegalArgumentException alreadyDefined) {
                    // another thread defined it first
                }
            }
        }
    }

    /** A protection domain whose code source is the class path entry {@code url} came from. */
    private ProtectionDomain domainFor(URL url, String path) {
        URL root;
        try {
            String s = url.toString();
            if ("jar".equals(url.getProtocol())) {
                root = new URL(s.substring(4, s.indexOf("!/")));
            } else {
                root = new URL(s.substring(0, s.length() - path.length()));
            }
        } catch (IOException | RuntimeException e) {
            root = url;
        }
        return domains.computeIfAbsent(root,
                r -> new ProtectionDomain(new CodeSource(r, (CodeSigner[]) null), null, this, null));
    }

    /** The class file bytes of {@code name} from this class path (or the parent, e.g. the JDK), or null. */
    byte[] classBytes(String name) throws IOException {
        try (InputStream in = getResourceAsStream(name.replace('.', '/') + ".class")) {
            return in != null ? in.readAllBytes() : null;
        }
    }

    void registerInvalidClass(String name) {
        invalidClasses.add(name);
    }

    boolean isLoaded(String name) {
        return findLoadedClass(name) != null;
    }

    @Override
    public URL getResource(String name) {
        URL url = findResource(name);
        return url != null ? url : getParent().getResource(name);
    }

    @Override
    public Enumeration<URL> getResources(String name) throws IOException {
        Map<String, URL> urls = new LinkedHashMap<>();
        for (Enumeration<URL> e = findResources(name); e.hasMoreElements(); ) {
            URL url = e.nextElement();
            urls.putIfAbsent(url.toString(), url);
        }
        for (Enumeration<URL> e = getParent().getResources(name); e.hasMoreElements(); ) {
            URL url = e.nextElement();
            urls.putIfAbsent(url.toString(), url);
        }
        return Collections.enumeration(new ArrayList<>(urls.values()));
    }
}
