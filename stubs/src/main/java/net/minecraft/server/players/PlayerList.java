// Stand-in for Minecraft's PlayerList: the players on the stand-in server, joined and handled by console lines,
// each with a stand-in client in the same process that has the mods' payload channels and renders one fog frame.
package net.minecraft.server.players;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.client.Camera;
import net.minecraft.client.renderer.FogRenderer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.NaturalSpawner;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.OnDatapackSyncEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

/**
 * Console lines: {@code join <name> [dimension] [y [x z]]} (default x 0.5, z 0.5; default the overworld at the shared spawn),
 * {@code respawn <name>} (at the overworld's shared spawn), {@code move <name> <dimension> [y]} (to another dimension;
 * like respawn, the stand-in makes a new player object on the same connection), {@code as <name> <command>} (runs a command as the player,
 * in its level at its position) and {@code mobs <name> <category>} (the natural-spawn picks at the player's position).
 */
public final class PlayerList {
    private final MinecraftServer server;
    private final Map<String, ServerPlayer> players = new LinkedHashMap<>();
    private final Map<ServerPlayer, Integer> received = new HashMap<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    /** Handles a player console line; false when the line is not one. */
    public boolean handle(String line) {
        String[] w = line.split(" ", 3);
        switch (w[0]) {
            case "join" -> {
                String[] a = line.split(" ");
                ServerLevel level = server.getLevel(ResourceKey.create(Registries.DIMENSION,
                        ResourceLocation.parse(a.length > 2 ? a[2] : "minecraft:overworld")));
                if (level == null) return say("no such dimension: " + a[2]);
                ServerPlayer player = place(a[1], level, a.length > 3 ? Integer.parseInt(a[3]) : level.getSharedSpawnPos().getY(),
                        new ServerGamePacketListenerImpl(NetworkRegistry.registeredTypes()));
                if (a.length > 5) player.setPos(Double.parseDouble(a[4]), player.getY(), Double.parseDouble(a[5]));
                NeoForge.EVENT_BUS.post(new OnDatapackSyncEvent(List.copyOf(players.values()), player));
                client(player);
            }
            case "respawn", "move" -> {
                ServerPlayer old = players.get(w[1]);
                String[] a = line.split(" ");
                ServerLevel level = w[0].equals("move") ? server.getLevel(ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(a[2]))) : server.overworld();
                ServerPlayer player = place(w[1], level, a.length > 3 ? Integer.parseInt(a[3]) : level.getSharedSpawnPos().getY(), old.connection);
                if (w[0].equals("move")) player.setPos(old.getX(), player.getY(), old.getZ());
                received.put(player, received.remove(old));
                NeoForge.EVENT_BUS.post(w[0].equals("move") ? new PlayerEvent.PlayerChangedDimensionEvent(player) : new PlayerEvent.PlayerRespawnEvent(player));
                client(player);
            }
            case "as" -> {
                ServerPlayer player = players.get(w[1]);
                // Always runs at permission level 4, unlike Minecraft, where a player's commands
                // run at that player's own level.
                server.getCommands().performPrefixedCommand(new CommandSourceStack(server, player.serverLevel(),
                        new Vec3(player.getX(), player.getY(), player.getZ()), 4,
                        (message, failure) -> System.out.println((failure ? "[failure] " : "") + message.getString())), w[2]);
            }
            case "mobs" -> {
                ServerPlayer player = players.get(w[1]);
                MobCategory category = MobCategory.valueOf(w[2].toUpperCase());
                BlockPos pos = BlockPos.containing(player.getX(), player.getY(), player.getZ());
                RandomSource random = RandomSource.create(0);
                Map<String, Integer> picks = new TreeMap<>();
                for (int i = 0; i < 20; i++) {
                    NaturalSpawner.getRandomSpawnMobAt(player.serverLevel(), player.serverLevel().structureManager(),
                            player.serverLevel().getChunkSource().getGenerator(), category, random, pos)
                            .ifPresent(d -> picks.merge(d.type.toString(), 1, Integer::sum));
                }
                say(w[1] + " in " + player.serverLevel().dimension().location() + " " + player.serverLevel().getBiome(pos).unwrapKey().map(k -> k.location().toString()).orElse("?") + " at " + pos.getX() + "," + pos.getY() + "," + pos.getZ()
                        + ": 20 " + w[2] + " spawn picks " + picks);
            }
            default -> {
                return false;
            }
        }
        return true;
    }

    private ServerPlayer place(String name, ServerLevel level, int y, ServerGamePacketListenerImpl connection) {
        ServerPlayer player = new ServerPlayer(level, connection);
        player.setPos(0.5, y, 0.5);
        players.put(name, player);
        say(name + " is in " + level.dimension().location() + " at y " + y);
        return player;
    }

    /** The player's client: receives the payloads sent since last time through their channels' codecs, then renders. */
    private void client(ServerPlayer player) {
        List<CustomPacketPayload> sent = player.connection.sentPayloads();
        for (CustomPacketPayload payload : sent.subList(received.getOrDefault(player, 0), sent.size())) {
            ByteBuf bytes = Unpooled.buffer();
            CustomPacketPayload decoded = NetworkRegistry.transmit(payload, new RegistryFriendlyByteBuf(bytes, server.registryAccess()));
            System.out.println("client: received " + decoded.type().id() + " (" + bytes.writerIndex() + " bytes): " + decoded);
            NetworkRegistry.handle(decoded, new IPayloadContext() {});
        }
        received.put(player, sent.size());
        Camera camera = new Camera(player);
        float[] color = FogRenderer.setupColor(camera);
        float[] fog = FogRenderer.setupFog(camera, 192f);
        System.out.printf("client: frame in %s at y %.1f: fog colour #%02x%02x%02x, fog %.1f..%.1f%n",
                player.serverLevel().dimension().location(), camera.getPosition().y,
                Math.round(color[0] * 255), Math.round(color[1] * 255), Math.round(color[2] * 255), fog[0], fog[1]);
    }

    private static boolean say(String line) {
        System.out.println(line);
        return true;
    }
}
