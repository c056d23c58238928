// Stand-in for Minecraft's loot NumberProvider: a number (or range) as it appears in loot JSON.
package net.minecraft.world.level.storage.loot.providers.number;

import com.google.gson.JsonElement;

public interface NumberProvider {
    JsonElement toJson();
}
