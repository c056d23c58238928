// Stand-in for Minecraft's LevelStem: only what isekai_api calls.
package net.minecraft.world.level.dimension;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.chunk.ChunkGenerator;

/**
 * A dimension's definition: its type and its generator. JSON ({@code dimension/*.json}):
 * {@code {"type": "<dimension type id>" or {...}, "generator": {...}}}.
 */
public record LevelStem(Holder<DimensionType> type, ChunkGenerator generator) {
    public static final Codec<LevelStem> CODEC = RecordCodecBuilder.create(i -> i.group(
                    DimensionType.CODEC.fieldOf("type").forGetter(LevelStem::type),
                    ChunkGenerator.CODEC.fieldOf("generator").forGetter(LevelStem::generator))
            .apply(i, LevelStem::new));

    public static final ResourceKey<LevelStem> OVERWORLD = key("overworld");
    public static final ResourceKey<LevelStem> NETHER = key("the_nether");
    public static final ResourceKey<LevelStem> END = key("the_end");

    private static ResourceKey<LevelStem> key(String name) {
        return ResourceKey.create(Registries.LEVEL_STEM, ResourceLocation.withDefaultNamespace(name));
    }
}
