package com.briveza.isekaiapi.survey;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.briveza.isekaiapi.structure.Footprint;
import com.briveza.isekaiapi.structure.GroundedTemplateStructure;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.core.Holder;
import net.minecraft.core.Vec3i;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

import org.jetbrains.annotations.ApiStatus;

/**
 * Samples the surface under one chunk's footprint and grades it against a
 * structure's footprint gates.
 *
 * <p>The result carries the five gate columns, a 3x3 grid of surface heights,
 * the verdict, the vertical extent of each template variant at the landing
 * site, and whether any structure set offers the chunk at all. The footprint
 * is measured on the first variant at the structure's sizing rotation; a template with no NBT
 * of that name collapses the footprint to the chunk middle, which is called
 * out in the summary.
 */
@ApiStatus.Internal
public final class FootprintCheck {

    /**
     * Verdict when every gate passes; the failing verdicts are named after the gate that failed.
     */
    public static final String OK = "ok";
    /** Verdict when the structure defines no footprint gates to grade. */
    public static final String NO_GATES = "no_footprint_gates";

    private FootprintCheck() {
    }

    /** One tap: its offset from the chunk middle, and the ground it reads. */
    public record Column(int offsetX, int offsetZ, int height) {
    }

    /** A template variant's size and vertical extent at the landing site. */
    public record VariantFit(
        ResourceLocation template,
        int weight,
        Vec3i size,
        /** The worldgen y where the template's y=0 lands; {@link #bottomY()} repeats it. */
        int yZero,
        int bottomY,
        int topY
    ) {
    }

    /**
     * One chunk's fit. The three gate fields are either all set or all null, as filled in by run.
     */
    public record Result(
        String structureId,
        String dimension,
        int chunkX,
        int chunkZ,
        int seaLevel,
        /** Null when the structure defines no footprint gates. */
        Integer clearanceAboveFluid,
        /** Null when the structure defines no footprint gates. */
        Integer maxSlope,
        /** Null when the structure defines no footprint gates. */
        Integer verticalOffset,
        Footprint footprint,
        /** Nine taps, rows north to south, columns west to east; the middle is index 4. */
        List<Column> grid,
        String verdict,
        List<VariantFit> variants,
        boolean candidate,
        List<String> structureSets,
        /** The rotation the first variant was measured at. */
        Rotation measuredRotation
    ) {
        /**
         * Copying makes the record immutable; List.copyOf throws on a null list or a null element.
         */
        public Result {
            grid = List.copyOf(grid);
            variants = List.copyOf(variants);
            structureSets = List.copyOf(structureSets);
        }

        /** Sea level plus the clearance; the lowest gate column must lie above it. */
        public int clearanceFloor() {
            // No gates counts the clearance as zero. For example, sea level 63 with clearance 4
            // gives a floor of 67.
            return seaLevel + (clearanceAboveFluid == null ? 0 : clearanceAboveFluid);
        }

        /** The minimum-height column sits above the clearance floor. */
        public boolean clearancePass() {
            // This is strictly above the floor: with floor 67, a lowest column of 67 fails and 68
            // passes. It is always false without gates, whatever the terrain.
            return clearanceAboveFluid != null && footprint.min() > clearanceFloor();
        }

        /** The max-min column-height spread is within the slope tolerance. */
        public boolean slopePass() {
            // This is inclusive: a spread of 3 passes a max_slope of 3. It is always false without
            // gates.
            return maxSlope != null && footprint.spread() <= maxSlope;
        }

        /** The numbers, JSON-shaped. */
        public JsonObject toJson() {
            JsonObject json = new JsonObject();
            json.addProperty("structure", structureId);
            json.addProperty("dimension", dimension);
            json.addProperty("chunk_x", chunkX);
            json.addProperty("chunk_z", chunkZ);
            json.addProperty("sea_level", seaLevel);
            // Gate fields are written only with gates. The null check on clearance stands for all
            // three, because run sets or clears them together.
            if (clearanceAboveFluid != null) {
                json.addProperty("clearance_above_fluid", clearanceAboveFluid);
                json.addProperty("max_slope", maxSlope);
                json.addProperty("vertical_offset", verticalOffset);
            }

            JsonObject footprintJson = new JsonObject();
            footprintJson.addProperty("center", footprint.center());
            footprintJson.addProperty("north_west", footprint.northWest());
            footprintJson.addProperty("north_east", footprint.northEast());
            footprintJson.addProperty("south_west", footprint.southWest());
            footprintJson.addProperty("south_east", footprint.southEast());
            footprintJson.addProperty("min", footprint.min());
            footprintJson.addProperty("max", footprint.max());
            footprintJson.addProperty("spread", footprint.spread());
            json.add("footprint", footprintJson);

            JsonArray gridJson = new JsonArray();
            for (Column column : grid) {
                JsonObject entry = new JsonObject();
                entry.addProperty("offset_x", column.offsetX());
                entry.addProperty("offset_z", column.offsetZ());
                entry.addProperty("height", column.height());
                gridJson.add(entry);
            }
            json.add("surface_grid", gridJson);

            json.addProperty("verdict", verdict);
            json.addProperty("candidate_of_structure_set", candidate);
            JsonArray setsJson = new JsonArray();
            structureSets.forEach(setsJson::add);
            json.add("structure_sets", setsJson);

            JsonArray variantsJson = new JsonArray();
            for (VariantFit variant : variants) {
                JsonObject entry = new JsonObject();
                entry.addProperty("template", variant.template().toString());
                entry.addProperty("weight", variant.weight());
                entry.addProperty("size_x", variant.size().getX());
                entry.addProperty("size_y", variant.size().getY());
                entry.addProperty("size_z", variant.size().getZ());
                entry.addProperty("y_zero", variant.yZero());
                entry.addProperty("bottom_y", variant.bottomY());
                entry.addProperty("top_y", variant.topY());
                variantsJson.add(entry);
            }
            json.add("templates", variantsJson);

            // With no variants, addProperty writes a JSON null.
            json.addProperty("measured_template",
                variants.isEmpty() ? null : variants.get(0).template().toString());
            json.addProperty("measured_rotation", measuredRotation.getSerializedName());
            return json;
        }

        /**
         * This builds a fresh pretty-printing Gson on each call.
         */
        public String toJsonString() {
            return new GsonBuilder().setPrettyPrinting().create().toJson(toJson());
        }

        /** Human lines for command feedback, and the console. */
        public List<String> summary() {
            List<String> lines = new ArrayList<>();
            lines.add("fit " + structureId + " at chunk " + chunkX + "," + chunkZ + " in " + dimension);
            lines.add("  sea level " + seaLevel
                + (clearanceAboveFluid == null ? "" :
                    ", clearance_above_fluid " + clearanceAboveFluid
                        + ", max_slope " + maxSlope + ", vertical_offset " + verticalOffset));

            // The grid shows the shape of the ground between the gate columns.
            lines.add("  surface heights, 3x3 (rows north to south, columns west to east;"
                + " the gates read the middle and the four corners):");
            for (int row = 0; row < 3; row++) {
                StringBuilder line = new StringBuilder("   ");
                for (int column = 0; column < 3; column++) {
                    // This relies on grid holding nine taps in row-major order, so row 1, column 1
                    // is index 4, the middle. A shorter grid throws here.
                    line.append(String.format(Locale.ROOT, "%6d", grid.get(row * 3 + column).height()));
                }
                lines.add(line.toString());
            }

            // A null clearance is the marker for a structure with no gates.
            if (clearanceAboveFluid == null) {
                lines.add("  verdict: " + verdict
                    + " — this structure type has no footprint gates, so only the terrain is reported");
            } else {
                lines.add("  gate columns: min " + footprint.min() + ", max " + footprint.max()
                    + ", spread " + footprint.spread());
                // Both comparisons are shown, but the verdict names only the first gate that
                // fails; clearance is checked before slope.
                lines.add("  verdict: " + verdict
                    + " — lowest column " + footprint.min()
                    + (clearancePass() ? " > " : " <= ") + "clearance floor " + clearanceFloor()
                    + "; spread " + footprint.spread()
                    + (slopePass() ? " <= " : " > ") + "max_slope " + maxSlope);
            }

            for (VariantFit variant : variants) {
                // A zero size is read as a template with no NBT of that name.
                boolean collapsed = variant.size().equals(Vec3i.ZERO);
                lines.add("  template " + variant.template()
                    + " (" + variant.size().getX() + "x" + variant.size().getY() + "x"
                    + variant.size().getZ() + ", weight " + variant.weight() + "): "
                    + (collapsed
                        ? "no blocks (no NBT)"
                        : "y=0 at " + variant.yZero() + ", blocks y "
                            + variant.bottomY() + ".." + variant.topY()));
                if (collapsed) {
                    lines.add("    warning: " + variant.template()
                        + " has no NBT of that name, so both the gates and this footprint collapse to"
                        + " the chunk middle — check that the file exists at data/<namespace>/structure/<path>.nbt");
                }
            }

            // A chunk no set offers never reaches the gates, so an empty chunk says nothing about
            // the terrain.
            if (!candidate) {
                lines.add("  note: no structure set offers this chunk"
                    + (structureSets.isEmpty() ? " (the structure is in no set)" : "")
                    + " — an empty chunk here is the placement's answer, not the gates'");
            }
            if (!variants.isEmpty()) {
                lines.add("  measured on " + variants.get(0).template()
                    + " at rotation " + measuredRotation.getSerializedName() + " (the first variant); other variants and turns cover other ground and are not judged here");
            }
            return lines;
        }
    }

    /** Checks the structure's fit at the given chunk. */
    public static Result run(ServerLevel level, ResourceKey<Structure> key, ChunkPos chunkPos) {
        // An unknown key throws IllegalArgumentException instead of returning a result.
        Structure structure = level.registryAccess().lookupOrThrow(Registries.STRUCTURE).get(key)
            .map(Holder.Reference::value)
            .orElseThrow(() -> new IllegalArgumentException("unknown structure: " + key.location()));
        return run(level, structure, key.location().toString(), StructureSurvey.setsFor(level, key), chunkPos);
    }

    /**
     * Measures against an already resolved structure and set list. It grades only a
     * GroundedTemplateStructure; any other type gets the NO_GATES verdict.
     */
    public static Result run(
        ServerLevel level,
        Structure structure,
        String structureId,
        List<StructureSet> sets,
        ChunkPos chunkPos
    ) {
        ChunkGenerator generator = level.getChunkSource().getGenerator();
        RandomState random = level.getChunkSource().randomState();
        // Any other structure type has no templates and no gates.
        GroundedTemplateStructure grounded = structure instanceof GroundedTemplateStructure g ? g : null;
        // The footprint is sized by the first variant at the structure's sizing rotation.
        List<GroundedTemplateStructure.Variant> variants =
            grounded == null ? List.of() : grounded.templates();
        // With no variant, a 1x1x1 size is measured. Otherwise the first variant's size under the
        // sizing rotation sets the footprint.
        Vec3i footprintSize = variants.isEmpty()
            ? new Vec3i(1, 1, 1)
            : level.getServer().getStructureManager().getOrCreate(variants.get(0).template())
                .getSize(grounded.rotation().sizingRotation());
        Footprint footprint = Footprint.sample(generator, level, random, chunkPos, footprintSize);

        // A 3x3 grid of surface heights across the footprint, rows north to south, columns west to east.
        List<Column> grid = new ArrayList<>(9);
        // dz is the outer loop, so rows run north to south (z grows southward) and columns run
        // west to east. For example, halfX 8 gives offsets -8, 0 and 8.
        for (int dz = -1; dz <= 1; dz++) {
            for (int dx = -1; dx <= 1; dx++) {
                int offsetX = dx * footprint.halfX();
                int offsetZ = dz * footprint.halfZ();
                grid.add(new Column(offsetX, offsetZ, Footprint.height(
                    generator, level, random,
                    footprint.centerX() + offsetX, footprint.centerZ() + offsetZ)));
            }
        }

        // Every variant lands on the same middle column, measured on the first variant's
        // footprint, so only size and weight differ between entries.
        List<VariantFit> fits = new ArrayList<>();
        if (grounded != null) {
            for (GroundedTemplateStructure.Variant variant : grounded.templates()) {
                StructureTemplate templateData = level.getServer().getStructureManager().getOrCreate(variant.template());
                // This is the unrotated size; rotation about the vertical axis leaves the height
                // unchanged.
                Vec3i size = templateData.getSize();
                // The template's y=0 sits on the middle column, shifted by the vertical offset.
                int bottomY = footprint.center() + grounded.verticalOffset();
                // yZero and bottomY are the same value, and the top is inclusive. For example,
                // center 70 with offset -1 and height 12 gives blocks 69..80. A zero-height
                // template gives a top one below its bottom.
                fits.add(new VariantFit(variant.template(), variant.weight(), size,
                    bottomY, bottomY, bottomY + size.getY() - 1));
            }
        }

        String verdict;
        if (grounded == null) {
            verdict = NO_GATES;
        } else if (footprint.min() <= level.getChunkSource().getGenerator().getSeaLevel() + grounded.clearanceAboveFluid()) {
            verdict = "clearance_above_fluid";
        } else if (footprint.spread() > grounded.maxSlope()) {
            verdict = "max_slope";
        } else {
            verdict = OK;
        }

        // The stored sea level comes from the same generator as the one used in the verdict.
        return new Result(
            structureId,
            level.dimension().location().toString(),
            chunkPos.x,
            chunkPos.z,
            generator.getSeaLevel(),
            grounded == null ? null : grounded.clearanceAboveFluid(),
            grounded == null ? null : grounded.maxSlope(),
            grounded == null ? null : grounded.verticalOffset(),
            footprint,
            grid,
            verdict,
            fits,
            StructureSurvey.isCandidate(level, sets, chunkPos),
            StructureSurvey.setNames(level, sets),
            grounded == null ? Rotation.NONE : grounded.rotation().sizingRotation()
        );
    }
}
