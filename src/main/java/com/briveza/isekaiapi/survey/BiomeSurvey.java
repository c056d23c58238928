/*
 * Scans the quart-cell bounding box of a horizontal disc once, giving each distinct biome a dense
 * integer id in first-seen order and writing it into a flat row-major grid. On the same pass it
 * fills per-axis climate arrays from a stride-aligned subgrid. Three passes then run over what the
 * scan collected: share counting, a flood fill that labels contiguous patches, and sorting for
 * climate percentiles. The flood fill overwrites the shared id grid with visited markers, so
 * shares must be counted before clusters are built. The resulting Result can then be rendered
 * either as a JSON tree or as console summary lines.
 */
package com.briveza.isekaiapi.survey;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.ToLongFunction;

import net.minecraft.core.Holder;
import net.minecraft.core.QuartPos;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.biome.Climate;

import org.jetbrains.annotations.ApiStatus;

/**
 * {@code survey biomes}: how much of a disc around an origin belongs to which
 * biome, how large the contiguous blobs of a biome are, and what the six
 * climate axes look like across it.
 *
 * <p>{@link #run(BiomeSource, Climate.Sampler, String, Params)} takes its
 * inputs as arguments and returns a {@link Result}; {@link BiomeSurveyRun}
 * owns the server-thread plumbing.
 *
 * <p><b>Model.</b> Biome queries run on the horizontal 4-block lattice at the
 * quart height of the center. Cluster size is the patch area in
 * {@link #CELL_AREA_BLOCKS block²}, reported as <b>equivalent diameter</b>
 * {@code 2·√(area/π)}. Patches touching the scanned rim are only counted,
 * not measured. Climate is sampled on every {@code climateStride}-th cell.
 */
@ApiStatus.Internal
public final class BiomeSurvey {

    /** Smallest accepted radius. */
    public static final int MIN_RADIUS_BLOCKS = 16;

    /** Largest accepted radius. */
    public static final int MAX_RADIUS_BLOCKS = 4096;

    /** Biome lattice spacing in blocks. */
    public static final int CELL_BLOCKS = 4;

    /** Horizontal area of one cell in block² — the unit shares are counted in. */
    public static final int CELL_AREA_BLOCKS = CELL_BLOCKS * CELL_BLOCKS;

    /** Target upper bound on climate samples; above it the stride rises so
     * the sampled cells stay a size-capped subset. */
    private static final int CLIMATE_SAMPLE_CAP = 1 << 18;

    /**
     * The order here fixes the index pairing with every ClimateAxis.percentiles list and sets the
     * JSON keys. The summary looks up 5, 50 and 95 by value, so removing any of them makes at()
     * throw.
     */
    public static final int[] PERCENTILES = {1, 5, 10, 25, 50, 75, 90, 95, 99};

    /** The six climate axes, each with the label F3 prints for it. */
    private static final List<Axis> AXES = List.of(
            new Axis("temperature", "temperature", Climate.TargetPoint::temperature),
            new Axis("humidity", "vegetation", Climate.TargetPoint::humidity),
            new Axis("continentalness", "continents", Climate.TargetPoint::continentalness),
            new Axis("erosion", "erosion", Climate.TargetPoint::erosion),
            new Axis("depth", "depth", Climate.TargetPoint::depth),
            new Axis("weirdness", "ridges", Climate.TargetPoint::weirdness));

    /** Where the disc sits and how wide it is, horizontally in blocks. */
    public record Params(int centerX, int centerY, int centerZ, int radiusBlocks) {
    }

    /** One biome's slice of the disc. {@code share} is that of the sampled
     * cells. */
    public record BiomeShare(String biome, int cells, double share) {
    }

    /**
     * One biome's contiguous patches, in equivalent block diameters. Patches
     * touching the rim are part of {@link #clusters} but excluded from the
     * diameter statistics ({@link #edgeClusters}).
     */
    public record BiomeClusters(
            String biome,
            int clusters,
            int measuredClusters,
            int edgeClusters,
            /* median */ double medianDiameterBlocks,
            /* p90 */ double p90DiameterBlocks
    ) {
    }

    /** One climate axis, over the climate-sampled cells in the disc. */
    public record ClimateAxis(
            String axis,
            String f3Name,
            int samples,
            /* percentile, parallel PERCENTILES */ List<Double> percentiles
    ) {
        /**
         * List.copyOf gives an unmodifiable list and throws on a null element, so a result cannot
         * be changed through the caller's list afterwards.
         */
        public ClimateAxis {
            percentiles = List.copyOf(percentiles);
        }
    }

    /**
     * The run method fills this record; shares come sorted by cell count and clusters by total
     * cluster count, both with ties broken by biome name.
     */
    public record Result(
            String dimension,
            int centerX,
            int centerY,
            int centerZ,
            int radiusBlocks,
            /* quart cells inside the disc */ int sampledCells,
            /* climate is sampled every stride-th quart cell per axis */ int climateStride,
            /* biome share, most common first */ List<BiomeShare> shares,
            List<BiomeClusters> clusters,
            List<ClimateAxis> climate,
            long elapsedMillis
    ) {
        /**
         * Copies all three lists into unmodifiable ones, so the JSON and the summary read a fixed
         * snapshot.
         */
        public Result {
            shares = List.copyOf(shares);
            clusters = List.copyOf(clusters);
            climate = List.copyOf(climate);
        }

        /** The survey as JSON, with rounded numbers. */
        public JsonObject toJson() {
            JsonObject root = new JsonObject();
            root.addProperty("dimension", dimension);
            JsonArray center = new JsonArray();
            center.add(centerX);
            center.add(centerY);
            center.add(centerZ);
            root.add("center", center);
            root.addProperty("radius_blocks", radiusBlocks);
            root.addProperty("sampled_cells", sampledCells);
            root.addProperty("cell_blocks", CELL_BLOCKS);
            root.addProperty("cell_area_blocks", CELL_AREA_BLOCKS);
            root.addProperty("climate_stride", climateStride);
            // The formula is written into the JSON as text so a reader of the file alone knows how
            // the diameters were derived.
            root.addProperty("equivalent_diameter", "2*sqrt(area_blocks/pi)");
            root.addProperty(
                    "cluster_definition",
                    "face-connected cells of one biome on the 4-block lattice; clusters touching"
                            + " the scanned rim are excluded from the diameters"
            );

            JsonArray sharesJson = new JsonArray();
            for (BiomeShare share : shares) {
                JsonObject item = new JsonObject();
                item.addProperty("biome", share.biome());
                item.addProperty("cells", share.cells());
                // BigDecimal at scale 4 with HALF_UP writes an exact short decimal instead of a
                // raw double, for example 0.123456 becomes 0.1235.
                item.addProperty("share", rate(share.share()));
                sharesJson.add(item);
            }
            root.add("biomes", sharesJson);

            JsonArray clustersJson = new JsonArray();
            for (BiomeClusters biome : clusters) {
                JsonObject item = new JsonObject();
                item.addProperty("biome", biome.biome());
                item.addProperty("clusters", biome.clusters());
                item.addProperty("measured_clusters", biome.measuredClusters());
                item.addProperty("edge_clusters", biome.edgeClusters());
                item.addProperty("median_diameter_blocks", oneDecimal(biome.medianDiameterBlocks()));
                item.addProperty("p90_diameter_blocks", oneDecimal(biome.p90DiameterBlocks()));
                clustersJson.add(item);
            }
            root.add("clusters", clustersJson);

            // Keyed by axis id rather than an array, in AXES order because the climate list is
            // built in that order.
            JsonObject climateJson = new JsonObject();
            for (ClimateAxis axis : climate) {
                JsonObject item = new JsonObject();
                item.addProperty("f3_name", axis.f3Name());
                item.addProperty("samples", axis.samples());
                JsonObject percentiles = new JsonObject();
                // Index i pairs PERCENTILES[i] with percentiles().get(i); this holds because
                // climate() adds exactly one value per PERCENTILES entry.
                for (int i = 0; i < PERCENTILES.length; i++) {
                    percentiles.addProperty(Integer.toString(PERCENTILES[i]), stat(axis.percentiles().get(i)));
                }
                item.add("percentiles", percentiles);
                climateJson.add(axis.axis(), item);
            }
            root.add("climate", climateJson);

            root.addProperty("elapsed_ms", elapsedMillis);
            return root;
        }

        /**
         * Builds a pretty-printing Gson on each call from the same tree as toJson.
         */
        public String toJsonString() {
            return new GsonBuilder().setPrettyPrinting().create().toJson(toJson());
        }

        /** Human-readable headline lines of the survey. */
        public List<String> summary() {
            List<String> lines = new ArrayList<>();
            // The climate-stride note is left out when every cell was sampled, which means a
            // stride of 1.
            lines.add("survey biomes in " + dimension + " (radius " + radiusBlocks + " blocks"
                    + " around " + centerX + "," + centerY + "," + centerZ + "; "
                    + sampledCells + " sampled cells"
                    + (climateStride == 1 ? "" : ", climate every " + climateStride + " cells") + ")");
            lines.add("  biomes: " + shareLine());
            for (BiomeClusters biome : clusters) {
                // The cluster count includes rim patches, while the diameters come only from
                // measured ones. A biome whose patches all touch the rim prints 0.0, because
                // percentile returns 0.0 for an empty array.
                lines.add("  " + biome.biome() + " clusters " + biome.clusters()
                        + " (" + biome.edgeClusters() + " touch the rim, excluded):"
                        + " median diameter " + oneDecimal(biome.medianDiameterBlocks())
                        + ", p90 " + oneDecimal(biome.p90DiameterBlocks()) + " blocks");
            }
            for (ClimateAxis axis : climate) {
                lines.add("  " + axis.axis() + " (F3 " + axis.f3Name() + ")"
                        + " p5 " + twoDecimals(at(axis, 5))
                        + ", p50 " + twoDecimals(at(axis, 50))
                        + ", p95 " + twoDecimals(at(axis, 95)));
            }
            lines.add("  elapsed " + elapsedMillis + " ms");
            return lines;
        }

        private String shareLine() {
            // Shares are sorted most common first, so this lists the top ten. With 13 biomes, ten
            // are shown followed by ", ... 3 more".
            int shown = Math.min(shares.size(), 10);
            StringBuilder line = new StringBuilder();
            for (int i = 0; i < shown; i++) {
                BiomeShare share = shares.get(i);
                if (i > 0) {
                    line.append(", ");
                }
                line.append(share.biome()).append(' ').append(percent(share.share()));
            }
            if (shares.size() > shown) {
                line.append(", ... ").append(shares.size() - shown).append(" more");
            }
            return line.toString();
        }

        /**
         * Linear search by value over PERCENTILES; a value that is not in the table throws instead
         * of interpolating.
         */
        private static double at(ClimateAxis axis, int percentile) {
            for (int i = 0; i < PERCENTILES.length; i++) {
                if (PERCENTILES[i] == percentile) {
                    return axis.percentiles().get(i);
                }
            }
            throw new IllegalArgumentException("no percentile " + percentile);
        }
    }

    /**
     * Only static methods and nested records are used, so no instance is created.
     */
    private BiomeSurvey() {
    }

    /**
     * Surveys the biomes in the horizontal disc of {@code params}.
     */
    public static Result run(BiomeSource source, Climate.Sampler sampler, String dimension, Params params) {
        // Validated before any allocation, with inclusive bounds, so the grid size stays bounded
        // by MAX_RADIUS_BLOCKS.
        if (params.radiusBlocks() < MIN_RADIUS_BLOCKS || params.radiusBlocks() > MAX_RADIUS_BLOCKS) {
            throw new IllegalArgumentException("radius must be " + MIN_RADIUS_BLOCKS + "..."
                    + MAX_RADIUS_BLOCKS + " blocks, got " + params.radiusBlocks());
        }
        long startedNanos = System.nanoTime();

        int radius = params.radiusBlocks();
        // The squared-distance test below is done in long, so the comparison value is long as
        // well.
        long radiusSquared = (long) radius * radius;
        // Block coordinates are converted to quart coordinates by QuartPos.fromBlock. For center 0
        // and radius 16 this gives -4..4, a span of 9.
        int minQx = QuartPos.fromBlock(params.centerX() - radius);
        int maxQx = QuartPos.fromBlock(params.centerX() + radius);
        int minQz = QuartPos.fromBlock(params.centerZ() - radius);
        int maxQz = QuartPos.fromBlock(params.centerZ() + radius);
        int quartY = QuartPos.fromBlock(params.centerY());
        // Both ends are inclusive, hence the +1.
        int spanX = maxQx - minQx + 1;
        int spanZ = maxQz - minQz + 1;
        int stride = climateStride(radius);
        // Ceiling division counts the indices 0..span-1 that are multiples of stride. For a span
        // of 9 and a stride of 2 that is 5 (0, 2, 4, 6, 8).
        int slotsX = (spanX + stride - 1) / stride;
        int slotsZ = (spanZ + stride - 1) / stride;

        // row-major over the quart-cell bounding box; -1 marks cells outside the disc
        int[] ids = new int[spanX * spanZ];
        // -1 means outside the disc and stays so; clusters() later uses -2 for visited cells, so
        // real ids must be non-negative.
        Arrays.fill(ids, -1);
        // biomes maps an id to its holder and idOf maps back, which keeps the grid a plain int
        // array.
        List<Holder<Biome>> biomes = new ArrayList<>();
        Map<Holder<Biome>, Integer> idOf = new HashMap<>();
        // Each axis array is sized for the whole subgrid, but only the first climateCells entries
        // get written.
        double[][] climate = new double[AXES.size()][];
        for (int axis = 0; axis < AXES.size(); axis++) {
            climate[axis] = new double[slotsX * slotsZ];
        }

        int sampledCells = 0;
        int climateCells = 0;
        // Z is the outer loop, matching the index qz*spanX+qx that clusters() decodes with % and
        // /.
        for (int qz = 0; qz < spanZ; qz++) {
            int gz = minQz + qz;
            // Distance is taken from the cell's centre block (gz*4+2). For gz=-4 and centerZ=0
            // that is -14.
            int dz = gz * CELL_BLOCKS + CELL_BLOCKS / 2 - params.centerZ();
            for (int qx = 0; qx < spanX; qx++) {
                int gx = minQx + qx;
                int dx = gx * CELL_BLOCKS + CELL_BLOCKS / 2 - params.centerX();
                // The test is inclusive: a cell whose centre lies exactly on the radius is
                // sampled.
                if ((long) dx * dx + (long) dz * dz > radiusSquared) {
                    continue;
                }

                // Sampled at quart coordinates, with every cell at the same quart height taken
                // from centerY.
                Holder<Biome> biome = source.getNoiseBiome(gx, quartY, gz, sampler);
                Integer id = idOf.get(biome);
                // A new id equals the list size before the add, which keeps ids dense from 0.
                if (id == null) {
                    id = biomes.size();
                    idOf.put(biome, id);
                    biomes.add(biome);
                }
                ids[qz * spanX + qx] = id;
                sampledCells++;

                // The climate subgrid is aligned to the box corner, not the centre, and only
                // covers cells inside the disc, so climateCells can stay below slotsX·slotsZ.
                if (qx % stride == 0 && qz % stride == 0) {
                    // Sampled at the same quart coordinates as the biome query. unquantizeCoord
                    // turns each axis's quantized long back into a climate value.
                    Climate.TargetPoint target = sampler.sample(gx, quartY, gz);
                    for (int axis = 0; axis < AXES.size(); axis++) {
                        climate[axis][climateCells] =
                                Climate.unquantizeCoord(AXES.get(axis).value().applyAsLong(target));
                    }
                    climateCells++;
                }
            }
        }

        // Must run before clusters(), which destroys the id grid by overwriting visited cells with
        // -2.
        List<BiomeShare> shares = shares(biomes, ids, sampledCells);
        List<BiomeClusters> clusters = clusters(biomes, ids, spanX, spanZ);
        List<ClimateAxis> climateAxes = climate(climate, climateCells);

        // Covers scanning and statistics but not the JSON or summary rendering.
        long elapsedMillis = (System.nanoTime() - startedNanos) / 1_000_000L;
        return new Result(
                dimension,
                params.centerX(),
                params.centerY(),
                params.centerZ(),
                radius,
                sampledCells,
                stride,
                shares,
                clusters,
                climateAxes,
                elapsedMillis
        );
    }

    /**
     * The per-axis stride that keeps the climate samples at about
     * {@link #CLIMATE_SAMPLE_CAP}; 1 below it, above it the percentiles come
     * from a regular subgrid.
     */
    static int climateStride(int radiusBlocks) {
        // The disc area is computed in cells. At radius 4096 that is about 3,294,199 cells;
        // divided by 262,144 it gives about 12.57, whose square root ceils to a stride of 4.
        // Radius 2048 gives 2 and radius 1024 gives 1.
        double quartCells = Math.PI * Math.pow(radiusBlocks / (double) CELL_BLOCKS, 2.0);
        int stride = (int) Math.ceil(Math.sqrt(quartCells / CLIMATE_SAMPLE_CAP));
        // Guarantees a stride of at least 1, which the modulo test in run divides by.
        return Math.max(1, stride);
    }

    /**
     * Counts every non-negative id in the grid; -1 cells outside the disc are skipped.
     */
    private static List<BiomeShare> shares(List<Holder<Biome>> biomes, int[] ids, int sampledCells) {
        int[] counts = new int[biomes.size()];
        for (int id : ids) {
            if (id >= 0) {
                counts[id]++;
            }
        }
        List<BiomeShare> out = new ArrayList<>(biomes.size());
        for (int id = 0; id < biomes.size(); id++) {
            out.add(new BiomeShare(
                    idOf(biomes.get(id)),
                    counts[id],
                    sampledCells == 0 ? 0.0 : counts[id] / (double) sampledCells
            ));
        }
        // Descending by cells, then ascending by biome name, so the order does not depend on
        // first-seen id order.
        out.sort(Comparator.comparingInt(BiomeShare::cells).reversed().thenComparing(BiomeShare::biome));
        return out;
    }

    /**
     * Iterative flood fill over 4-connected cells of equal id; every cell in the disc ends up in
     * exactly one patch.
     */
    private static List<BiomeClusters> clusters(List<Holder<Biome>> biomes, int[] ids, int spanX, int spanZ) {
        List<List<Integer>> patchAreas = new ArrayList<>(biomes.size());
        int[] edgeClusters = new int[biomes.size()];
        for (int id = 0; id < biomes.size(); id++) {
            patchAreas.add(new ArrayList<>());
        }

        // Cells are marked -2 when pushed, so each is pushed at most once and the stack cannot
        // exceed the grid size.
        int[] stack = new int[ids.length];
        for (int seed = 0; seed < ids.length; seed++) {
            int id = ids[seed];
            if (id < 0) {
                continue;
            }
            int top = 0;
            stack[top++] = seed;
            // Marking on push rather than on pop stops two neighbours from pushing the same cell
            // twice.
            ids[seed] = -2;
            int area = 0;
            boolean touchesEdge = false;
            while (top > 0) {
                int cell = stack[--top];
                area++;
                // Decodes the row-major index back to box-relative quart x and z.
                int qx = cell % spanX;
                int qz = cell / spanX;
                for (int direction = 0; direction < 4; direction++) {
                    // Directions 0 to 3 are -x, +x, -z and +z; diagonal cells do not join a patch.
                    int nx = qx + (direction == 0 ? -1 : direction == 1 ? 1 : 0);
                    int nz = qz + (direction == 2 ? -1 : direction == 3 ? 1 : 0);
                    if (nx < 0 || nx >= spanX || nz < 0 || nz >= spanZ) {
                        // off the bounding box — the patch is cut off here
                        touchesEdge = true;
                        continue;
                    }
                    int neighbour = nz * spanX + nx;
                    int nid = ids[neighbour];
                    // A neighbour marked -2 from another biome's finished patch is neither the rim
                    // nor the same biome, so it is ignored.
                    if (nid == -1) {
                        // outside the disc, same as the box rim
                        touchesEdge = true;
                    } else if (nid == id) {
                        ids[neighbour] = -2;
                        stack[top++] = neighbour;
                    }
                }
            }
            // A patch that reached the box edge or the disc boundary at any cell is counted but
            // gets no diameter.
            if (touchesEdge) {
                edgeClusters[id]++;
            } else {
                patchAreas.get(id).add(area);
            }
        }

        List<BiomeClusters> out = new ArrayList<>(biomes.size());
        for (int id = 0; id < biomes.size(); id++) {
            List<Integer> areas = patchAreas.get(id);
            double[] diameters = new double[areas.size()];
            for (int i = 0; i < diameters.length; i++) {
                // Cells are converted to block² before the diameter is taken. For 50 cells that is
                // 800 block², giving 2·√(800/π) ≈ 31.9 blocks.
                diameters[i] = equivalentDiameter(areas.get(i) * (double) CELL_AREA_BLOCKS);
            }
            // percentile() requires ascending input.
            Arrays.sort(diameters);
            out.add(new BiomeClusters(
                    idOf(biomes.get(id)),
                    areas.size() + edgeClusters[id],
                    areas.size(),
                    edgeClusters[id],
                    percentile(diameters, 50.0),
                    percentile(diameters, 90.0)
            ));
        }
        // Descending by total cluster count including rim patches, with name as the tie-breaker.
        out.sort(Comparator.comparingInt(BiomeClusters::clusters).reversed()
                .thenComparing(BiomeClusters::biome));
        return out;
    }

    private static List<ClimateAxis> climate(double[][] climate, int climateCells) {
        List<ClimateAxis> out = new ArrayList<>(AXES.size());
        for (int axis = 0; axis < AXES.size(); axis++) {
            // Truncates to the filled prefix, because the arrays were sized for the whole subgrid.
            double[] values = Arrays.copyOf(climate[axis], climateCells);
            Arrays.sort(values);
            List<Double> percentiles = new ArrayList<>(PERCENTILES.length);
            for (int percentile : PERCENTILES) {
                percentiles.add(percentile(values, percentile));
            }
            Axis spec = AXES.get(axis);
            out.add(new ClimateAxis(spec.id(), spec.f3Name(), climateCells, percentiles));
        }
        return out;
    }

    /** The diameter of the disc with that area. */
    public static double equivalentDiameter(double areaBlocks) {
        // A zero or negative area yields 0.0 instead of NaN from the square root.
        return areaBlocks <= 0 ? 0.0 : 2.0 * Math.sqrt(areaBlocks / Math.PI);
    }

    /** Linear interpolation between closest ranks. */
    public static double percentile(double[] sorted, double percentile) {
        // An empty array gives 0.0, which is what a biome with no measured patches reports.
        if (sorted.length == 0) {
            return 0.0;
        }
        if (sorted.length == 1) {
            return sorted[0];
        }
        // Rank is counted over indices 0..n-1. For 5 values at p90, rank = 3.6, giving 0.4·s[3] +
        // 0.6·s[4].
        double rank = percentile / 100.0 * (sorted.length - 1);
        int lo = (int) Math.floor(rank);
        // At the 100th percentile lo is the last index; the cap keeps hi in range while frac is 0.
        int hi = Math.min(lo + 1, sorted.length - 1);
        double frac = rank - lo;
        return sorted[lo] * (1.0 - frac) + sorted[hi] * frac;
    }

    /** {@code biomes-<dimension>-r<radius>-<x>_<y>_<z>.json}, with colons and
     * slashes in the dimension made underscores. */
    public static String fileName(String dimension, Params params) {
        // minecraft:overworld at radius 512 around 0,64,0 becomes
        // biomes-minecraft_overworld-r512-0_64_0.json.
        String dim = dimension.replace(':', '_').replace('/', '_');
        return "biomes-" + dim + "-r" + params.radiusBlocks()
                + "-" + params.centerX() + "_" + params.centerY() + "_" + params.centerZ() + ".json";
    }

    private static String idOf(Holder<Biome> biome) {
        // Holders without a registry key are all labelled "unknown", so separate ids can share
        // that name in the output.
        return biome.unwrapKey().map(key -> key.location().toString()).orElse("unknown");
    }

    /**
     * Climate percentiles are rounded to four decimals with HALF_UP, like shares.
     */
    private static BigDecimal stat(double value) {
        return BigDecimal.valueOf(value).setScale(4, RoundingMode.HALF_UP);
    }

    private static BigDecimal rate(double value) {
        return BigDecimal.valueOf(value).setScale(4, RoundingMode.HALF_UP);
    }

    private static String oneDecimal(double value) {
        // Locale.ROOT keeps a dot as the decimal separator whatever the server locale is.
        return String.format(Locale.ROOT, "%.1f", value);
    }

    private static String twoDecimals(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }

    private static String percent(double share) {
        // A share of 0.25 prints as "25.0%"; the doubled percent sign is the literal escape.
        return String.format(Locale.ROOT, "%.1f%%", share * 100.0);
    }

    /**
     * value pulls one quantized axis out of a TargetPoint as a long, before run unquantizes it.
     */
    private record Axis(String id, String f3Name, ToLongFunction<Climate.TargetPoint> value) {
    }
}
