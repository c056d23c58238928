// Stand-in for Minecraft's FriendlyByteBuf: only what isekai_api calls.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;
import net.minecraft.resources.ResourceLocation;

import java.nio.charset.StandardCharsets;

/** A netty ByteBuf wrapper: its ints, floats and booleans, plus var-ints, strings and resource locations. */
public class FriendlyByteBuf {
    private static final int MAX_STRING_LENGTH = 32767;

    /**
     * Wraps the ByteBuf rather than extending it as Minecraft's class does, so only the methods
     * below are there.
     */
    private final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) {
        this.source = source;
    }

    /** Writes a 7-bits-per-byte variable-length int. */
    public FriendlyByteBuf writeVarInt(int value) {
        while ((value & ~0x7F) != 0) {
            source.writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        source.writeByte(value);
        return this;
    }

    public int readVarInt() {
        int value = 0;
        int shift = 0;
        byte b;
        do {
            if (shift >= 35) {
                throw new DecoderException("VarInt too big");
            }
            b = source.readByte();
            value |= (b & 0x7F) << shift;
            shift += 7;
        } while ((b & 0x80) != 0);
        return value;
    }

    /** Writes a string as a var-int byte length and UTF-8 bytes. */
    public FriendlyByteBuf writeUtf(String s) {
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        // Checks only the UTF-8 byte count; Minecraft first rejects a string of more than 32767
        // characters.
        if (bytes.length > MAX_STRING_LENGTH * 3) {
            throw new io.netty.handler.codec.EncoderException("String too big (was " + bytes.length + " bytes encoded)");
        }
        writeVarInt(bytes.length);
        source.writeBytes(bytes);
        return this;
    }

    public String readUtf() {
        int length = readVarInt();
        if (length < 0 || length > MAX_STRING_LENGTH * 3) {
            throw new DecoderException("The received encoded string buffer length is invalid: " + length);
        }
        if (length > source.readableBytes()) {
            throw new DecoderException("Not enough bytes in buffer, expected " + length + ", but got " + source.readableBytes());
        }
        byte[] bytes = new byte[length];
        source.readBytes(bytes);
        // The decoded character count is not checked here, unlike Minecraft, which rejects more
        // than 32767.
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public FriendlyByteBuf writeResourceLocation(ResourceLocation id) {
        return writeUtf(id.toString());
    }

    public ResourceLocation readResourceLocation() {
        String s = readUtf();
        ResourceLocation id = ResourceLocation.tryParse(s);
        if (id == null) {
            throw new DecoderException("Invalid resource location: " + s);
        }
        return id;
    }

    public FriendlyByteBuf writeInt(int value) {
        source.writeInt(value);
        return this;
    }

    public int readInt() {
        return source.readInt();
    }

    public FriendlyByteBuf writeFloat(float value) {
        source.writeFloat(value);
        return this;
    }

    public float readFloat() {
        return source.readFloat();
    }

    public FriendlyByteBuf writeBoolean(boolean value) {
        source.writeBoolean(value);
        return this;
    }

    public boolean readBoolean() {
        return source.readBoolean();
    }
}
