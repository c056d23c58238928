// Stand-in for Minecraft's HeightRangePlacement (placement modifier minecraft:height_range): only what the data of the start names.
package net.minecraft.world.level.levelgen.placement;

import com.mojang.serialization.MapCodec;

import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.heightproviders.HeightProvider;

/** Moves the position to a Y its height provider picks. JSON: {@code {"type": "minecraft:height_range", "height": ...}}. */
public class HeightRangePlacement extends PlacementModifier {
    public static final MapCodec<HeightRangePlacement> CODEC =
            HeightProvider.CODEC.fieldOf("height").xmap(HeightRangePlacement::new, placement -> placement.height);

    public static final PlacementModifierType<HeightRangePlacement> TYPE = Registry.register(
            BuiltInRegistries.PLACEMENT_MODIFIER_TYPE, ResourceLocation.withDefaultNamespace("height_range"), () -> CODEC);

    private final HeightProvider height;

    public HeightRangePlacement(HeightProvider height) {
        this.height = height;
    }

    /** Registers the type (by initializing this class). */
    public static void bootstrap() {
        TYPE.codec();
    }

    @Override
    public Stream<BlockPos> getPositions(PlacementContext context, RandomSource random, BlockPos pos) {
        // Anchors resolve here against the level's bottom and height; Minecraft resolves them
        // against the chunk generator's minimum Y and generation depth.
        int y = height.sample(random, context.getMinBuildHeight(), context.getLevel().getHeight());
        return Stream.of(new BlockPos(pos.getX(), y, pos.getZ()));
    }

    @Override
    public PlacementModifierType<?> type() {
        return TYPE;
    }
}
