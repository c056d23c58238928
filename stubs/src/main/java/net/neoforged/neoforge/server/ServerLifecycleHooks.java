// Stand-in for NeoForge's ServerLifecycleHooks: holds the current server and posts the server lifecycle events.
// The stand-in server calls, in order: serverAboutToStart (sets the current server, runs the biome-modifier pass
// runModifiers, posts ServerAboutToStartEvent), serverStarting, serverStarted, and on stop serverStopping,
// serverStopped (clears the current server).
package net.neoforged.neoforge.server;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.biome.Biome;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.world.ModifiableBiomeInfo;
import net.neoforged.neoforge.event.server.ServerAboutToStartEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ServerLifecycleHooks {
    private static final Logger LOGGER = LoggerFactory.getLogger(ServerLifecycleHooks.class);
    @Nullable
    private static volatile MinecraftServer currentServer;

    private ServerLifecycleHooks() {
    }

    @Nullable
    public static MinecraftServer getCurrentServer() {
        return currentServer;
    }

    public static void setCurrentServer(@Nullable MinecraftServer server) {
        currentServer = server;
    }

    /** Sets the current server, runs the biome-modifier pass, then posts ServerAboutToStartEvent. */
    public static void serverAboutToStart(MinecraftServer server) {
        currentServer = server;
        runModifiers(server);
        NeoForge.EVENT_BUS.post(new ServerAboutToStartEvent(server));
    }

    public static void serverStarting(MinecraftServer server) {
        NeoForge.EVENT_BUS.post(new ServerStartingEvent(server));
    }

    public static void serverStarted(MinecraftServer server) {
        NeoForge.EVENT_BUS.post(new ServerStartedEvent(server));
    }

    public static void serverStopping(MinecraftServer server) {
        NeoForge.EVENT_BUS.post(new ServerStoppingEvent(server));
    }

    /** Posts ServerStoppedEvent, then clears the current server. */
    public static void serverStopped(MinecraftServer server) {
        try {
            NeoForge.EVENT_BUS.post(new ServerStoppedEvent(server));
        } finally {
            currentServer = null;
        }
    }

    /**
     * The biome-modifier pass over every biome of the server's biome registry. The stand-in knows no biome-modifier
     * types (the datapacks it loads declare none), so each biome's final info is its current info; the pass still
     * runs once per start so code hooked at its end (isekai_api's reconcile mixin) sees every biome finished.
     */
    private static void runModifiers(MinecraftServer server) {
        Registry<Biome> biomes = server.registryAccess().registryOrThrow(Registries.BIOME);
        int count = 0;
        for (Holder.Reference<Biome> holder : (Iterable<Holder.Reference<Biome>>) biomes.holders()::iterator) {
            ModifiableBiomeInfo info = holder.value().modifiableBiomeInfo();
            info.applyModifiedBiomeInfo(info.get());
            count++;
        }
        LOGGER.debug("biome-modifier pass: {} biome(s), no modifiers", count);
    }
}
