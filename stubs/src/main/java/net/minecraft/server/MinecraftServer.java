// Stand-in for Minecraft's MinecraftServer: only what isekai_api calls.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;

import net.minecraft.commands.Commands;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.NaturalSpawner;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.level.storage.LevelResource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The stand-in server: registries, data, a world folder, the levels built from the level stems, the command
 * dispatcher and a queue of tasks that {@link #runTick} runs on the thread that ticks the server.
 *
 * <p>Start-up order: construct, then {@link #createLevels()} once the level stems are final; run command lines
 * through {@code getCommands().performPrefixedCommand(source, line)}; call {@link #runTick()} for each tick;
 * {@link #stopServer()} at the end.
 */
public class MinecraftServer implements Executor {
    private static final Logger LOGGER = LoggerFactory.getLogger(MinecraftServer.class);
    private final RegistryAccess.Frozen registries;
    private final Path worldPath;
    private final long seed;
    private final ResourceManager resourceManager;
    private final StructureTemplateManager structureManager;
    private final Commands commands = new Commands();
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private volatile boolean stopped;
    private int tickCount;

    public MinecraftServer(RegistryAccess.Frozen registries, Path worldPath, long seed,
                           ResourceManager resourceManager, StructureTemplateManager structureManager) {
        this.registries = registries;
        this.worldPath = worldPath;
        this.seed = seed;
        this.resourceManager = resourceManager;
        this.structureManager = structureManager;
    }

    /** Builds one level per entry of the level stem registry, keyed by the stem's id. Returns how many. */
    public int createLevels() {
        Registry<LevelStem> stems = registries.registryOrThrow(Registries.LEVEL_STEM);
        List<Holder.Reference<LevelStem>> entries = stems.holders().toList();
        for (Holder.Reference<LevelStem> stem : entries) {
            ResourceKey<Level> key = ResourceKey.create(Registries.DIMENSION, stem.key().location());
            levels.put(key, new ServerLevel(this, key, stem.value(), seed));
        }
        return entries.size();
    }

    public RegistryAccess.Frozen registryAccess() {
        return registries;
    }

    /** The level of that dimension, or null when none was built. */
    public ServerLevel getLevel(ResourceKey<Level> dimension) {
        return levels.get(dimension);
    }

    public ServerLevel overworld() {
        return levels.get(Level.OVERWORLD);
    }

    public Set<ResourceKey<Level>> levelKeys() {
        return Collections.unmodifiableSet(levels.keySet());
    }

    /** A place inside the world folder. */
    public Path getWorldPath(LevelResource resource) {
        return worldPath.resolve(resource.id()).normalize();
    }

    public ResourceManager getResourceManager() {
        return resourceManager;
    }

    public StructureTemplateManager getStructureManager() {
        return structureManager;
    }

    public Commands getCommands() {
        return commands;
    }

    /** Queues a task for the next tick; safe from any thread. Tasks queued after the stop never run. */
    @Override
    public void execute(Runnable task) {
        // This stub always queues, even on the ticking thread, and drops the task once stopped;
        // the game's server runs a task at once when called on its own thread or after it has
        // stopped.
        if (!stopped) {
            tasks.add(task);
        }
    }

    /** One server tick: a spawn pass in each level's spawn chunk, then the queued tasks (and those they queue) on this thread. */
    public void runTick() {
        tickCount++;
        // Only a spawn pass in each level's spawn chunk runs here; the game's tick also ticks
        // every level, its chunks and its entities.
        levels.values().forEach(level -> NaturalSpawner.spawnForChunk(level, new ChunkPos(level.getSharedSpawnPos())));
        Runnable task;
        while (!stopped && (task = tasks.poll()) != null) {
            try {
                task.run();
            } catch (RuntimeException e) {
                LOGGER.error("A task queued on the server failed", e);
            }
        }
    }

    /** Marks the server stopped: no task runs after this. */
    public void stopServer() {
        // Only flags the stop and clears the queue; the game's stop also saves and closes the
        // levels.
        stopped = true;
        tasks.clear();
    }

    public boolean isStopped() {
        return stopped;
    }
}
