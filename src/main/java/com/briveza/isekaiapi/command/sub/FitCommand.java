/*
 * Adds a fit subcommand that checks a structure's footprint at a chunk and saves the outcome.
 * build produces the Brigadier node, whose structure argument suggests registry keys; fit turns a
 * position into a chunk, runs FootprintCheck, writes the JSON into the world save and echoes the
 * summary lines. Failing checks and failed writes are both reported to the executor and return 0.
 */
package com.briveza.isekaiapi.command.sub;

import com.briveza.isekaiapi.IsekaiApi;
import com.briveza.isekaiapi.survey.FootprintCheck;
import com.mojang.brigadier.Command;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.ResourceLocationArgument;
import net.minecraft.commands.arguments.coordinates.BlockPosArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.ApiStatus;

/**
 * {@code fit <structure> [pos]}: runs {@link FootprintCheck} around the chunk
 * containing {@code <pos>} (the executor's current position by default),
 * writes the JSON result to
 * {@code <world>/isekai/fit/<namespace>_<path>-<chunkX>_<chunkZ>.json}, and
 * prints the result's summary.
 */
@ApiStatus.Internal
public final class FitCommand {

    private FitCommand() {
    }

    public static LiteralArgumentBuilder<CommandSourceStack> build() {
        // Without pos the executor's exact position is used, with pos the block's center; fit
        // reduces either to a chunk, so block (-1, 64, 17) falls in chunk (-1, 1).
        return Commands.literal("fit")
                .then(Commands.argument("structure", ResourceLocationArgument.id())
                        .suggests((ctx, builder) -> {
                            // Suggestions cover every key in the structure registry; entries that
                            // have no key are left out.
                            ctx.getSource().registryAccess()
                                    .lookupOrThrow(Registries.STRUCTURE)
                                    .listElements()
                                    .forEach(holder -> holder.unwrapKey().ifPresent(
                                            key -> builder.suggest(key.location().toString())));
                            return builder.buildFuture();
                        })
                        .executes(ctx -> fit(ctx, ctx.getSource().getPosition()))
                        .then(Commands.argument("pos", BlockPosArgument.blockPos())
                                .executes(ctx -> fit(ctx, BlockPosArgument.getBlockPos(ctx, "pos").getCenter()))));
    }

    private static int fit(CommandContext<CommandSourceStack> ctx, Vec3 at) {
        CommandSourceStack source = ctx.getSource();
        ResourceLocation id = ResourceLocationArgument.getId(ctx, "structure");
        // BlockPos.containing floors each coordinate, so x = -0.5 becomes block -1 and therefore
        // chunk -1.
        ChunkPos chunkPos = new ChunkPos(BlockPos.containing(at));
        try {
            FootprintCheck.Result result =
                    FootprintCheck.run(source.getLevel(), ResourceKey.create(Registries.STRUCTURE, id), chunkPos);
            // Directories are created before writing, and an existing file for the same structure
            // and chunk is overwritten.
            Path dir = source.getServer().getWorldPath(LevelResource.ROOT).resolve("isekai").resolve("fit");
            Path file = dir.resolve(fileName(id, chunkPos));
            Files.createDirectories(dir);
            Files.writeString(file, result.toJsonString());
            // Summary lines are sent only after the write succeeds, so a failed write prints no
            // summary.
            for (String line : result.summary()) source.sendSuccess(() -> Component.literal(line), false);
            source.sendSuccess(() -> Component.literal("  written to " + file), false);
            return Command.SINGLE_SUCCESS;
        } catch (IllegalArgumentException e) {
            source.sendFailure(Component.literal("fit failed: " + e.getMessage()));
            return 0;
        } catch (IOException e) {
            IsekaiApi.LOGGER.error("[Isekai] fit write failed", e);
            source.sendFailure(Component.literal("fit write failed: " + e.getMessage()));
            return 0;
        }
    }

    /** {@code <namespace>_<path>-<chunkX>_<chunkZ>.json}. */
    static String fileName(ResourceLocation structureId, ChunkPos chunkPos) {
        // Slashes in the joined id become underscores so the name stays in one directory:
        // minecraft:village/plains at chunk (3, -2) gives minecraft_village_plains-3_-2.json.
        return (structureId.getNamespace() + "_" + structureId.getPath()).replace('/', '_')
                + "-" + chunkPos.x + "_" + chunkPos.z + ".json";
    }
}
