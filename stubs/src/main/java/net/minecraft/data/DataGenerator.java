// Stand-in for Minecraft's DataGenerator: only what isekai_api calls.
package net.minecraft.data;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/** Collects providers and runs them one after another, in the order they were added. */
public class DataGenerator {
    private static final Logger LOGGER = LoggerFactory.getLogger(DataGenerator.class);
    private final PackOutput packOutput;
    private final List<DataProvider> providers = new ArrayList<>();

    public DataGenerator(Path outputFolder) {
        this.packOutput = new PackOutput(outputFolder);
    }

    public PackOutput getPackOutput() {
        return packOutput;
    }

    /** Adds the provider when {@code run} is true; returns it either way. */
    public <T extends DataProvider> T addProvider(boolean run, T provider) {
        if (run) {
            providers.add(provider);
        }
        return provider;
    }

    /** Runs every provider, writing through {@link CachedOutput#NO_CACHE}; a failing provider stops the run. */
    public void run() {
        for (DataProvider provider : providers) {
            LOGGER.info("Running data provider {}", provider.getName());
            // Every file is rewritten through NO_CACHE, unlike Minecraft's generator, which goes
            // through a hash cache that skips unchanged files and removes stale ones.
            provider.run(CachedOutput.NO_CACHE).join();
        }
    }
}
