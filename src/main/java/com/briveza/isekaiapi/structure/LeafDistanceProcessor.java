package com.briveza.isekaiapi.structure;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessor;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessorType;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

import org.jetbrains.annotations.ApiStatus;

/**
 * Recomputes the {@code distance} property of every leaf block in a template so that it reflects
 * the finished structure — its real distance from the nearest log — instead of whatever the
 * template happens to carry.
 *
 * <p>Place-time, not template-time: the distances are recomputed by breadth-first search
 * outward from every log in the processed block list.
 */
@ApiStatus.Internal
public final class LeafDistanceProcessor extends StructureProcessor {
    /**
     * Top of the leaves distance property, and the value every leaf starts at before the search.
     */
    private static final int MAX_DISTANCE = 7;

    /**
     * Both fields are optional, so an empty object decodes to DECAY with template persistence
     * dropped.
     */
    public static final MapCodec<LeafDistanceProcessor> CODEC = RecordCodecBuilder.mapCodec(inst -> inst.group(
            OrphanLeaves.CODEC.optionalFieldOf("orphan_leaves", OrphanLeaves.DECAY)
                    .forGetter(p -> p.orphanLeaves),
            Codec.BOOL.optionalFieldOf("keep_persistent", Boolean.FALSE)
                    .forGetter(p -> p.keepPersistent)
    ).apply(inst, LeafDistanceProcessor::new));

    /**
     * What a leaf with no log reachable inside the template becomes.
     */
    public enum OrphanLeaves implements StringRepresentable {
        /**
         * Leave it at full distance and not persistent, so it is free to decay.
         */
        DECAY("decay"),
        /**
         * Mark it persistent so that it does not decay.
         */
        PERSIST("persist");

        public static final Codec<OrphanLeaves> CODEC = StringRepresentable.fromEnum(OrphanLeaves::values);

        private final String name;

        OrphanLeaves(String name) {
            this.name = name;
        }

        @Override
        public String getSerializedName() {
            return name;
        }
    }

    private final OrphanLeaves orphanLeaves;
    private final boolean keepPersistent;

    public LeafDistanceProcessor(OrphanLeaves orphanLeaves, boolean keepPersistent) {
        this.orphanLeaves = orphanLeaves;
        this.keepPersistent = keepPersistent;
    }

    OrphanLeaves orphanLeaves() {
        return orphanLeaves;
    }

    boolean keepPersistent() {
        return keepPersistent;
    }

    @Override
    protected StructureProcessorType<?> getType() {
        return IsekaiStructures.LEAF_DISTANCES.get();
    }

    @Override
    public List<StructureTemplate.StructureBlockInfo> finalizeProcessing(ServerLevelAccessor level, BlockPos templatePos, BlockPos settingsPos, List<StructureTemplate.StructureBlockInfo> rawInfos, List<StructureTemplate.StructureBlockInfo> processedInfos, StructurePlaceSettings settings) {
        List<StructureTemplate.StructureBlockInfo> leaves = new ArrayList<>();
        Map<BlockPos, Integer> leafIndex = new HashMap<>();
        Set<BlockPos> logs = new HashSet<>();

        for (StructureTemplate.StructureBlockInfo info : processedInfos) {
            if (info.state().getBlock() instanceof LeavesBlock) {
                // Each leaf's index matches its position in processedInfos order. The rewrite loop
                // below depends on that, so both loops must use the same leaf test.
                leafIndex.put(info.pos(), leaves.size());
                leaves.add(info);
            } else if (info.state().is(BlockTags.LOGS)) {
                logs.add(info.pos());
            }
        }

        // Hands back the same list when there are no leaves to rewrite.
        if (leaves.isEmpty()) {
            return processedInfos;
        }

        int[] distances = distances(leaves, leafIndex, logs);

        // Only leaves are rewritten; every other block passes through untouched.
        List<StructureTemplate.StructureBlockInfo> result = new ArrayList<>(processedInfos.size());
        int nextLeaf = 0;
        for (StructureTemplate.StructureBlockInfo info : processedInfos) {
            if (!(info.state().getBlock() instanceof LeavesBlock)) {
                result.add(info);
                continue;
            }
            // The nextLeaf counter stays aligned with distances only because this loop visits
            // leaves in the same order as the first pass.
            int distance = distances[nextLeaf++];
            boolean templatePersistent = info.state().getValue(LeavesBlock.PERSISTENT);
            // && binds tighter than ||. Without keepPersistent the template's flag is discarded.
            // Distance 7 covers both unreached leaves and leaves six steps past a distance-1 leaf,
            // so PERSIST pins both.
            boolean persistent = keepPersistent && templatePersistent
                    || orphanLeaves == OrphanLeaves.PERSIST && distance >= MAX_DISTANCE;
            result.add(new StructureTemplate.StructureBlockInfo(info.pos(), info.state()
                    .setValue(LeavesBlock.DISTANCE, distance)
                    .setValue(LeavesBlock.PERSISTENT, persistent), info.nbt()));
        }
        return result;
    }

    /**
     * Multi-source BFS: a leaf block that a log is standing against (one of its six neighbours) is a
     * distance-1 leaf, and every leaf is one more than the leaf it was reached from. Anything the
     * search never reaches stays at {@link #MAX_DISTANCE}.
     */
    private static int[] distances(List<StructureTemplate.StructureBlockInfo> leaves, Map<BlockPos, Integer> leafIndex, Set<BlockPos> logs) {
        int[] distances = new int[leaves.size()];
        Arrays.fill(distances, MAX_DISTANCE);

        // Every seed starts at 1 and the queue is FIFO, so leaves leave it in nondecreasing
        // distance. The strict > check stops a leaf from being queued again at an equal or worse
        // distance.
        ArrayDeque<Integer> queue = new ArrayDeque<>();
        for (int i = 0; i < leaves.size(); i++) {
            if (touchesLog(leaves.get(i).pos(), logs)) {
                distances[i] = 1;
                queue.add(i);
            }
        }

        while (!queue.isEmpty()) {
            int index = queue.poll();
            int next = distances[index] + 1;
            // For example, a leaf at 6 gives 7 here, so it is not expanded.
            if (next >= MAX_DISTANCE) {
                // Neighbours would reach the cap, which is already their default.
                continue;
            }
            BlockPos pos = leaves.get(index).pos();
            for (Direction direction : Direction.values()) {
                // Only leaves inside this template link up. A gap or a non-leaf block breaks the
                // chain, and world blocks outside the template are never seen.
                Integer neighbour = leafIndex.get(pos.relative(direction));
                if (neighbour != null && distances[neighbour] > next) {
                    distances[neighbour] = next;
                    queue.add(neighbour);
                }
            }
        }
        return distances;
    }

    /**
     * Only the six face neighbours count; diagonal logs do not.
     */
    private static boolean touchesLog(BlockPos pos, Set<BlockPos> logs) {
        for (Direction direction : Direction.values()) {
            if (logs.contains(pos.relative(direction))) {
                return true;
            }
        }
        return false;
    }
}
