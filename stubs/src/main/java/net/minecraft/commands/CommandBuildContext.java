// Stand-in for Minecraft's CommandBuildContext: only what isekai_api calls.
package net.minecraft.commands;

import java.util.Optional;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;

/** What argument types may look up while a command tree is built: the server's registries. */
public final class CommandBuildContext implements HolderLookup.Provider {
    private final HolderLookup.Provider registries;

    public CommandBuildContext(HolderLookup.Provider registries) {
        this.registries = registries;
    }

    @Override
    public <T> Optional<HolderLookup.RegistryLookup<T>> lookup(ResourceKey<? extends Registry<? extends T>> registryKey) {
        return registries.lookup(registryKey);
    }
}
