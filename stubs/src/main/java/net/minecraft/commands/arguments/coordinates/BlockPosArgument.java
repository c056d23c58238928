// Stand-in for Minecraft's BlockPosArgument: only what isekai_api calls.
package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;

/** A command argument reading a block position {@code x y z}; {@code ~} is relative to the source. */
public class BlockPosArgument implements ArgumentType<Coordinates> {

    public static BlockPosArgument blockPos() {
        return new BlockPosArgument();
    }

    /** The position, with relative coordinates resolved against the source's position and floored. */
    public static BlockPos getBlockPos(CommandContext<CommandSourceStack> context, String name) {
        return context.getArgument(name, Coordinates.class).getBlockPos(context.getSource());
    }

    @Override
    public Coordinates parse(StringReader reader) throws CommandSyntaxException {
        // Rejects ^ local coordinates, which Minecraft's BlockPosArgument accepts.
        return WorldCoordinates.parseInt(reader);
    }
}
