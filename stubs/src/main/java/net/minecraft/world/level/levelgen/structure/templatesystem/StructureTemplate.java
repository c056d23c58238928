// Stand-in for Minecraft's StructureTemplate: only what isekai_api calls.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

/**
 * A box of blocks: its size and the blocks at template-relative positions. Placing it mirrors, then rotates
 * each position about the settings' pivot, adds the placement position, runs the processors'
 * {@code finalizeProcessing} in order, and sets the blocks inside the settings' box. Block states are
 * placed as stored (their facing properties are not turned with the template).
 */
public class StructureTemplate {
    private final Vec3i size;
    private final List<StructureBlockInfo> blocks;

    /** An empty template of size 0. */
    public StructureTemplate() {
        this(Vec3i.ZERO, List.of());
    }

    public StructureTemplate(Vec3i size, List<StructureBlockInfo> blocks) {
        this.size = size;
        this.blocks = List.copyOf(blocks);
    }

    /**
     * Reads the structure-file layout: {@code size} [x,y,z], {@code palette} (block states as
     * {Name, Properties}) and {@code blocks} ({pos [x,y,z], state index, optional nbt}).
     */
    public static StructureTemplate load(CompoundTag tag) {
        // Only "palette" and "blocks" are read here; Minecraft's loader also reads the "palettes"
        // form and the "entities" list.
        ListTag sizeTag = tag.getList("size", Tag.TAG_INT);
        Vec3i size = sizeTag.size() == 3
                ? new Vec3i(sizeTag.getInt(0), sizeTag.getInt(1), sizeTag.getInt(2)) : Vec3i.ZERO;
        ListTag paletteTag = tag.getList("palette", Tag.TAG_COMPOUND);
        List<BlockState> palette = new ArrayList<>(paletteTag.size());
        for (int i = 0; i < paletteTag.size(); i++) {
            // A palette entry that does not parse throws here, while Minecraft's reader gives air
            // for an unknown block.
            palette.add(BlockState.CODEC.parse(NbtOps.INSTANCE, paletteTag.getCompound(i)).getOrThrow());
        }
        ListTag blocksTag = tag.getList("blocks", Tag.TAG_COMPOUND);
        List<StructureBlockInfo> blocks = new ArrayList<>(blocksTag.size());
        for (int i = 0; i < blocksTag.size(); i++) {
            CompoundTag entry = blocksTag.getCompound(i);
            ListTag pos = entry.getList("pos", Tag.TAG_INT);
            BlockState state = palette.get(entry.getInt("state"));
            CompoundTag nbt = entry.contains("nbt") ? entry.getCompound("nbt") : null;
            blocks.add(new StructureBlockInfo(new BlockPos(pos.getInt(0), pos.getInt(1), pos.getInt(2)), state, nbt));
        }
        return new StructureTemplate(size, blocks);
    }

    public Vec3i getSize() {
        return size;
    }

    /** The size after turning: a quarter turn swaps X and Z. */
    public Vec3i getSize(Rotation rotation) {
        return switch (rotation) {
            case CLOCKWISE_90, COUNTERCLOCKWISE_90 -> new Vec3i(size.getZ(), size.getY(), size.getX());
            default -> size;
        };
    }

    public BoundingBox getBoundingBox(StructurePlaceSettings settings, BlockPos pos) {
        return getBoundingBox(pos, settings.getRotation(), settings.getRotationPivot(), settings.getMirror());
    }

    /** The world box the template covers when placed at {@code pos}: both corners transformed, then offset. */
    public BoundingBox getBoundingBox(BlockPos pos, Rotation rotation, BlockPos pivot, Mirror mirror) {
        BlockPos far = new BlockPos(size.getX() - 1, size.getY() - 1, size.getZ() - 1);
        BlockPos a = transform(BlockPos.ZERO, mirror, rotation, pivot);
        BlockPos b = transform(far, mirror, rotation, pivot);
        return new BoundingBox(a.getX(), a.getY(), a.getZ(), b.getX(), b.getY(), b.getZ())
                .offset(pos.getX(), pos.getY(), pos.getZ());
    }

    /**
     * Mirror (LEFT_RIGHT flips Z, FRONT_BACK flips X), then rotate about the pivot's X/Z as seen from above
     * (clockwise turns north into east).
     */
    public static BlockPos transform(BlockPos pos, Mirror mirror, Rotation rotation, BlockPos pivot) {
        int x = pos.getX();
        int z = pos.getZ();
        switch (mirror) {
            case LEFT_RIGHT -> z = -z;
            case FRONT_BACK -> x = -x;
            default -> { }
        }
        int dx = x - pivot.getX();
        int dz = z - pivot.getZ();
        return switch (rotation) {
            case CLOCKWISE_90 -> new BlockPos(pivot.getX() - dz, pos.getY(), pivot.getZ() + dx);
            case CLOCKWISE_180 -> new BlockPos(pivot.getX() - dx, pos.getY(), pivot.getZ() - dz);
            case COUNTERCLOCKWISE_90 -> new BlockPos(pivot.getX() + dz, pos.getY(), pivot.getZ() - dx);
            default -> new BlockPos(x, pos.getY(), z);
        };
    }

    /** Places the template with {@code offset} as the world position of its (transformed) origin. */
    public boolean placeInWorld(ServerLevelAccessor level, BlockPos offset, BlockPos pivotPos,
                                StructurePlaceSettings settings, RandomSource random, int flags) {
        if (blocks.isEmpty()) {
            return false;
        }
        List<StructureBlockInfo> processed = new ArrayList<>(blocks.size());
        for (StructureBlockInfo info : blocks) {
            BlockPos world = transform(info.pos(), settings.getMirror(), settings.getRotation(),
                    settings.getRotationPivot()).offset(offset.getX(), offset.getY(), offset.getZ());
            processed.add(new StructureBlockInfo(world, info.state(), info.nbt()));
        }
        // Only finalizeProcessing runs here, while Minecraft first passes each block through every
        // processor's processBlock.
        for (StructureProcessor processor : settings.getProcessors()) {
            processed = processor.finalizeProcessing(level, offset, pivotPos, blocks, processed, settings);
        }
        BoundingBox clip = settings.getBoundingBox();
        boolean placed = false;
        for (StructureBlockInfo info : processed) {
            if (clip != null && !clip.isInside(info.pos())) {
                continue;
            }
            // The block-entity data is carried along but never applied, and no shape updates or
            // waterlogging happen, unlike Minecraft's placement.
            if (level.setBlock(info.pos(), info.state(), flags)) {
                placed = true;
            }
        }
        return placed;
    }

    /** One block of a template: position, state and optional block-entity data. */
    public record StructureBlockInfo(BlockPos pos, BlockState state, @Nullable CompoundTag nbt) {
    }
}
