package com.briveza.isekaiapi.survey;

import com.briveza.isekaiapi.IsekaiApi;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import java.util.function.Consumer;

import net.minecraft.Util;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.biome.Climate;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;

import org.jetbrains.annotations.ApiStatus;

/**
 * Server-thread plumbing for the {@code survey biomes} command.
 *
 * <p>The sampling itself ({@link BiomeSurvey#run}) runs on the background
 * executor. The biome source, the sampler and the dimension name are read on
 * the calling thread and passed in; the callbacks run back on the server
 * thread.
 *
 * <p>One run per server at a time.
 */
@ApiStatus.Internal
@EventBusSubscriber(modid = "isekai_api")
public final class BiomeSurveyRun {
    /**
     * This is a plain HashMap: start, the callbacks posted through server.execute, and the stopped
     * event all read and write it without locking.
     */
    private static final Map<MinecraftServer, BiomeSurveyRun> RUNS = new HashMap<>();

    private final BiomeSurvey.Params params;
    /**
     * Cleared once the result is handled or the server stops; a cleared run never calls onDone or
     * onError.
     */
    private volatile boolean running = true;

    private BiomeSurveyRun(BiomeSurvey.Params params) {
        this.params = params;
    }

    /** Why a new survey would be refused here, or null when nothing is
     * running. */
    public static String refusalReason(MinecraftServer server) {
        BiomeSurveyRun running = RUNS.get(server);
        if (running == null) {
            return null;
        }
        BiomeSurvey.Params p = running.params;
        return "a biomes survey is already running on this server (radius " + p.radiusBlocks()
                + " around " + p.centerX() + "," + p.centerY() + "," + p.centerZ()
                + "); it reads millions of cells on a worker thread, so two at once would double"
                + " the memory peak";
    }

    /**
     * Starts sampling {@code params} from {@code level}'s biomes. A refused
     * request never reaches {@code onDone} or {@code onError}.
     *
     * @return 1 when the survey was started, 0 when the task could not be
     *     submitted, -1 when another survey is already running
     */
    public static int start(
            ServerLevel level,
            BiomeSurvey.Params params,
            Consumer<BiomeSurvey.Result> onDone,
            Consumer<Throwable> onError
    ) {
        MinecraftServer server = level.getServer();
        // The refusal returns before anything is read from the level or registered.
        if (refusalReason(server) != null) {
            return -1;
        }
        // These are read here so the worker receives them as arguments instead of touching the
        // level.
        BiomeSource source = level.getChunkSource().getGenerator().getBiomeSource();
        Climate.Sampler sampler = level.getChunkSource().randomState().sampler();
        String dimension = level.dimension().location().toString();

        BiomeSurveyRun run = new BiomeSurveyRun(params);
        // Registered before submitting so a request arriving meanwhile is refused; the catch below
        // undoes it.
        RUNS.put(server, run);

        CompletableFuture<BiomeSurvey.Result> future;
        try {
            future = CompletableFuture.supplyAsync(
                    () -> BiomeSurvey.run(source, sampler, dimension, params),
                    Util.backgroundExecutor()
            );
        } catch (RuntimeException spawnFailure) {
            // Do not leave this run blocking the next request.
            RUNS.remove(server, run);
            IsekaiApi.LOGGER.warn("[Isekai] survey biomes could not start", spawnFailure);
            return 0;
        }

        // whenComplete may run on the worker thread; server.execute moves the callbacks back to
        // the server thread.
        future.whenComplete((result, error) -> server.execute(() -> {
            if (!run.running || server.isStopped()) {
                return;
            }
            // Cleared and removed before the callbacks, so a callback that starts a new survey is
            // not refused.
            run.running = false;
            // The two-argument remove only drops the entry while it still maps to this run.
            RUNS.remove(server, run);
            if (error != null) {
                IsekaiApi.LOGGER.error("[Isekai] survey biomes failed", error);
                onError.accept(unwrap(error));
                return;
            }
            // An exception from onDone is passed to onError, so onError can follow a partly run
            // onDone.
            try {
                onDone.accept(result);
            } catch (RuntimeException reportError) {
                IsekaiApi.LOGGER.error("[Isekai] survey report failed", reportError);
                onError.accept(reportError);
            }
        }));
        return 1;
    }

    /** Whether a run is in flight on this server. */
    public static boolean hasPending(MinecraftServer server) {
        BiomeSurveyRun run = RUNS.get(server);
        return run != null && run.running;
    }

    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        // Removing the entry drops the server key; the flag stops the pending callback, which may
        // still be queued.
        BiomeSurveyRun run = RUNS.remove(event.getServer());
        if (run != null) {
            // Make sure no callback fires after the server has stopped.
            run.running = false;
        }
    }

    private static Throwable unwrap(Throwable error) {
        // The failure from supplyAsync arrives wrapped in CompletionException; callers get the
        // exception the survey threw.
        return error instanceof CompletionException && error.getCause() != null ? error.getCause() : error;
    }
}
