// Stand-in for Minecraft's WorldCoordinate: only what isekai_api calls.
package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

/** One coordinate: an absolute number, or {@code ~} / {@code ~<offset>} relative to the source. */
public record WorldCoordinate(boolean relative, double value) {

    /** The absolute coordinate, given the source's coordinate on this axis. */
    public double get(double sourceCoordinate) {
        return relative ? sourceCoordinate + value : value;
    }

    /** Reads a block coordinate: absolute ones must be whole numbers. */
    public static WorldCoordinate parseInt(StringReader reader) throws CommandSyntaxException {
        if (!reader.canRead()) {
            throw new SimpleCommandExceptionType(new LiteralMessage("Expected a coordinate"))
                    .createWithContext(reader);
        }
        if (reader.peek() == '~') {
            reader.skip();
            double offset = reader.canRead() && reader.peek() != ' ' ? reader.readDouble() : 0.0;
            return new WorldCoordinate(true, offset);
        }
        if (reader.peek() == '^') {
            throw new SimpleCommandExceptionType(new LiteralMessage("Local coordinates (^) are not supported here"))
                    .createWithContext(reader);
        }
        return new WorldCoordinate(false, reader.readInt());
    }
}
