// Stand-in for Minecraft's CommandSourceStack: only what isekai_api calls.
package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.core.RegistryAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;

/** Who runs a command: the server, a level and a position in it, a permission level and where feedback goes. */
public class CommandSourceStack {

    /** Receives each feedback line; {@code failure} is true for {@link #sendFailure} lines. */
    @FunctionalInterface
    public interface Output {
        void send(Component message, boolean failure);
    }

    private final MinecraftServer server;
    private final ServerLevel level;
    private final Vec3 position;
    private final int permissionLevel;
    private final Output output;

    public CommandSourceStack(MinecraftServer server, ServerLevel level, Vec3 position, int permissionLevel,
                              Output output) {
        this.server = server;
        this.level = level;
        this.position = position;
        this.permissionLevel = permissionLevel;
        this.output = output;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public ServerLevel getLevel() {
        return level;
    }

    public Vec3 getPosition() {
        return position;
    }

    public RegistryAccess registryAccess() {
        return server.registryAccess();
    }

    public boolean hasPermission(int level) {
        return permissionLevel >= level;
    }

    /** Sends a feedback line; the message is built only here, once. */
    public void sendSuccess(Supplier<Component> message, boolean broadcastToAdmins) {
        // broadcastToAdmins is ignored; Minecraft also echoes the line to operators when it is
        // true.
        output.send(message.get(), false);
    }

    public void sendFailure(Component message) {
        output.send(message, true);
    }
}
