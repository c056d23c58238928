// Stand-in for NeoForge's ServerStoppingEvent: posted on NeoForge.EVENT_BUS when the server begins to stop (by ServerLifecycleHooks).
package net.neoforged.neoforge.event.server;

import net.minecraft.server.MinecraftServer;

public class ServerStoppingEvent extends ServerLifecycleEvent {
    public ServerStoppingEvent(MinecraftServer server) {
        super(server);
    }
}
