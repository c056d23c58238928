package com.briveza.isekaiapi.survey;

import com.briveza.isekaiapi.IsekaiApi;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.QuartPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import org.jetbrains.annotations.ApiStatus;

/**
 * One running density survey, driven by the server tick from {@link ServerTickEvent.Post}.
 * <p>
 * Chunks generate on the server thread, so the sweep spends up to a time budget each tick on those chunks and continues on
 * the next tick when the budget runs out.
 */
@EventBusSubscriber(modid = "isekai_api")
@ApiStatus.Internal
public final class BlockSurveyRun {

    /** Server-thread time per tick a sweep may spend generating and counting chunks. */
    private static final long TICK_BUDGET_NANOS = 8_000_000L;

    /** The running sweeps, keyed by server. */
    private static final Map<MinecraftServer, List<BlockSurveyRun>> RUNS = new HashMap<>();


    private final ServerLevel level;
    private final BlockSurvey.Params params;
    private final Deque<ChunkPos> pending;
    private final List<BlockSurvey.ChunkCounts> counts = new ArrayList<>();
    private final long startedNanos;
    private final Consumer<BlockSurvey.Result> onDone;
    private final Consumer<Throwable> onError;
    private int skipped;
    private int failed;


    private BlockSurveyRun(ServerLevel level, BlockSurvey.Params params, Deque<ChunkPos> pending,
                           Consumer<BlockSurvey.Result> onDone, Consumer<Throwable> onError) {
        this.level = level;
        this.params = params;
        this.pending = pending;
        this.onDone = onDone;
        this.onError = onError;
        this.startedNanos = System.nanoTime();
    }


    /** Why a new survey may not start, or null when one may: only one survey runs on a server at a time. */
    public static String refusalReason(MinecraftServer server) {
        List<BlockSurveyRun> running = RUNS.get(server);
        if (running == null || running.isEmpty()) {
            return null;
        }
        BlockSurveyRun first = running.get(0);
        return "a blocks survey is already running on this server ("
                + first.pending.size() + " chunk(s) left, radius " + first.params.radiusChunks()
                + " around chunk " + first.params.center().x + "," + first.params.center().z
                + "); chunk generation runs on the server thread, so two at once would double the"
                + " time each tick spends generating";
    }


    /**
     * Queues a survey over the square of chunks within the radius of the centre, skipping the chunks whose biome is not
     * in the filter.
     *
     * @return how many chunks were queued, or -1 when a survey already runs
     */
    public static int start(ServerLevel level, BlockSurvey.Params params,
                            Consumer<BlockSurvey.Result> onDone, Consumer<Throwable> onError) {
        // -1 lets callers tell a refusal apart from 0, which happens when the biome filter skips
        // every chunk.
        if (refusalReason(level.getServer()) != null) {
            return -1;
        }
        Deque<ChunkPos> pending = new ArrayDeque<>();
        int skipped = 0;
        ChunkGenerator generator = level.getChunkSource().getGenerator();
        RandomState randomState = level.getChunkSource().randomState();
        ChunkPos center = params.center();
        // The square is 2r + 1 chunks per side, so radius 8 covers 289 chunks. Chunks are queued
        // x-major. Every biome sample happens inside this call, outside the tick budget.
        for (int cx = center.x - params.radiusChunks(); cx <= center.x + params.radiusChunks(); cx++) {
            for (int cz = center.z - params.radiusChunks(); cz <= center.z + params.radiusChunks(); cz++) {
                if (params.biomes() != null && !biomeMatches(level, generator, randomState, cx, cz, params.biomes())) {
                    skipped++;
                    continue;
                }
                pending.add(new ChunkPos(cx, cz));
            }
        }
        BlockSurveyRun run = new BlockSurveyRun(level, params, pending, onDone, onError);
        // Skipped chunks are never queued, so they appear only as this count.
        run.skipped = skipped;
        RUNS.computeIfAbsent(level.getServer(), k -> new ArrayList<>()).add(run);
        return pending.size();
    }


    /**
     * Whether the chunk sits in one of the asked biomes, sampled at the centre column's worldgen surface height through
     * the generator's own noise, so the chunk need not be generated.
     */
    private static boolean biomeMatches(ServerLevel level, ChunkGenerator generator, RandomState randomState,
                                        int chunkX, int chunkZ, HolderSet<Biome> biomes) {
        // The centre column of the chunk, at block offset 8 on each axis.
        int blockX = (chunkX << 4) + 8;
        int blockZ = (chunkZ << 4) + 8;
        int surfaceY = generator.getFirstFreeHeight(blockX, blockZ,
                Heightmap.Types.WORLD_SURFACE_WG, level, randomState);
        // Keeps the sample height inside the level's build range before it is turned into a biome
        // coordinate.
        int sampleY = Mth.clamp(surfaceY, level.getMinBuildHeight(), level.getMaxBuildHeight() - 1);
        // QuartPos.fromBlock converts block coordinates to the 4-block biome grid the noise source
        // works in.
        Holder<Biome> biome = generator.getBiomeSource().getNoiseBiome(
                QuartPos.fromBlock(blockX), QuartPos.fromBlock(sampleY), QuartPos.fromBlock(blockZ),
                randomState.sampler());
        return biomes.contains(biome);
    }


    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        List<BlockSurveyRun> running = RUNS.get(event.getServer());
        if (running == null) {
            return;
        }
        // Every run gets a step each tick, and the ones that report finished are dropped.
        running.removeIf(BlockSurveyRun::step);
        if (running.isEmpty()) {
            RUNS.remove(event.getServer());
        }
    }


    /** Drops the sweeps of a server that stopped. */
    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        // Runs of a stopped server are discarded without calling onDone or onError.
        RUNS.remove(event.getServer());
    }


    /** Counts chunks until the time budget is spent or the list is empty. Returns true once the sweep is finished. */
    private boolean step() {
        // The deadline is checked only after a chunk, so every tick processes at least one chunk.
        // A slow chunk can overrun the budget.
        long deadline = System.nanoTime() + TICK_BUDGET_NANOS;
        while (!pending.isEmpty()) {
            ChunkPos pos = pending.removeFirst();
            try {
                // FEATURES is the status at which trees have been placed.
                ChunkAccess chunk = level.getChunk(pos.x, pos.z, ChunkStatus.FEATURES, true);
                counts.add(BlockSurvey.count(chunk, params.matches()));
            } catch (RuntimeException e) {
                // A failed chunk is absent from counts, so it does not enter the means, the median
                // or the histogram.
                failed++;
                IsekaiApi.LOGGER.warn("[Isekai] survey could not generate chunk {},{}", pos.x, pos.z, e);
            }
            if (System.nanoTime() >= deadline) {
                break;
            }
        }
        if (!pending.isEmpty()) {
            // The run stays in RUNS and resumes from the same queue next tick.
            return false;
        }
        // Wall time since start, including ticks spent waiting between steps.
        long elapsedMillis = (System.nanoTime() - startedNanos) / 1_000_000L;
        BlockSurvey.Result result = BlockSurvey.summarize(params, level.dimension().location().toString(),
                skipped, failed, counts, elapsedMillis);
        try {
            // An exception from onDone is logged and handed to onError. The run still reports
            // finished and is removed.
            onDone.accept(result);
        } catch (RuntimeException e) {
            IsekaiApi.LOGGER.error("[Isekai] survey report failed", e);
            onError.accept(e);
        }
        return true;
    }


    /** Whether a sweep is still running for this server. */
    public static boolean hasPending(MinecraftServer server) {
        List<BlockSurveyRun> running = RUNS.get(server);
        return running != null && !running.isEmpty();
    }

}
