// Stand-in for Minecraft's LootPool: only what isekai_api calls; a pool is kept as its loot JSON.
package net.minecraft.world.level.storage.loot;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import net.minecraft.world.level.storage.loot.entries.LootPoolEntryContainer;
import net.minecraft.world.level.storage.loot.predicates.ConditionUserBuilder;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;
import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;

import java.util.ArrayList;
import java.util.List;

public final class LootPool {
    private final JsonObject json;

    private LootPool(JsonObject json) {
        this.json = json;
    }

    public static Builder lootPool() {
        return new Builder();
    }

    public JsonObject toJson() {
        return json.deepCopy();
    }

    public static final class Builder implements ConditionUserBuilder<Builder> {
        private NumberProvider rolls = ConstantValue.exactly(1.0F);
        private final List<LootPoolEntryContainer.Builder<?>> entries = new ArrayList<>();
        private final List<LootItemCondition.Builder> conditions = new ArrayList<>();

        public Builder setRolls(NumberProvider rolls) {
            this.rolls = rolls;
            return this;
        }

        public Builder add(LootPoolEntryContainer.Builder<?> entry) {
            entries.add(entry);
            return this;
        }

        @Override
        public Builder when(LootItemCondition.Builder condition) {
            conditions.add(condition);
            return this;
        }

        public LootPool build() {
            JsonObject json = new JsonObject();
            json.add("rolls", rolls.toJson());
            // Bonus rolls are always written as 0 because there is no setter; Minecraft's builder
            // has setBonusRolls.
            json.addProperty("bonus_rolls", 0.0F);
            JsonArray array = new JsonArray();
            entries.forEach(e -> array.add(e.toJson()));
            json.add("entries", array);
            if (!conditions.isEmpty()) {
                JsonArray c = new JsonArray();
                conditions.forEach(x -> c.add(x.toJson()));
                json.add("conditions", c);
            }
            return new LootPool(json);
        }
    }
}
