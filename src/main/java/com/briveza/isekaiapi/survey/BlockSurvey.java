package com.briveza.isekaiapi.survey;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.HolderSet;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.LevelChunkSection;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.Nullable;

/**
 * Counting that a {@link BlockSurveyRun} repeats for every chunk: how many separate trees a chunk holds, and the block tallies
 * behind it, plus the roll-up over all surveyed chunks.
 * <h2>What counts as a tree</h2>
 * A tree is one group of matching blocks in a surveyed chunk that touch face to face (six-connected).
 * <p>
 * Groups form inside one chunk and never continue into a neighbour, so a tree crossing a chunk edge counts once in each chunk
 * it crosses. That keeps every chunk a finished piece of work with no answer waiting on the chunk beside it.
 */
@ApiStatus.Internal
public final class BlockSurvey {

    /** Chunks around the centre a survey covers each way when nothing is asked. */
    public static final int DEFAULT_RADIUS_CHUNKS = 8;

    /** The largest radius, in chunks, a survey may ask for. */
    public static final int MAX_RADIUS_CHUNKS = 32;

    /** What one call asks, built once the material and the biome filter have resolved against the level. */
    public record Params(String target, Predicate<BlockState> matches,
                         int radiusChunks, ChunkPos center, @Nullable HolderSet<Biome> biomes) {}


    /** One surveyed chunk: its place, and the tree and block counts found inside it. */
    public record ChunkCounts(int chunkX, int chunkZ, int trees, int blocks) {}


    /**
     * Output order for the histogram in JSON and chat. Each label must match a string returned by
     * bucketOf, because the counts are merged under those exact keys.
     */
    private static final List<String> BUCKETS = List.of("0", "1-2", "3-5", "6-10", "11-20", "21-40", "41+");

    /** The whole survey result, with its per-chunk counts and the statistics over them. */
    public record Result(String target, String dimension,
                         int radiusChunks, ChunkPos center, @Nullable String biomeFilter,
                         int countedChunks, int skippedChunks, int failedChunks,
                         int totalTrees, int totalBlocks,
                         double meanTrees, int minTrees, double medianTrees, int maxTrees,
                         int zeroChunks, double zeroShare,
                         int topTenChunks, double topTenShare,
                         Map<String, Integer> histogram,
                         List<ChunkCounts> chunks,
                         long elapsedMillis) {

        /**
         * Map.copyOf does not keep insertion order, so toJson and histogramLine walk BUCKETS
         * instead of iterating the map. Both copies throw on null entries.
         */
        public Result {
            histogram = Map.copyOf(histogram);
            chunks = List.copyOf(chunks);
        }


        public JsonObject toJson() {
            JsonObject json = new JsonObject();
            json.addProperty("target", target);
            json.addProperty("dimension", dimension);
            json.addProperty("radius_chunks", radiusChunks);
            JsonArray at = new JsonArray();
            at.add(center.x);
            at.add(center.z);
            json.add("center_chunk", at);
            if (biomeFilter != null) {
                json.addProperty("biome_filter", biomeFilter);
            }
            json.addProperty("counted_chunks", countedChunks);
            json.addProperty("skipped_chunks", skippedChunks);
            json.addProperty("failed_chunks", failedChunks);
            // Written into every report so a reader knows a tree crossing a chunk edge counts once
            // per chunk.
            json.addProperty("tree_definition",
                    "one six-connected group of matching blocks inside one chunk");

            JsonObject trees = new JsonObject();
            trees.addProperty("total", totalTrees);
            trees.addProperty("mean_per_chunk", rate(meanTrees));
            trees.addProperty("min_per_chunk", minTrees);
            trees.addProperty("median_per_chunk", rate(medianTrees));
            trees.addProperty("max_per_chunk", maxTrees);
            trees.addProperty("zero_chunks", zeroChunks);
            trees.addProperty("zero_share", rate(zeroShare));
            trees.addProperty("top_ten_percent_chunks", topTenChunks);
            trees.addProperty("top_ten_percent_share", rate(topTenShare));
            JsonObject histo = new JsonObject();
            for (String bucket : BUCKETS) {
                // Every bucket appears, in BUCKETS order, with 0 for any absent key.
                histo.addProperty(bucket, histogram.getOrDefault(bucket, 0));
            }
            trees.add("histogram", histo);
            json.add("trees", trees);

            JsonObject blocks = new JsonObject();
            blocks.addProperty("total", totalBlocks);
            // Block mean is derived here rather than stored, and is 0 when no chunk was counted.
            blocks.addProperty("mean_per_chunk", rate(
                    countedChunks == 0 ? 0.0 : (double) totalBlocks / countedChunks));
            json.add("blocks", blocks);

            JsonArray grid = new JsonArray();
            for (ChunkCounts chunk : chunks) {
                JsonObject cell = new JsonObject();
                cell.addProperty("x", chunk.chunkX());
                cell.addProperty("z", chunk.chunkZ());
                cell.addProperty("trees", chunk.trees());
                cell.addProperty("blocks", chunk.blocks());
                grid.add(cell);
            }
            json.add("chunks", grid);

            json.addProperty("elapsed_ms", elapsedMillis);
            return json;
        }


        public String toJsonString() {
            return new GsonBuilder().setPrettyPrinting().create().toJson(toJson());
        }


        /** The chat report: the numbers a survey is read for, without the grid. */
        public List<String> summary() {
            List<String> lines = new ArrayList<>();
            lines.add("survey blocks " + target + " in " + dimension
                    + " (radius " + radiusChunks + " chunks = " + countedChunks + " counted"
                    + (skippedChunks == 0 ? "" : ", " + skippedChunks + " skipped by biome")
                    + (failedChunks == 0 ? "" : ", " + failedChunks + " failed") + ")");
            lines.add("  trees " + totalTrees + " total, mean " + oneDecimal(meanTrees) + "/chunk;"
                    + " min " + minTrees + ", median " + oneDecimal(medianTrees) + ", max " + maxTrees);
            lines.add("  empty chunks " + zeroChunks + " (" + percent(zeroShare) + ");"
                    + " busiest top 10% (" + topTenChunks + " chunks) hold " + percent(topTenShare) + " of all trees");
            lines.add("  blocks " + totalBlocks + " total, mean "
                    + oneDecimal(countedChunks == 0 ? 0.0 : (double) totalBlocks / countedChunks)
                    + "/chunk; " + histogramLine());
            lines.add("  elapsed " + elapsedMillis + " ms");
            return lines;
        }


        private String histogramLine() {
            StringBuilder line = new StringBuilder("histogram");
            for (String bucket : BUCKETS) {
                // Unlike the JSON, the chat line omits missing buckets. A Result from summarize
                // has every bucket present, even with a count of 0.
                Integer count = histogram.get(bucket);
                if (count != null) {
                    line.append(' ').append(bucket).append(':').append(count);
                }
            }
            return line.toString();
        }


        /** The biome filter the survey was limited to, or null when it covered every biome. */
        public @Nullable String biomeFilter() {
            return biomeFilter;
        }
    }


    private BlockSurvey() {
    }


    /** Counts the matching blocks in one loaded chunk and the trees they form. */
    public static ChunkCounts count(ChunkAccess chunk, Predicate<BlockState> matches) {
        int minY = chunk.getMinBuildHeight();
        int height = chunk.getHeight();
        int area = 16 * height;
        // One flag per block, indexed as (y << 8) | (z << 4) | x with y counted up from minY. At a
        // height of 384 that is 98304 entries.
        boolean[] occupied = new boolean[area * 16];
        int blocks = 0;
        LevelChunkSection[] sections = chunk.getSections();
        for (int index = 0; index < sections.length; index++) {
            LevelChunkSection section = sections[index];
            // A section of nothing but air has nothing to match, and maybeHas answers from the palette alone.
            if (section == null || section.hasOnlyAir() || !section.maybeHas(matches)) {
                continue;
            }
            // Bottom block Y of this section. For example, section Y -4 gives -64, which at a minY
            // of -64 becomes layer 0 below.
            int base = chunk.getSectionYFromSectionIndex(index) << 4;
            for (int y = 0; y < 16; y++) {
                int plane = ((base + y - minY) << 8);
                for (int z = 0; z < 16; z++) {
                    // OR stands in for addition because x and z are below 16 and use separate
                    // bits.
                    int row = plane | (z << 4);
                    for (int x = 0; x < 16; x++) {
                        if (matches.test(section.getBlockState(x, y, z))) {
                            occupied[row | x] = true;
                            blocks++;
                        }
                    }
                }
            }
        }
        int trees = 0;
        boolean[] assigned = new boolean[area * 16];
        Deque<Integer> pending = new ArrayDeque<>();
        // Breadth-first flood fill. Each unvisited occupied cell starts a new tree, and everything
        // reachable from it through shared faces is marked so it is never counted again.
        for (int start = 0; start < occupied.length; start++) {
            if (!occupied[start] || assigned[start]) {
                continue;
            }
            trees++;
            assigned[start] = true;
            pending.add(start);
            while (!pending.isEmpty()) {
                int at = pending.removeFirst();
                int y = at >> 8;
                int z = (at >> 4) & 15;
                int x = at & 15;
                // Edge checks keep the fill inside the chunk. Without the x check, at + 1 from x =
                // 15 would land on x = 0 of the next z row.
                if (x > 0) {
                    push(occupied, assigned, pending, at - 1);
                }
                if (x < 15) {
                    push(occupied, assigned, pending, at + 1);
                }
                if (z > 0) {
                    push(occupied, assigned, pending, at - 16);
                }
                if (z < 15) {
                    push(occupied, assigned, pending, at + 16);
                }
                if (y > 0) {
                    push(occupied, assigned, pending, at - 256);
                }
                // The top bound is the chunk height, not 16, because y here spans all sections.
                if (y + 1 < height) {
                    push(occupied, assigned, pending, at + 256);
                }
            }
        }
        ChunkPos pos = chunk.getPos();
        return new ChunkCounts(pos.x, pos.z, trees, blocks);
    }


    /**
     * Marking a cell at enqueue time, not dequeue time, queues each cell at most once. The caller
     * has already checked that index is inside the array.
     */
    private static void push(boolean[] occupied, boolean[] assigned, Deque<Integer> pending, int index) {
        if (occupied[index] && !assigned[index]) {
            assigned[index] = true;
            pending.add(index);
        }
    }


    /** Rolls finished chunks into the survey result: the mean, the spread, and where the trees sit. */
    public static Result summarize(Params params, String dimension, int skipped, int failed,
                                   List<ChunkCounts> chunks, long elapsedMillis) {
        int counted = chunks.size();
        int totalTrees = 0;
        int totalBlocks = 0;
        int zeroChunks = 0;
        // Ascending tree counts, which feed min, median, max and the top-ten slice.
        int[] sorted = new int[counted];
        for (int i = 0; i < counted; i++) {
            ChunkCounts chunk = chunks.get(i);
            totalTrees += chunk.trees();
            totalBlocks += chunk.blocks();
            sorted[i] = chunk.trees();
            if (chunk.trees() == 0) {
                zeroChunks++;
            }
        }
        Arrays.sort(sorted);
        double mean = counted == 0 ? 0.0 : (double) totalTrees / counted;
        int min = counted == 0 ? 0 : sorted[0];
        int max = counted == 0 ? 0 : sorted[counted - 1];
        double median = 0.0;
        if (counted > 0) {
            // With an even count the median is the average of the two middle values. For counts
            // [0, 1, 3, 4] that is (1 + 3) / 2 = 2.0.
            median = (counted % 2 == 1)
                    ? sorted[counted / 2]
                    : (sorted[counted / 2 - 1] + sorted[counted / 2]) / 2.0;
        }
        double zeroShare = counted == 0 ? 0.0 : (double) zeroChunks / counted;
        // Ten percent rounded up, and at least one chunk when any were counted. At radius 8, 289
        // chunks give 29.
        int topTenChunks = counted == 0 ? 0 : Math.max(1, (int) Math.ceil(counted * 0.10));
        int topTenTrees = 0;
        // Sums the highest entries from the end of the ascending array. With no counted chunks the
        // loop does not run.
        for (int i = sorted.length - topTenChunks; i < sorted.length; i++) {
            topTenTrees += sorted[i];
        }
        double topTenShare = totalTrees == 0 ? 0.0 : (double) topTenTrees / totalTrees;

        // Every bucket is pre-filled with 0 so empty ranges still appear.
        Map<String, Integer> histogram = new LinkedHashMap<>();
        for (String bucket : BUCKETS) {
            histogram.put(bucket, 0);
        }
        for (int trees : sorted) {
            histogram.merge(bucketOf(trees), 1, Integer::sum);
        }

        return new Result(params.target(), dimension,
                params.radiusChunks(), params.center(),
                params.biomes() == null ? null : describeBiomes(params.biomes()),
                counted, skipped, failed,
                totalTrees, totalBlocks,
                mean, min, median, max, zeroChunks, zeroShare,
                topTenChunks, topTenShare, histogram, chunks, elapsedMillis);
    }


    /**
     * Upper bounds are inclusive: 2 lands in "1-2" and 41 in "41+".
     */
    private static String bucketOf(int trees) {
        if (trees == 0) {
            return "0";
        }
        if (trees <= 2) {
            return "1-2";
        }
        if (trees <= 5) {
            return "3-5";
        }
        if (trees <= 10) {
            return "6-10";
        }
        if (trees <= 20) {
            return "11-20";
        }
        if (trees <= 40) {
            return "21-40";
        }
        return "41+";
    }


    /** A biome filter by tag reads back as the tag, any other holder set as its ids. */
    private static String describeBiomes(HolderSet<Biome> biomes) {
        if (biomes instanceof HolderSet.Named<Biome> named) {
            return "#" + named.key().location();
        }
        List<String> ids = new ArrayList<>();
        biomes.forEach(holder -> holder.unwrapKey().ifPresent(key -> ids.add(key.location().toString())));
        // Holders without a registry key are left out. The result is "unknown" when none has one.
        return ids.isEmpty() ? "unknown" : String.join(",", ids);
    }


    /** The file name for a survey's report: the target, the biome filter if any, and the radius. */
    public static String fileName(Params params) {
        // Example: target minecraft:oak_log with no biome filter at radius 8 gives
        // blocks-minecraft_oak_log-r8.json.
        StringBuilder name = new StringBuilder("blocks-").append(sanitize(params.target()));
        if (params.biomes() != null) {
            name.append('-').append(sanitize(describeBiomes(params.biomes())));
        }
        return name.append("-r").append(params.radiusChunks()).append(".json").toString();
    }


    private static String sanitize(String id) {
        // The tag '#' becomes a space that trim then removes, so #minecraft:is_forest becomes
        // minecraft_is_forest. Commas between biome ids are kept.
        return id.replace('#', ' ').trim().replace(':', '_').replace('/', '_').replace(' ', '_');
    }


    private static BigDecimal rate(double value) {
        // Four fixed decimals in the JSON, for example 1/3 becomes 0.3333.
        return BigDecimal.valueOf(value).setScale(4, RoundingMode.HALF_UP);
    }


    private static String oneDecimal(double value) {
        // Locale.ROOT keeps '.' as the decimal mark whatever the server locale is.
        return String.format(Locale.ROOT, "%.1f", value);
    }


    private static String percent(double share) {
        // A share of 0.25 prints as 25.0%.
        return String.format(Locale.ROOT, "%.1f%%", share * 100.0);
    }

}
