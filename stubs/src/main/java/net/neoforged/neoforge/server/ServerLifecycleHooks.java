// Stand-in for NeoForge's ServerLifecycleHooks: holds the current server and posts the server lifecycle events.
// The stand-in server calls, in order: serverAboutToStart (sets the current server, runs the biome-modifier pass
// runModifiers, posts ServerAboutToStartEvent), serverStarting, serverStarted, and on stop serverStopping,
// serverStopped (clears the current server).
package net.neoforged.neoforge.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.RegistryOps;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.biome.Biome;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.world.BiomeModifiers;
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
     * The biome-modifier pass over every biome of the server's biome registry: the datapacks' modifiers
     * ({@code data/<ns>/neoforge/biome_modifier/*.json}; only {@code neoforge:add_features} is known here) are applied,
     * in id order, to each biome's original info, and the result is set as its modified info. It runs once per start,
     * so code hooked at its end (isekai_api's reconcile mixin) sees every biome finished.
     */
    private static void runModifiers(MinecraftServer server) {
        RegistryOps<JsonElement> ops = RegistryOps.create(JsonOps.INSTANCE, server.registryAccess());
        List<BiomeModifiers.AddFeaturesBiomeModifier> modifiers = new ArrayList<>();
        // NeoForge loads biome modifiers as a datapack registry that knows every modifier type,
        // where a bad file fails the load; this stub parses the JSON itself, knows only
        // add_features, and logs and skips any other file.
        server.getResourceManager().listResources("neoforge/biome_modifier", id -> id.getPath().endsWith(".json"))
                .forEach((id, resource) -> {
                    try (Reader reader = resource.openAsReader()) {
                        JsonElement json = JsonParser.parseReader(reader);
                        String type = json.getAsJsonObject().get("type").getAsString();
                        if (!type.equals("neoforge:add_features")) throw new IllegalStateException("unknown type " + type);
                        modifiers.add(BiomeModifiers.AddFeaturesBiomeModifier.CODEC.parse(ops, json).getOrThrow(IllegalStateException::new));
                    } catch (Exception e) {
                        LOGGER.error("biome modifier {} skipped: {}", id, e.getMessage());
                    }
                });
        Registry<Biome> biomes = server.registryAccess().registryOrThrow(Registries.BIOME);
        int count = 0;
        for (Holder.Reference<Biome> holder : (Iterable<Holder.Reference<Biome>>) biomes.holders()::iterator) {
            ModifiableBiomeInfo info = holder.value().modifiableBiomeInfo();
            ModifiableBiomeInfo.BiomeInfo modified = info.getOriginalBiomeInfo();
            // Here each modifier rewrites the whole info in id order; NeoForge instead runs every
            // modifier once per phase on a shared builder, and also runs structure modifiers,
            // which this pass skips.
            for (BiomeModifiers.AddFeaturesBiomeModifier modifier : modifiers) modified = modifier.modify(holder, modified);
            info.applyModifiedBiomeInfo(modified);
            count++;
        }
        LOGGER.info("biome-modifier pass: {} biome(s), {} modifier(s)", count, modifiers.size());
    }
}
