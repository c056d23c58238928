// Stand-in for NeoForge's ServerAboutToStartEvent: posted on NeoForge.EVENT_BUS after the biome-modifier pass, before the levels are built (by ServerLifecycleHooks).
package net.neoforged.neoforge.event.server;

import net.minecraft.server.MinecraftServer;

public class ServerAboutToStartEvent extends ServerLifecycleEvent {
    public ServerAboutToStartEvent(MinecraftServer server) {
        super(server);
    }
}
