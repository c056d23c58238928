// Stand-in for Minecraft's dedicated server start: loads the mods, the data and the levels, then runs console commands.
package net.minecraft.server;

import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.Lifecycle;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.commands.PlayerActCommand;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.levelgen.WorldDimensions;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.loading.mixin.MixinLaunch;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.data.loading.DatagenModLoader;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.registries.datamaps.DataMapsUpdatedEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * {@code Main --world <dir> [--seed <n>] [--client]}: the server (with --client, the mods load as on a client whose
 * integrated server this is; see PlayerList for the player lines), run inside the Mixin transforming class loader, on
 * world folder {@code <dir>}. Data comes from the class path's packs and {@code <dir>/datapacks/*}; console lines from standard input run as commands of a console source
 * (permission 4, at the overworld's origin); the server ticks every 50 ms; {@code stop} (or the end of input) stops it.
 * {@code Main --data --output <dir> ...}: the data run instead ({@link DatagenModLoader}).
 */
public final class Main {

    private static final Logger LOGGER = LoggerFactory.getLogger("Server");

    private Main() {
    }

    public static void main(String[] args) throws Exception {
        // The game's classes are loaded through the Mixin transformer, so the server runs again inside that loader.
        if (Main.class.getClassLoader() != MixinLaunch.classLoader()) {
            MixinLaunch.run("net.minecraft.server.Main", args);
            return;
        }
        Path world = Path.of(option(args, "--world", "world"));
        // The seed comes from --seed, default 0; Minecraft's dedicated server has no such option
        // and reads level-seed from server.properties.
        long seed = Long.parseLong(option(args, "--seed", "0"));

        // --data and --client are not options of Minecraft's server Main; vanilla data generation
        // runs from net.minecraft.data.Main.
        boolean data = List.of(args).contains("--data");
        boolean client = !data && List.of(args).contains("--client");

        Bootstrap.bootStrap();
        ModLoader.loadMods(data || client ? Dist.CLIENT : Dist.DEDICATED_SERVER);
        ModLoader.fillRegistries();
        if (data) {
            DatagenModLoader.begin(args);
            LOGGER.info("Data run done: {}", option(args, "--output", "?"));
            System.exit(0);
        }
        // No eula.txt or server.properties is read or written, unlike Minecraft's server, which
        // exits until the EULA is agreed to.
        Files.createDirectories(world);
        ModLoader.runSetup();
        if (client) {
            Sheets.SIGN_MATERIALS.forEach((type, material) -> LOGGER.info("Sign material {}: {}", type.name(), material.texture()));
            Sheets.HANGING_SIGN_MATERIALS.forEach((type, material) -> LOGGER.info("Hanging sign material {}: {}", type.name(), material.texture()));
            EntityRenderers.createEntityRenderers();
        }

        ModLoader.postModBusEvent(new RegisterPayloadHandlersEvent());

        ResourceManager resources = new MultiPackResourceManager(PackType.SERVER_DATA, packs(world));
        RegistryAccess.Frozen registries = WorldLoader.load(resources);
        NeoForge.EVENT_BUS.post(new DataMapsUpdatedEvent(BuiltInRegistries.ITEM, DataMapsUpdatedEvent.UpdateCause.SERVER_RELOAD));
        Map<ResourceKey<LevelStem>, LevelStem> stems = new LinkedHashMap<>();
        registries.registryOrThrow(Registries.LEVEL_STEM).holders().forEach(h -> stems.put(h.key(), h.value()));
        if (new WorldDimensions(stems).lifecycle() != Lifecycle.stable()) {
            LOGGER.warn("World uses experimental settings: its dimensions are not all stable");
        }
        MinecraftServer server = new MinecraftServer(registries, world, seed, resources,
                new StructureTemplateManager(id -> template(resources, id)));
        ServerLifecycleHooks.serverAboutToStart(server);
        server.createLevels();
        for (ResourceLocation dimension : server.levelKeys().stream().map(k -> k.location()).toList()) {
            LOGGER.info("Loaded level {}", dimension);
        }
        server.levelKeys().forEach(key -> NeoForge.EVENT_BUS.post(new LevelEvent.Load(server.getLevel(key))));
        ServerLifecycleHooks.serverStarting(server);
        PlayerActCommand.register(server.getCommands().getDispatcher());
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(server.getCommands().getDispatcher(), new CommandBuildContext(registries)));
        ServerLifecycleHooks.serverStarted(server);
        LOGGER.info("Done: world {} with seed {}; type a command, or stop", world.toAbsolutePath(), seed);

        console(server);

        ServerLifecycleHooks.serverStopping(server);
        server.stopServer();
        ServerLifecycleHooks.serverStopped(server);
        LOGGER.info("Stopped");
        System.exit(0);
    }

    /** Reads console lines on their own thread; the main thread runs them and ticks the server in between. */
    private static void console(MinecraftServer server) throws InterruptedException {
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) lines.add(line);
            } catch (IOException e) {
                LOGGER.error("console read failed", e);
            }
            lines.add("stop");
        }, "Server console handler");
        reader.setDaemon(true);
        reader.start();
        ServerLevel overworld = server.overworld();
        CommandSourceStack console = new CommandSourceStack(server, overworld, new Vec3(0, 0, 0), 4,
                (message, failure) -> System.out.println((failure ? "[failure] " : "") + message.getString()));
        PlayerList players = new PlayerList(server);
        while (true) {
            // A line ends the wait early, so ticks can come faster than every 50 ms; Minecraft's
            // server keeps its 50 ms schedule on a separate server thread.
            String line = lines.poll(50, TimeUnit.MILLISECONDS);
            if (line != null && !line.isBlank()) {
                // stop ends the loop without reaching the dispatcher; in Minecraft stop is a
                // registered command.
                if (line.strip().equals("stop")) return;
                System.out.println("> " + line.strip());
                if (!players.handle(line.strip())) server.getCommands().performPrefixedCommand(console, line.strip());
            }
            NeoForge.EVENT_BUS.post(new ServerTickEvent.Pre(server));
            server.runTick();
            NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(server));
        }
    }

    /** The class path's packs (the mods' and the built-in data), then the world's datapacks by name. */
    private static List<PackResources> packs(Path world) throws IOException {
        List<PackResources> packs = new ArrayList<>(PackResources.onClassPath());
        Path datapacks = world.resolve("datapacks");
        if (Files.isDirectory(datapacks)) {
            try (Stream<Path> dirs = Files.list(datapacks)) {
                // Only folders are taken; Minecraft also loads zipped datapacks from this folder.
                for (Path dir : dirs.filter(Files::isDirectory).sorted().toList()) {
                    packs.add(new PackResources("file/" + dir.getFileName(), dir));
                    LOGGER.info("Datapack file/{}", dir.getFileName());
                }
            }
        }
        return packs;
    }

    /** A structure template {@code data/<ns>/structure/<path>.json}: the template's NBT written as JSON. */
    private static Optional<StructureTemplate> template(ResourceManager resources, ResourceLocation id) {
        // Reads a .json file; Minecraft loads structure templates from compressed NBT .nbt files
        // under the same folder.
        Optional<Resource> resource = resources.getResource(
                ResourceLocation.fromNamespaceAndPath(id.getNamespace(), "structure/" + id.getPath() + ".json"));
        if (resource.isEmpty()) return Optional.empty();
        try (Reader reader = resource.get().openAsReader()) {
            return Optional.of(StructureTemplate.load((CompoundTag) JsonOps.INSTANCE.convertTo(NbtOps.INSTANCE, JsonParser.parseReader(reader))));
        } catch (IOException | RuntimeException e) {
            LOGGER.error("structure template {} could not be read", id, e);
            return Optional.empty();
        }
    }

    private static String option(String[] args, String name, String fallback) {
        for (int i = 0; i < args.length - 1; i++) {
            if (args[i].equals(name)) return args[i + 1];
        }
        return fallback;
    }
}
