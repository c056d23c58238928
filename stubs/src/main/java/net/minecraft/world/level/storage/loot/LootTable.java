// Stand-in for Minecraft's LootTable: only what isekai_api calls; a table is its pools plus its type.
package net.minecraft.world.level.storage.loot;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSet;

import java.util.ArrayList;
import java.util.List;

public final class LootTable {
    private final LootContextParamSet paramSet;
    private final List<LootPool> pools;

    private LootTable(LootContextParamSet paramSet, List<LootPool> pools) {
        this.paramSet = paramSet;
        this.pools = pools;
    }

    public static Builder lootTable() {
        return new Builder();
    }

    /** The table's JSON: {"type": ..., "pools": [...]}. */
    public JsonObject toJson() {
        JsonObject json = new JsonObject();
        // With no param set, the type key is left out, whereas Minecraft's builder starts from its
        // all-parameters default rather than from none.
        if (paramSet != null) {
            json.addProperty("type", paramSet.name().toString());
        }
        JsonArray array = new JsonArray();
        pools.forEach(p -> array.add(p.toJson()));
        json.add("pools", array);
        return json;
    }

    public static final class Builder {
        private final List<LootPool> pools = new ArrayList<>();
        private LootContextParamSet paramSet;

        public Builder withPool(LootPool.Builder pool) {
            pools.add(pool.build());
            return this;
        }

        public Builder setParamSet(LootContextParamSet paramSet) {
            this.paramSet = paramSet;
            return this;
        }

        public LootTable build() {
            return new LootTable(paramSet, List.copyOf(pools));
        }
    }
}
