/*
 * Registers an optional server-to-client channel under version "1", separate from other channels.
 * Its handler stores each received atmosphere payload in the client cache, replacing any bands
 * held earlier for that dimension.
 */
package com.briveza.isekaiapi.network;

import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

import org.jetbrains.annotations.ApiStatus;

/** Registers the {@link AtmosphereSyncPayload} channel. Own version namespace. */
@ApiStatus.Internal
public final class AtmosphereSyncNetwork {

    private static final String VERSION = "1";

    private AtmosphereSyncNetwork() {}

    public static void register(RegisterPayloadHandlersEvent event) {
        // The version string belongs to this channel alone, so changing the band wire format means
        // bumping only this value.
        event.registrar(VERSION)
                .optional()
                .playToClient(
                        AtmosphereSyncPayload.TYPE,
                        AtmosphereSyncPayload.STREAM_CODEC,
                        (payload, context) -> AtmosphereSyncCache.accept(payload));
    }
}
