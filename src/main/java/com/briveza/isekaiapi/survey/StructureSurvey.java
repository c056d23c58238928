package com.briveza.isekaiapi.survey;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.briveza.isekaiapi.structure.StructureProbe;

import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicReference;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

import org.jetbrains.annotations.ApiStatus;

/**
 * Runs real structure placement over a square of chunks and tallies every
 * chunk's fate.
 *
 * <p>A chunk is a candidate when some structure set offers the structure a
 * start there; only on a candidate is {@code generate} run, which reaches the
 * structure's biome check and yields the bounds of a placed start. The tally
 * separates three fates: declined with a named gate, declined with no gate
 * named ({@link #DECLINED}), and placed.
 */
@ApiStatus.Internal
public final class StructureSurvey {

    /** Placed chunks kept as samples in the result; the count keeps the rest. */
    public static final int SAMPLE_LIMIT = 5;

    /** The bucket for a decline no gate named. */
    private static final String DECLINED = "declined";

    /**
     * Static helpers only.
     */
    private StructureSurvey() {
    }

    /** One placed chunk: where it is and the bounding box of its start. */
    public record Placed(int chunkX, int chunkZ, BoundingBox box) {
    }

    /**
     * Tally of one survey. It holds placed + sum(rejections) == candidateChunks.
     */
    public record Result(
        String structureId,
        String dimension,
        int radiusChunks,
        int scannedChunks,
        /** Chunks the structure's set allows the structure to start in. */
        int candidateChunks,
        int placed,
        /** Gate name to count, for the candidates that did not place. */
        Map<String, Integer> rejections,
        /** The sets that allow this structure at all; empty means it is in no set. */
        List<String> structureSets,
        /** The first few placed chunks, for spot-checking geometry. */
        List<Placed> samples,
        long elapsedMillis
    ) {
        /**
         * Map.copyOf has no defined iteration order, so the output sorts the keys itself.
         */
        public Result {
            rejections = Map.copyOf(rejections);
            structureSets = List.copyOf(structureSets);
            samples = List.copyOf(samples);
        }

        /** candidateChunks / scannedChunks; zero when nothing was scanned. */
        public double candidateRate() {
            // The zero guard also covers a negative radius, which scans nothing.
            return scannedChunks == 0 ? 0.0 : (double) candidateChunks / scannedChunks;
        }

        /** placed / candidateChunks; zero when no chunk was a candidate. */
        public double placeRate() {
            return candidateChunks == 0 ? 0.0 : (double) placed / candidateChunks;
        }

        /** The numbers, JSON-shaped. */
        public JsonObject toJson() {
            JsonObject json = new JsonObject();
            json.addProperty("structure", structureId);
            json.addProperty("dimension", dimension);
            json.addProperty("radius_chunks", radiusChunks);
            json.addProperty("scanned_chunks", scannedChunks);
            json.addProperty("candidate_chunks", candidateChunks);
            // Rounds HALF_UP to six places: 1/3 becomes 0.333333.
            json.addProperty("candidate_rate", rate(candidateRate()));
            json.addProperty("placed", placed);
            json.addProperty("place_rate_of_candidates", rate(placeRate()));
            json.addProperty("place_rate_of_scanned", rate(scannedChunks == 0 ? 0.0 : (double) placed / scannedChunks));

            JsonObject rejectionJson = new JsonObject();
            // Sorted by name so the output order does not depend on the map's order.
            new TreeSet<>(rejections.keySet())
                .forEach(name -> rejectionJson.addProperty(name, rejections.get(name)));
            json.add("rejections", rejectionJson);

            JsonArray setJson = new JsonArray();
            structureSets.forEach(setJson::add);
            json.add("structure_sets", setJson);

            JsonArray samplesJson = new JsonArray();
            for (Placed sample : samples) {
                JsonObject entry = new JsonObject();
                entry.addProperty("chunk_x", sample.chunkX());
                entry.addProperty("chunk_z", sample.chunkZ());
                JsonArray box = new JsonArray();
                box.add(sample.box().minX());
                box.add(sample.box().minY());
                box.add(sample.box().minZ());
                box.add(sample.box().maxX());
                box.add(sample.box().maxY());
                box.add(sample.box().maxZ());
                entry.add("box", box);
                samplesJson.add(entry);
            }
            json.add("sample_placements", samplesJson);
            json.addProperty("elapsed_ms", elapsedMillis);
            return json;
        }

        public String toJsonString() {
            return new GsonBuilder().setPrettyPrinting().create().toJson(toJson());
        }

        /** Human lines for command feedback, and the console. */
        public List<String> summary() {
            List<String> lines = new ArrayList<>();
            lines.add("survey " + structureId + " in " + dimension
                + " (radius " + radiusChunks + " chunks = " + scannedChunks + " scanned)");
            lines.add("  candidate chunks " + candidateChunks + " (" + percent(candidateRate()) + " of scanned);"
                + " placed " + placed + " (" + percent(placeRate()) + " of candidates, "
                + percent(scannedChunks == 0 ? 0.0 : (double) placed / scannedChunks) + " of scanned)");
            if (rejections.isEmpty()) {
                lines.add("  rejections: none");
            } else {
                StringBuilder names = new StringBuilder();
                new TreeSet<>(rejections.keySet()).forEach(name -> {
                    if (names.length() > 0) {
                        names.append(", ");
                    }
                    names.append(name).append(' ').append(rejections.get(name));
                });
                lines.add("  rejected: " + names);
            }
            for (Placed sample : samples) {
                lines.add("  placed at chunk " + sample.chunkX() + "," + sample.chunkZ()
                    + " box " + sample.box().minX() + "," + sample.box().minY() + "," + sample.box().minZ()
                    + " .. " + sample.box().maxX() + "," + sample.box().maxY() + "," + sample.box().maxZ());
            }
            // This is true only when more than SAMPLE_LIMIT chunks placed.
            if (placed > samples.size()) {
                lines.add("  (" + (placed - samples.size()) + " more placed chunks not listed)");
            }
            lines.add("  elapsed " + elapsedMillis + " ms");
            return lines;
        }

        private static java.math.BigDecimal rate(double value) {
            return java.math.BigDecimal.valueOf(value).setScale(6, RoundingMode.HALF_UP);
        }

        /**
         * Locale.ROOT keeps the decimal point a period: 0.25 becomes "25.0%".
         */
        private static String percent(double value) {
            return String.format(java.util.Locale.ROOT, "%.1f%%", value * 100.0);
        }
    }

    /** Survey the square of chunks within {@code radius} of {@code center}. */
    public static Result run(ServerLevel level, ResourceKey<Structure> key, ChunkPos center, int radius) {
        // An unknown key throws IllegalArgumentException.
        Holder<Structure> holder = level.registryAccess().lookupOrThrow(Registries.STRUCTURE).get(key)
            .orElseThrow(() -> new IllegalArgumentException("unknown structure: " + key.location()));
        return run(level, holder.value(), key.location().toString(), setsFor(level, key), center, radius);
    }

    /** Every structure set that lists the structure. */
    public static List<StructureSet> setsFor(ServerLevel level, ResourceKey<Structure> key) {
        // Only sets this generator state can place are searched. A structure in none of them
        // yields an empty list.
        ChunkGeneratorStructureState generatorState = level.getChunkSource().getGeneratorState();
        return generatorState.possibleStructureSets().stream()
            .map(Holder::value)
            .filter(set -> set.structures().stream().anyMatch(entry -> entry.structure().is(key)))
            .toList();
    }

    /**
     * Whether some set offers the structure a start in this one chunk, answered by the placement alone
     * without calling generate().
     */
    public static boolean isCandidate(ServerLevel level, List<StructureSet> sets, ChunkPos chunkPos) {
        // An empty set list is never a candidate.
        ChunkGeneratorStructureState generatorState = level.getChunkSource().getGeneratorState();
        return sets.stream().anyMatch(set ->
            set.placement().isStructureChunk(generatorState, chunkPos.x, chunkPos.z));
    }

    /** The registration names of the given sets, unregistered ones marked as such. */
    public static List<String> setNames(ServerLevel level, List<StructureSet> sets) {
        return sets.stream().map(set -> {
            // Registry.getKey returns null for a value not in the registry.
            var name = level.registryAccess().registryOrThrow(Registries.STRUCTURE_SET).getKey(set);
            return name == null ? "unregistered" : name.toString();
        }).toList();
    }

    public static Result run(
        ServerLevel level,
        Structure structure,
        String structureId,
        List<StructureSet> sets,
        ChunkPos center,
        int radius
    ) {
        // Elapsed time covers both passes: the placement scan and the generate calls.
        long started = System.nanoTime();
        ChunkGeneratorStructureState generatorState = level.getChunkSource().getGeneratorState();
        ChunkGenerator generator = level.getChunkSource().getGenerator();
        RandomState randomState = level.getChunkSource().randomState();
        StructureTemplateManager templates = level.getServer().getStructureManager();
        long seed = level.getSeed();

        // A chunk is a candidate if at least one set allows the structure to start there.
        Set<Long> candidates = new TreeSet<>();
        // A square of side 2r+1 is scanned: radius 2 scans 25 chunks, and radius 0 scans only the
        // center.
        int scanned = 0;
        for (int x = center.x - radius; x <= center.x + radius; x++) {
            for (int z = center.z - radius; z <= center.z + radius; z++) {
                scanned++;
                for (StructureSet set : sets) {
                    if (set.placement().isStructureChunk(generatorState, x, z)) {
                        candidates.add(ChunkPos.asLong(x, z));
                        // One offering set is enough; the break also keeps a chunk from being
                        // tested against later sets.
                        break;
                    }
                }
            }
        }

        Map<String, Integer> rejections = new LinkedHashMap<>();
        List<Placed> samples = new ArrayList<>();
        int placed = 0;
        // Only candidates pay for generate, which is the costly step.
        for (long packed : candidates) {
            ChunkPos chunkPos = new ChunkPos(packed);
            // This is a mutable holder the callback can write into. Each report overwrites the
            // last, so the last gate reported is the one kept. It stays null when none is
            // reported.
            AtomicReference<StructureProbe.Gate> rejection = new AtomicReference<>();
            StructureStart start = StructureProbe.record(rejection::set,
                () -> structure.generate(
                    level.registryAccess(),
                    generator,
                    generator.getBiomeSource(),
                    randomState,
                    templates,
                    seed,
                    chunkPos,
                    0,
                    level,
                    biome -> {
                        // The biome check goes through this predicate, so a mismatch is recorded
                        // as the BIOME gate before generate declines.
                        boolean valid = structure.biomes().contains(biome);
                        if (!valid) {
                            // A biome mismatch is reported from this predicate.
                            StructureProbe.reject(StructureProbe.Gate.BIOME);
                        }
                        return valid;
                    }
                ));
            if (start.isValid()) {
                placed++;
                // Only the first SAMPLE_LIMIT placements keep their bounds; placed keeps counting
                // past that.
                if (samples.size() < SAMPLE_LIMIT) {
                    samples.add(new Placed(chunkPos.x, chunkPos.z, start.getBoundingBox()));
                }
            } else {
                // A decline with no gate reported falls into the DECLINED bucket.
                String name = Optional.ofNullable(rejection.get())
                    .map(StructureProbe.Gate::getSerializedName)
                    .orElse(DECLINED);
                rejections.merge(name, 1, Integer::sum);
            }
        }

        return new Result(
            structureId,
            level.dimension().location().toString(),
            radius,
            scanned,
            candidates.size(),
            placed,
            rejections,
            setNames(level, sets),
            samples,
            (System.nanoTime() - started) / 1_000_000L
        );
    }

    /** A file name from the structure's namespace and path, with / mapped to _, plus the radius. */
    public static String fileName(ResourceLocation structureId, int radius) {
        // For example, mymod:ruins/tower with radius 8 gives "mymod_ruins_tower-r8.json".
        return (structureId.getNamespace() + "_" + structureId.getPath()).replace('/', '_')
            + "-r" + radius + ".json";
    }
}
