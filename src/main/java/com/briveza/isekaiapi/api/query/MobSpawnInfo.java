package com.briveza.isekaiapi.api.query;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.biome.Biome;

/** One natural-spawn entry of a biome. */
public record MobSpawnInfo(
        ResourceKey<Biome> biome,
        MobCategory category,
        ResourceKey<EntityType<?>> entityType,
        int weight,
        int minCount,
        int maxCount
) {
}
