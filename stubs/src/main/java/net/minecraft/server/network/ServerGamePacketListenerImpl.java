// Stand-in for Minecraft's ServerGamePacketListenerImpl: only what isekai_api calls.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** A player's connection: the payload channels the client registered, and a record of the payloads sent. */
public class ServerGamePacketListenerImpl {
    private final Set<CustomPacketPayload.Type<?>> channels;
    private final List<CustomPacketPayload> sent = new ArrayList<>();

    public ServerGamePacketListenerImpl(Set<CustomPacketPayload.Type<?>> channels) {
        this.channels = Set.copyOf(channels);
    }

    /** Whether the client registered this payload type. */
    public boolean hasChannel(CustomPacketPayload.Type<?> type) {
        return channels.contains(type);
    }

    public synchronized void send(CustomPacketPayload payload) {
        // Only appends to the record, unlike Minecraft, which writes the payload to the client's
        // network connection.
        sent.add(payload);
    }

    /** The payloads sent so far, oldest first. */
    public synchronized List<CustomPacketPayload> sentPayloads() {
        return Collections.unmodifiableList(new ArrayList<>(sent));
    }
}
