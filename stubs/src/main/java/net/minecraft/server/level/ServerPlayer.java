// Stand-in for Minecraft's ServerPlayer: only what isekai_api calls.
package net.minecraft.server.level;

import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;

/** A player on the server, with the connection payloads are sent on (null while not connected). */
public class ServerPlayer extends Player {
    public ServerGamePacketListenerImpl connection;

    public ServerPlayer(ServerLevel level, ServerGamePacketListenerImpl connection) {
        super(EntityType.PLAYER, level);
        // The connection comes with the constructor; Minecraft assigns it later.
        this.connection = connection;
    }

    /** The level the player is in. */
    public ServerLevel serverLevel() {
        return (ServerLevel) level();
    }
}
