// Stand-in for NeoForge's DataMapsUpdatedEvent: posted on NeoForge.EVENT_BUS, once per registry, after that
// registry's data maps were (re)loaded.
package net.neoforged.neoforge.registries.datamaps;

import java.util.function.Consumer;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.neoforged.bus.api.Event;

public class DataMapsUpdatedEvent extends Event {
    private final Registry<?> registry;
    private final UpdateCause cause;

    /**
     * This stub takes no RegistryAccess and has no getRegistry(), unlike NeoForge's event, which
     * gives listeners both.
     */
    public DataMapsUpdatedEvent(Registry<?> registry, UpdateCause cause) {
        this.registry = registry;
        this.cause = cause;
    }

    public UpdateCause getCause() {
        return cause;
    }

    /** Runs the consumer if this event is about the registry with that key. */
    @SuppressWarnings("unchecked")
    public <T> void ifRegistry(ResourceKey<? extends Registry<T>> key, Consumer<Registry<T>> consumer) {
        if (registry.key() == key) {
            consumer.accept((Registry<T>) registry);
        }
    }

    public enum UpdateCause {
        /** Maps received by a client from the server. */
        CLIENT_SYNC,
        /** Maps loaded by the server from its datapacks. */
        SERVER_RELOAD
    }
}
