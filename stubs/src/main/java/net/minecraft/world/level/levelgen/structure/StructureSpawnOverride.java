// Stand-in for Minecraft's StructureSpawnOverride: only what isekai_api calls.
package net.minecraft.world.level.levelgen.structure;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

import net.minecraft.util.StringRepresentable;
import net.minecraft.world.level.biome.MobSpawnSettings;

/** Mob spawns that replace the biome's inside a structure ({@code spawn_overrides} values); stored only. */
public record StructureSpawnOverride(BoundingBoxType boundingBox, List<MobSpawnSettings.SpawnerData> spawns) {
    /**
     * Spawns are decoded into a plain List, whereas Minecraft keeps them in a weighted random list
     * type for picking a mob.
     */
    public static final Codec<StructureSpawnOverride> CODEC = RecordCodecBuilder.create(i -> i.group(
            BoundingBoxType.CODEC.fieldOf("bounding_box").forGetter(StructureSpawnOverride::boundingBox),
            MobSpawnSettings.SpawnerData.CODEC.listOf().fieldOf("spawns").forGetter(StructureSpawnOverride::spawns)
    ).apply(i, StructureSpawnOverride::new));

    public enum BoundingBoxType implements StringRepresentable {
        PIECE("piece"),
        STRUCTURE("full");

        public static final Codec<BoundingBoxType> CODEC = StringRepresentable.fromEnum(BoundingBoxType::values);

        private final String id;

        BoundingBoxType(String id) {
            this.id = id;
        }

        @Override
        public String getSerializedName() {
            return id;
        }
    }
}
