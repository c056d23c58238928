// Stand-in for NeoForge's OnDatapackSyncEvent: posted on NeoForge.EVENT_BUS when datapack contents are sent to
// players: to one player when it joins, to every player after a reload.
package net.neoforged.neoforge.event;

import java.util.List;
import java.util.stream.Stream;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.Event;
import org.jetbrains.annotations.Nullable;

public class OnDatapackSyncEvent extends Event {
    private final List<ServerPlayer> players;
    @Nullable
    private final ServerPlayer player;

    /**
     * @param players every player on the server
     * @param player  the joining player, or null for a reload (then all players are relevant)
     */
    public OnDatapackSyncEvent(List<ServerPlayer> players, @Nullable ServerPlayer player) {
        this.players = List.copyOf(players);
        this.player = player;
    }

    public Stream<ServerPlayer> getRelevantPlayers() {
        return player != null ? Stream.of(player) : players.stream();
    }
}
