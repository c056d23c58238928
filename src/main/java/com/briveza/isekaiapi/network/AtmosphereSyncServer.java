package com.briveza.isekaiapi.network;

import com.briveza.isekaiapi.api.Isekai;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.OnDatapackSyncEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.PacketDistributor;

import org.jetbrains.annotations.ApiStatus;

/**
 * Server-side sync of client atmosphere directives. Sends the player's current dimension's
 * atmosphere only to clients whose connection has the payload channel.
 */
@EventBusSubscriber(modid = "isekai_api")
@ApiStatus.Internal
public final class AtmosphereSyncServer {

    private AtmosphereSyncServer() {}

    /** Sync every player affected by a datapack sync. */
    @SubscribeEvent
    public static void onDatapackSync(OnDatapackSyncEvent event) {
        // Every player the event reports gets the atmosphere of the dimension they are currently
        // in.
        event.getRelevantPlayers().forEach(AtmosphereSyncServer::sync);
    }

    /** Dimension change: the new dimension's directive may differ entirely. */
    @SubscribeEvent
    public static void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        // The pattern keeps only ServerPlayer, the only kind that has a connection to send on.
        if (event.getEntity() instanceof ServerPlayer player) sync(player);
    }

    /** Respawn: re-send the directive for the dimension the player respawned in. */
    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) sync(player);
    }

    /**
     * Builds the payload from the player's current level, so it reflects wherever the player is at
     * the time of the call.
     */
    private static void sync(ServerPlayer player) {
        // Players without a connection get nothing.
        if (player.connection == null) return;
        // Only send to clients that registered the channel.
        if (!player.connection.hasChannel(AtmosphereSyncPayload.TYPE)) return;
        // An empty payload is still sent. It clears any bands the client held for this dimension.
        PacketDistributor.sendToPlayer(
                player,
                AtmosphereSyncPayload.of(player.serverLevel().dimension(), Isekai.remap()));
    }
}
