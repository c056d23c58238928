/*
 * Builds the survey command tree and runs three kinds of survey. The blocks and biomes paths turn
 * arguments into a Params record, check the run class's refusal reason, and hand the record to
 * BlockSurveyRun or BiomeSurveyRun; those call back later with a result or an error. The structure
 * path calls StructureSurvey directly and finishes inside the command. Every path writes its
 * result as JSON under the world root's isekai/survey folder and sends the result's summary lines
 * to the same command source.
 */
package com.briveza.isekaiapi.command.sub;

import com.briveza.isekaiapi.IsekaiApi;
import com.briveza.isekaiapi.survey.BiomeSurvey;
import com.briveza.isekaiapi.survey.BiomeSurveyRun;
import com.briveza.isekaiapi.survey.BlockSurvey;
import com.briveza.isekaiapi.survey.BlockSurveyRun;
import com.briveza.isekaiapi.survey.StructureSurvey;
import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Predicate;

import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.ResourceLocationArgument;
import net.minecraft.commands.arguments.ResourceOrTagArgument;
import net.minecraft.commands.arguments.coordinates.BlockPosArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderSet;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.storage.LevelResource;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.Nullable;

/**
 * {@code survey <blocks|biomes|structure>}. Each subcommand writes one JSON file under the world's
 * {@code isekai/survey} folder and prints a digest.
 */
@ApiStatus.Internal
public final class SurveyCommand {

    /** {@code survey structure}'s radius when none is given. */
    public static final int DEFAULT_RADIUS = 64;

    /** Largest radius {@code survey structure} accepts. */
    public static final int MAX_RADIUS = 128;

    private SurveyCommand() {}

    public static LiteralArgumentBuilder<CommandSourceStack> build(CommandBuildContext ctx) {
        // The structure id is an argument placed directly under survey, with no literal before it;
        // without a radius it runs with DEFAULT_RADIUS, and a given radius must lie in
        // 1..MAX_RADIUS.
        return Commands.literal("survey")
                .then(blocks(ctx))
                .then(biomes())
                .then(Commands.argument("structure", ResourceLocationArgument.id())
                        .suggests((c, b) -> {
                            // Offers the full id string of each structure registry entry that has
                            // a key; entries whose unwrapKey is empty are skipped.
                            c.getSource().registryAccess()
                                    .lookupOrThrow(Registries.STRUCTURE)
                                    .listElements()
                                    .forEach(e -> e.unwrapKey()
                                            .ifPresent(key -> b.suggest(key.location().toString())));
                            return b.buildFuture();
                        })
                        .executes(c -> survey(c, DEFAULT_RADIUS))
                        .then(Commands.argument("radius", IntegerArgumentType.integer(1, MAX_RADIUS))
                                .executes(c -> survey(c,
                                        IntegerArgumentType.getInteger(c, "radius")))));
    }

    /** {@code survey biomes <radius>}: read the placement map. The dimension is the source's. */
    private static LiteralArgumentBuilder<CommandSourceStack> biomes() {
        // Accepts four forms after the radius: nothing, center X Y Z, y Y, or center X Y Z y Y;
        // the radius range comes from BiomeSurvey's block limits.
        var radius = Commands.argument("radius",
                        IntegerArgumentType.integer(BiomeSurvey.MIN_RADIUS_BLOCKS, BiomeSurvey.MAX_RADIUS_BLOCKS))
                .executes(c -> biomes(c, IntegerArgumentType.getInteger(c, "radius"), null, null))
                .then(Commands.literal("center")
                        .then(Commands.argument("center", BlockPosArgument.blockPos())
                                .executes(c -> biomes(c,
                                        IntegerArgumentType.getInteger(c, "radius"),
                                        BlockPosArgument.getBlockPos(c, "center"), null))))
                .then(Commands.literal("y")
                        .then(Commands.argument("y", IntegerArgumentType.integer())
                                .executes(c -> biomes(c,
                                        IntegerArgumentType.getInteger(c, "radius"), null,
                                        IntegerArgumentType.getInteger(c, "y")))));
        // Brigadier merges this second center literal and center argument into the nodes of the
        // same names above. The center executor built there stays, and the merged argument gains
        // the y child, so center must come before y.
        radius.then(Commands.literal("center")
                .then(Commands.argument("center", BlockPosArgument.blockPos())
                        .then(Commands.literal("y")
                                .then(Commands.argument("y", IntegerArgumentType.integer())
                                        .executes(c -> biomes(c,
                                                IntegerArgumentType.getInteger(c, "radius"),
                                                BlockPosArgument.getBlockPos(c, "center"),
                                                IntegerArgumentType.getInteger(c, "y")))))));
        return Commands.literal("biomes").then(radius);
    }

    private static int biomes(
            CommandContext<CommandSourceStack> ctx, int radius,
            @Nullable BlockPos center, @Nullable Integer y) {
        CommandSourceStack source = ctx.getSource();
        // BlockPos.containing floors each coordinate, so a source at 10.7, 64.2, -3.1 centres on
        // 10, 64, -4. An explicit y replaces only the height, whether the centre came from the
        // source or from the center argument.
        BlockPos at = center != null ? center : BlockPos.containing(source.getPosition());
        int atY = y != null ? y : at.getY();
        BiomeSurvey.Params params = new BiomeSurvey.Params(at.getX(), atY, at.getZ(), radius);
        ServerLevel level = source.getLevel();

        // Check up front, so the player gets the reason instead of a success line followed by
        // a failure.
        String refusal = BiomeSurveyRun.refusalReason(level.getServer());
        if (refusal != null) {
            source.sendFailure(Component.literal("survey biomes: " + refusal));
            return 0;
        }

        // The result and error callbacks capture this source and params, so the report reaches the
        // player who ran the command once the worker finishes.
        int started = BiomeSurveyRun.start(level, params,
                result -> reportBiomes(source, params, result),
                error -> source.sendFailure(
                        Component.literal("survey biomes failed: " + error.getMessage())));
        // Any return other than 1 counts as not started, and no success line is sent.
        if (started != 1) {
            source.sendFailure(Component.literal("survey biomes could not start"));
            return 0;
        }

        // The command returns success as soon as the run is accepted; the survey's own outcome
        // arrives later through reportBiomes or the error callback.
        source.sendSuccess(() -> Component.literal(
                "survey biomes: reading radius " + radius + " blocks around "
                        + at.getX() + "," + atY + "," + at.getZ() + " on a worker thread;"
                        + " nothing is generated, so the server keeps ticking."), false);
        return Command.SINGLE_SUCCESS;
    }

    /**
     * Writes the JSON file first, then sends the digest. A failed write sends its own failure line
     * but still lets the summary lines through.
     */
    private static void reportBiomes(
            CommandSourceStack source, BiomeSurvey.Params params, BiomeSurvey.Result result) {
        // Stays null unless every file step succeeded, and that hides the written to line.
        Path written = null;
        try {
            Path dir = source.getServer().getWorldPath(LevelResource.ROOT)
                    .resolve("isekai").resolve("survey");
            Files.createDirectories(dir);
            // The name depends only on the dimension and the params. The same survey repeated in
            // the same dimension therefore replaces the earlier file, because Files.writeString
            // truncates an existing file by default.
            Path file = dir.resolve(BiomeSurvey.fileName(result.dimension(), params));
            Files.writeString(file, result.toJsonString());
            written = file;
        } catch (IOException e) {
            IsekaiApi.LOGGER.error("[Isekai] survey write failed", e);
            source.sendFailure(Component.literal("survey write failed: " + e.getMessage()));
        }

        for (String line : result.summary()) {
            source.sendSuccess(() -> Component.literal(line), false);
        }
        if (written != null) {
            // Copied into an effectively final local so the lambda can capture it.
            Path shown = written;
            source.sendSuccess(() -> Component.literal("  written to " + shown), false);
        }
    }

    /**
     * {@code survey blocks <block>} around the player, or around {@code center} when he wants a
     * spot he is not standing on. Without a radius, 8 chunks are surveyed; a biome filter may
     * follow the radius or the center.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> blocks(CommandBuildContext ctx) {
        // The block is an id or a tag. Without a radius, DEFAULT_RADIUS_CHUNKS is used. A biome
        // filter or a center can follow only an explicit radius, and a center can be followed by a
        // biome filter.
        var block = Commands.argument("block", ResourceOrTagArgument.resourceOrTag(ctx, Registries.BLOCK))
                .executes(c -> blocks(c, BlockSurvey.DEFAULT_RADIUS_CHUNKS, null, null));

        var radius = Commands.argument("radius", IntegerArgumentType.integer(1, BlockSurvey.MAX_RADIUS_CHUNKS))
                .executes(c -> blocks(c, IntegerArgumentType.getInteger(c, "radius"), null, null));
        radius.then(Commands.literal("biome")
                .then(Commands.argument("biome", ResourceOrTagArgument.resourceOrTag(ctx, Registries.BIOME))
                        .executes(c -> blocks(c, IntegerArgumentType.getInteger(c, "radius"),
                                null, biomeSet(c)))));

        radius.then(Commands.literal("center")
                .then(Commands.argument("center", BlockPosArgument.blockPos())
                        .executes(c -> blocks(c, IntegerArgumentType.getInteger(c, "radius"),
                                BlockPosArgument.getBlockPos(c, "center"), null))
                        .then(Commands.literal("biome")
                                .then(Commands.argument("biome",
                                                ResourceOrTagArgument.resourceOrTag(ctx, Registries.BIOME))
                                        .executes(c -> blocks(c, IntegerArgumentType.getInteger(c, "radius"),
                                                BlockPosArgument.getBlockPos(c, "center"), biomeSet(c)))))));

        block.then(radius);
        return Commands.literal("blocks").then(block);
    }

    private static int blocks(
            CommandContext<CommandSourceStack> ctx, int radius,
            @Nullable BlockPos center, @Nullable HolderSet<Biome> biomes
    ) throws CommandSyntaxException {
        CommandSourceStack source = ctx.getSource();
        ResourceOrTagArgument.Result<Block> result =
                ResourceOrTagArgument.getResourceOrTag(ctx, "block", Registries.BLOCK);
        // A tag or an id, both matched as a holder set.
        HolderSet<Block> set = result.unwrap().map(holder -> HolderSet.direct(holder), tag -> tag);
        // The predicate tests whether a block state belongs to the resolved set, so an id and a
        // tag go through the same check.
        Predicate<BlockState> matches = state -> state.is(set);

        BlockPos at = center != null ? center : BlockPos.containing(source.getPosition());
        // The survey is centred on the chunk holding the position, not on the block itself; x = -1
        // falls in chunk -1 and x = 15 in chunk 0.
        ChunkPos chunk = new ChunkPos(at);
        ServerLevel level = source.getLevel();
        // This runs after the block argument has been resolved, so the refusal text can name the
        // block or tag through asPrintable.
        String refusal = BlockSurveyRun.refusalReason(level.getServer());
        if (refusal != null) {
            source.sendFailure(
                    Component.literal("survey blocks " + result.asPrintable() + ": " + refusal));
            return 0;
        }
        // The printable block name travels with the params. report later passes these params to
        // BlockSurvey.fileName to name the output file.
        BlockSurvey.Params params = new BlockSurvey.Params(result.asPrintable(), matches, radius, chunk, biomes);
        // The returned count is shown to the player as the number of chunks queued for generation.
        int queued = BlockSurveyRun.start(level, params,
                found -> report(source, params, found),
                error -> source.sendFailure(
                        Component.literal("survey failed: " + error.getMessage())));

        // Success means the work was queued; the digest and file arrive later through report or
        // the error callback.
        source.sendSuccess(() -> Component.literal(
                "survey blocks " + result.asPrintable() + ": generating " + queued
                        + " chunks around chunk " + chunk.x + "," + chunk.z
                        + " (radius " + radius + "), one chunk per tick at best. Generation runs"
                        + " on the server thread and a fresh chunk costs tens of ms, so TPS drops"
                        + " while this runs."), false);
        return Command.SINGLE_SUCCESS;
    }

    /** Writes the result file, then prints the digest. */
    private static void report(
            CommandSourceStack source, BlockSurvey.Params params, BlockSurvey.Result result) {
        Path written = null;
        try {
            Path dir = source.getServer().getWorldPath(LevelResource.ROOT)
                    .resolve("isekai").resolve("survey");
            Files.createDirectories(dir);
            // The file name depends only on the params, so repeating the same survey replaces the
            // earlier file.
            Path file = dir.resolve(BlockSurvey.fileName(params));
            Files.writeString(file, result.toJsonString());
            written = file;
        } catch (IOException e) {
            IsekaiApi.LOGGER.error("[Isekai] survey write failed", e);
            source.sendFailure(Component.literal("survey write failed: " + e.getMessage()));
        }

        for (String line : result.summary()) {
            source.sendSuccess(() -> Component.literal(line), false);
        }
        if (written != null) {
            Path shown = written;
            source.sendSuccess(() -> Component.literal("  written to " + shown), false);
        }
    }

    /**
     * Runs synchronously on the thread that executes the command. The centre is always the chunk
     * holding the source position, since this path takes no center argument.
     */
    private static int survey(CommandContext<CommandSourceStack> ctx, int radius) {
        CommandSourceStack source = ctx.getSource();
        ResourceLocation id = ResourceLocationArgument.getId(ctx, "structure");
        ChunkPos center = new ChunkPos(BlockPos.containing(source.getPosition()));
        ResourceKey<Structure> key = ResourceKey.create(Registries.STRUCTURE, id);

        try {
            // An IllegalArgumentException from the survey becomes a plain failure message with
            // return 0; nothing is written in that case.
            StructureSurvey.Result result = StructureSurvey.run(source.getLevel(), key, center, radius);

            Path dir = source.getServer().getWorldPath(LevelResource.ROOT)
                    .resolve("isekai").resolve("survey");
            Path file = dir.resolve(StructureSurvey.fileName(id, radius));
            // Creating the folder and writing the file both come before the digest. An IOException
            // here therefore sends no summary lines, unlike the blocks and biomes reports.
            Files.createDirectories(dir);
            Files.writeString(file, result.toJsonString());

            for (String line : result.summary()) {
                source.sendSuccess(() -> Component.literal(line), false);
            }
            source.sendSuccess(() -> Component.literal("  written to " + file), false);
            // Unlike the other two paths, the return value reflects a finished survey and a
            // written file.
            return Command.SINGLE_SUCCESS;
        } catch (IllegalArgumentException e) {
            source.sendFailure(Component.literal("survey failed: " + e.getMessage()));
            return 0;
        } catch (IOException e) {
            IsekaiApi.LOGGER.error("[Isekai] survey write failed", e);
            source.sendFailure(Component.literal("survey write failed: " + e.getMessage()));
            return 0;
        }
    }

    /** Resolves {@code biome} to a holder set, so a tag filters the same as one id would. */
    private static HolderSet<Biome> biomeSet(CommandContext<CommandSourceStack> ctx)
            throws CommandSyntaxException {
        ResourceOrTagArgument.Result<Biome> result =
                ResourceOrTagArgument.getResourceOrTag(ctx, "biome", Registries.BIOME);
        // A single biome is wrapped as a direct set of one, and a tag is used as the set it
        // already is.
        return result.unwrap().map(holder -> HolderSet.direct(holder), tag -> tag);
    }
}
