// Stand-in for Minecraft's LootPoolEntryContainer: entries are kept as their loot JSON.
package net.minecraft.world.level.storage.loot.entries;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import net.minecraft.world.level.storage.loot.predicates.ConditionUserBuilder;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

import java.util.ArrayList;
import java.util.List;

public abstract class LootPoolEntryContainer {
    private LootPoolEntryContainer() {
    }

    /** An entry under construction: its conditions plus what the subclass writes. */
    public abstract static class Builder<T extends Builder<T>> implements ConditionUserBuilder<T> {
        private final List<LootItemCondition.Builder> conditions = new ArrayList<>();

        protected abstract T getThis();

        /** Writes the entry's own fields (type, name, functions, children). */
        protected abstract void writeFields(JsonObject json);

        @Override
        public T when(LootItemCondition.Builder condition) {
            conditions.add(condition);
            return getThis();
        }

        /** This entry, or else {@code other} when this one does not apply ("minecraft:alternatives"). */
        public AlternativesEntry.Builder otherwise(Builder<?> other) {
            return new AlternativesEntry.Builder(this, other);
        }

        public JsonObject toJson() {
            JsonObject json = new JsonObject();
            writeFields(json);
            if (!conditions.isEmpty()) {
                JsonArray array = new JsonArray();
                conditions.forEach(c -> array.add(c.toJson()));
                json.add("conditions", array);
            }
            return json;
        }
    }
}
