// Stand-in for NeoForge's ServerStartingEvent: posted on NeoForge.EVENT_BUS once the levels exist, before the server runs (by ServerLifecycleHooks).
package net.neoforged.neoforge.event.server;

import net.minecraft.server.MinecraftServer;

public class ServerStartingEvent extends ServerLifecycleEvent {
    public ServerStartingEvent(MinecraftServer server) {
        super(server);
    }
}
