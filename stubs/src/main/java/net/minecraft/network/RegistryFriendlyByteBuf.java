// Stand-in for Minecraft's RegistryFriendlyByteBuf: only what isekai_api calls.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import net.minecraft.core.RegistryAccess;

/** A FriendlyByteBuf that also carries registry access. */
public class RegistryFriendlyByteBuf extends FriendlyByteBuf {

    public RegistryFriendlyByteBuf(ByteBuf source, RegistryAccess registryAccess) {
        // Drops registryAccess; Minecraft stores it.
        super(source);
    }
}
