// Stand-in for NeoForge's RegisterEvent: posted on every mod bus once per registry in BuiltInRegistries.REGISTRY
// by net.neoforged.fml.ModLoader.fillRegistries(); DeferredRegister listens for it.
package net.neoforged.neoforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;
import org.jetbrains.annotations.Nullable;

public class RegisterEvent extends Event implements IModBusEvent {
    private final ResourceKey<? extends Registry<?>> registryKey;
    private final Registry<?> registry;

    public RegisterEvent(ResourceKey<? extends Registry<?>> registryKey, Registry<?> registry) {
        this.registryKey = registryKey;
        this.registry = registry;
    }

    /** The registry being filled, or null if this event is for another registry. */
    @Nullable
    @SuppressWarnings("unchecked")
    public <T> Registry<T> getRegistry(ResourceKey<? extends Registry<T>> key) {
        // NeoForge's event also offers getRegistryKey() and register(...) for adding entries; this
        // stub has only this lookup.
        return key == registryKey ? (Registry<T>) registry : null;
    }
}
