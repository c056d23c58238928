/*
 * Builds block properties for wood blocks, mostly by copying each oak counterpart in full and
 * overriding only map colour and sound. Everything else, such as strength and tool behaviour,
 * therefore follows the matching oak block. Buttons, leaves and saplings keep more of oak's
 * settings. Signs are built from scratch instead.
 */
package com.briveza.isekaiapi.impl.wood;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.level.material.MapColor;

import org.jetbrains.annotations.ApiStatus;

/**
 * The {@code ofFullCopy(OAK_*)} defaults in one place.
 */
@ApiStatus.Internal
public final class WoodProperties {

    private WoodProperties() {}

    public static BlockBehaviour.Properties log(MapColor ends, MapColor bark, SoundType sound) {
        // The map colour is picked per state: an upright log (Y axis) shows its end colour, while
        // a log lying along X or Z shows its bark colour.
        return BlockBehaviour.Properties.ofFullCopy(Blocks.OAK_LOG)
                .mapColor(state -> state.getValue(RotatedPillarBlock.AXIS) == Direction.Axis.Y ? ends : bark)
                .sound(sound);
    }

    public static BlockBehaviour.Properties wood(MapColor bark, SoundType sound) {
        return BlockBehaviour.Properties.ofFullCopy(Blocks.OAK_WOOD).mapColor(bark).sound(sound);
    }

    public static BlockBehaviour.Properties planks(MapColor color, SoundType sound) {
        return BlockBehaviour.Properties.ofFullCopy(Blocks.OAK_PLANKS).mapColor(color).sound(sound);
    }

    public static BlockBehaviour.Properties stairs(MapColor color, SoundType sound) {
        return BlockBehaviour.Properties.ofFullCopy(Blocks.OAK_STAIRS).mapColor(color).sound(sound);
    }

    public static BlockBehaviour.Properties slab(MapColor color, SoundType sound) {
        return BlockBehaviour.Properties.ofFullCopy(Blocks.OAK_SLAB).mapColor(color).sound(sound);
    }

    public static BlockBehaviour.Properties fence(MapColor color, SoundType sound) {
        return BlockBehaviour.Properties.ofFullCopy(Blocks.OAK_FENCE).mapColor(color).sound(sound);
    }

    public static BlockBehaviour.Properties fenceGate(MapColor color, SoundType sound) {
        return BlockBehaviour.Properties.ofFullCopy(Blocks.OAK_FENCE_GATE).mapColor(color).sound(sound);
    }

    public static BlockBehaviour.Properties door(MapColor color, SoundType sound) {
        return BlockBehaviour.Properties.ofFullCopy(Blocks.OAK_DOOR).mapColor(color).sound(sound);
    }

    public static BlockBehaviour.Properties trapdoor(MapColor color, SoundType sound) {
        return BlockBehaviour.Properties.ofFullCopy(Blocks.OAK_TRAPDOOR).mapColor(color).sound(sound);
    }

    /**
     * Buttons keep oak's map colour; only the sound is overridden.
     */
    public static BlockBehaviour.Properties button(SoundType sound) {
        return BlockBehaviour.Properties.ofFullCopy(Blocks.OAK_BUTTON).sound(sound);
    }

    public static BlockBehaviour.Properties pressurePlate(MapColor color, SoundType sound) {
        return BlockBehaviour.Properties.ofFullCopy(Blocks.OAK_PRESSURE_PLATE).mapColor(color).sound(sound);
    }

    /**
     * Leaves, saplings and potted saplings copy oak unchanged, so a set's colour and sound never
     * reach them.
     */
    public static BlockBehaviour.Properties leaves() {
        return BlockBehaviour.Properties.ofFullCopy(Blocks.OAK_LEAVES);
    }

    public static BlockBehaviour.Properties sapling() {
        return BlockBehaviour.Properties.ofFullCopy(Blocks.OAK_SAPLING);
    }

    public static BlockBehaviour.Properties pottedSapling() {
        return BlockBehaviour.Properties.ofFullCopy(Blocks.POTTED_OAK_SAPLING);
    }

    /**
     * Built with of() rather than a copy, so nothing is inherited from an oak sign. Solidity, no
     * collision, strength 1.0, the bass instrument and lava ignition are all set by hand, and no
     * sound is set here.
     */
    public static BlockBehaviour.Properties sign(MapColor color) {
        return BlockBehaviour.Properties.of()
                .mapColor(color)
                .forceSolidOn()
                .instrument(NoteBlockInstrument.BASS)
                .noCollission()
                .strength(1.0f)
                .ignitedByLava();
    }
}
