// Stand-in for Minecraft's HeightProvider with its uniform and trapezoid kinds: only what the data of the start names.
package net.minecraft.world.level.levelgen.heightproviders;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.VerticalAnchor;

/**
 * A Y between two anchors. JSON: {@code {"type": "minecraft:uniform" | "minecraft:trapezoid", "min_inclusive": anchor,
 * "max_inclusive": anchor}}, a trapezoid also {@code "plateau"} (default 0). Both kinds sample uniformly here.
 */
public record HeightProvider(ResourceLocation type, VerticalAnchor minInclusive, VerticalAnchor maxInclusive, int plateau) {
    private static final Set<String> KINDS = Set.of("minecraft:uniform", "minecraft:trapezoid");

    public static final Codec<HeightProvider> CODEC = RecordCodecBuilder.create(i -> i.group(
            ResourceLocation.CODEC.validate(type -> KINDS.contains(type.toString()) ? DataResult.success(type)
                    : DataResult.error(() -> "Unknown height provider type: " + type)).fieldOf("type").forGetter(HeightProvider::type),
            VerticalAnchor.CODEC.fieldOf("min_inclusive").forGetter(HeightProvider::minInclusive),
            VerticalAnchor.CODEC.fieldOf("max_inclusive").forGetter(HeightProvider::maxInclusive),
            Codec.INT.optionalFieldOf("plateau", 0).forGetter(HeightProvider::plateau)
    ).apply(i, HeightProvider::new));

    /** A Y in a level spanning [minY, minY + height). */
    public int sample(RandomSource random, int minY, int height) {
        int low = minInclusive.resolveY(minY, height);
        int high = maxInclusive.resolveY(minY, height);
        return high < low ? low : random.nextIntBetweenInclusive(low, high);
    }
}
