// Stand-in for Minecraft's MobSpawnSettings: only what isekai_api calls.
package net.minecraft.world.level.biome;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.util.random.Weight;
import net.minecraft.util.random.WeightedEntry;
import net.minecraft.util.random.WeightedRandomList;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

/**
 * A biome's natural spawn lists per mob category.
 * JSON (inside a biome): {@code "spawners": {"monster": [{"type": id, "weight": w, "minCount": a, "maxCount": b}]}}.
 */
public class MobSpawnSettings {

    public static final MapCodec<MobSpawnSettings> CODEC = Codec.unboundedMap(MobCategory.CODEC, SpawnerData.CODEC.listOf())
            .optionalFieldOf("spawners", Map.of())
            .xmap(MobSpawnSettings::new, s -> s.raw);

    private final Map<MobCategory, List<SpawnerData>> raw;
    private final Map<MobCategory, WeightedRandomList<SpawnerData>> spawners = new EnumMap<>(MobCategory.class);

    public MobSpawnSettings(Map<MobCategory, List<SpawnerData>> spawners) {
        Map<MobCategory, List<SpawnerData>> copy = new EnumMap<>(MobCategory.class);
        spawners.forEach((category, list) -> copy.put(category, List.copyOf(list)));
        this.raw = Collections.unmodifiableMap(copy);
        copy.forEach((category, list) -> this.spawners.put(category, WeightedRandomList.create(list)));
    }

    /** The spawn list of one category; empty when the biome lists none. */
    public WeightedRandomList<SpawnerData> getMobs(MobCategory category) {
        WeightedRandomList<SpawnerData> list = spawners.get(category);
        return list != null ? list : WeightedRandomList.create(List.of());
    }

    /** One spawn entry: an entity type, its weight and its group size. */
    public static class SpawnerData implements WeightedEntry {
        /**
         * Nothing here ties minCount to maxCount. Vanilla rejects an entry whose minCount exceeds
         * maxCount.
         */
        public static final Codec<SpawnerData> CODEC = RecordCodecBuilder.create(i -> i.group(
                        BuiltInRegistries.ENTITY_TYPE.byNameCodec().fieldOf("type").forGetter(d -> d.type),
                        Codec.INT.fieldOf("weight").forGetter(d -> d.weight.asInt()),
                        Codec.INT.fieldOf("minCount").forGetter(d -> d.minCount),
                        Codec.INT.fieldOf("maxCount").forGetter(d -> d.maxCount))
                .apply(i, SpawnerData::new));

        public final EntityType<?> type;
        public final int minCount;
        public final int maxCount;
        private final Weight weight;

        public SpawnerData(EntityType<?> type, int weight, int minCount, int maxCount) {
            this.type = type;
            this.weight = Weight.of(weight);
            this.minCount = minCount;
            this.maxCount = maxCount;
        }

        @Override
        public Weight getWeight() {
            return weight;
        }

        @Override
        public String toString() {
            return BuiltInRegistries.ENTITY_TYPE.getKey(type) + "*(" + minCount + "-" + maxCount + "):" + weight.asInt();
        }
    }
}
