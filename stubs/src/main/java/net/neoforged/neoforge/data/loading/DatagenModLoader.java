// Stand-in for NeoForge's DatagenModLoader: the data run ("--data --output <dir> [--existing <dir>]... [--client] [--server]").
package net.neoforged.neoforge.data.loading;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.DataGenerator;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.common.data.ExistingFileHelper;
import net.neoforged.neoforge.data.event.GatherDataEvent;

/**
 * Gathers every mod's providers with one GatherDataEvent and runs them into the output folder. With neither
 * --client nor --server, both halves run. The registries must be filled before.
 */
public final class DatagenModLoader {
    private DatagenModLoader() {
    }

    public static void begin(String[] args) {
        Path output = null;
        List<Path> existing = new ArrayList<>();
        List<String> flags = List.of(args);
        for (int i = 0; i < args.length - 1; i++) {
            if (args[i].equals("--output")) output = Path.of(args[i + 1]);
            if (args[i].equals("--existing")) existing.add(Path.of(args[i + 1]));
        }
        if (output == null) throw new IllegalArgumentException("--data needs --output <dir>");
        boolean both = !flags.contains("--client") && !flags.contains("--server");
        DataGenerator generator = new DataGenerator(output);
        ModLoader.postModBusEvent(new GatherDataEvent(generator, new ExistingFileHelper(existing, true),
                CompletableFuture.completedFuture(lookup()), both || flags.contains("--client"), both || flags.contains("--server")));
        generator.run();
    }

    /** The built-in registries plus the data-driven enchantment registry (what loot tables look up). */
    @SuppressWarnings("unchecked")
    private static HolderLookup.Provider lookup() {
        // Only Fortune is in this enchantment registry, and any other registry key that
        // BuiltInRegistries.REGISTRY lacks gives an empty Optional; NeoForge's data run instead
        // builds its lookup from the full vanilla registry set (VanillaRegistries.createLookup).
        MappedRegistry<Enchantment> enchantments = new MappedRegistry<>(Registries.ENCHANTMENT);
        Registry.register(enchantments, Enchantments.FORTUNE, new Enchantment());
        enchantments.freeze();
        return new HolderLookup.Provider() {
            @Override
            public <T> Optional<HolderLookup.RegistryLookup<T>> lookup(ResourceKey<? extends Registry<? extends T>> key) {
                if (key.equals(Registries.ENCHANTMENT)) return Optional.of((HolderLookup.RegistryLookup<T>) (Object) enchantments.asLookup());
                return Optional.ofNullable((Registry<T>) BuiltInRegistries.REGISTRY.get(key.location())).map(Registry::asLookup);
            }
        };
    }
}
