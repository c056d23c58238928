// Stand-in for NeoForge's payload registry: the channels mods registered through RegisterPayloadHandlersEvent.
// The stand-in has no real connection: registeredTypes() gives the channels a client with the same mods has, and
// handle(payload, context) hands a payload to its registered handler (what a client does on receipt).
package net.neoforged.neoforge.network.registration;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public final class NetworkRegistry {
    private static final Map<ResourceLocation, Registration<?>> CHANNELS = new LinkedHashMap<>();

    private NetworkRegistry() {
    }

    static synchronized void register(Registration<?> registration) {
        ResourceLocation id = registration.type().id();
        if (CHANNELS.containsKey(id)) {
            throw new IllegalStateException("Payload channel " + id + " registered twice");
        }
        CHANNELS.put(id, registration);
    }

    /** Every registered payload type (e.g. the channels of a stand-in client that has the same mods). */
    public static synchronized Set<CustomPacketPayload.Type<?>> registeredTypes() {
        Set<CustomPacketPayload.Type<?>> types = new LinkedHashSet<>();
        CHANNELS.values().forEach(r -> types.add(r.type()));
        return types;
    }

    private static synchronized Optional<Registration<?>> get(ResourceLocation id) {
        return Optional.ofNullable(CHANNELS.get(id));
    }

    /** Writes a payload with its channel's codec into {@code buf} and reads it back, as the receiving side gets it. */
    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> T transmit(T payload, RegistryFriendlyByteBuf buf) {
        Registration<T> registration = (Registration<T>) get(payload.type().id())
                .orElseThrow(() -> new IllegalStateException("No payload channel registered for " + payload.type().id()));
        registration.codec().encode(buf, payload);
        return registration.codec().decode(buf);
    }

    /** Hands a payload to the handler registered for its type. */
    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> void handle(T payload, IPayloadContext context) {
        Registration<?> registration = get(payload.type().id())
                .orElseThrow(() -> new IllegalStateException("No payload channel registered for " + payload.type().id()));
        ((IPayloadHandler<T>) registration.handler()).handle(payload, context);
    }

    public enum Direction { TO_CLIENT, TO_SERVER }

    public record Registration<T extends CustomPacketPayload>(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler, String version,
            boolean optional, Direction direction) {
    }
}
