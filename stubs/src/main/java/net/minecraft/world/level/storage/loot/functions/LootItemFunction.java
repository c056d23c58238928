// Stand-in for Minecraft's LootItemFunction: functions are kept as their loot JSON.
package net.minecraft.world.level.storage.loot.functions;

import com.google.gson.JsonObject;

public interface LootItemFunction {
    @FunctionalInterface
    interface Builder {
        JsonObject toJson();
    }
}
