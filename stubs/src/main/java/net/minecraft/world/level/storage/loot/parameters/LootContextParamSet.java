// Stand-in for Minecraft's LootContextParamSet: only its name (the loot table "type").
package net.minecraft.world.level.storage.loot.parameters;

import net.minecraft.resources.ResourceLocation;

public record LootContextParamSet(ResourceLocation name) {
}
