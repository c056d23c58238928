// Stand-in for Minecraft's LootPoolSingletonContainer: an entry that yields items and takes functions.
package net.minecraft.world.level.storage.loot.entries;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import net.minecraft.world.level.storage.loot.functions.FunctionUserBuilder;
import net.minecraft.world.level.storage.loot.functions.LootItemFunction;

import java.util.ArrayList;
import java.util.List;

public final class LootPoolSingletonContainer {
    private LootPoolSingletonContainer() {
    }

    public abstract static class Builder<T extends Builder<T>> extends LootPoolEntryContainer.Builder<T>
            implements FunctionUserBuilder<T> {
        /**
         * There is no weight or quality setter, so neither is ever written; Minecraft's builder
         * has setWeight and setQuality.
         */
        private final List<LootItemFunction.Builder> functions = new ArrayList<>();

        @Override
        public T apply(LootItemFunction.Builder function) {
            functions.add(function);
            return getThis();
        }

        /** Writes "functions" when there are any. */
        protected void writeFunctions(JsonObject json) {
            if (!functions.isEmpty()) {
                JsonArray array = new JsonArray();
                functions.forEach(f -> array.add(f.toJson()));
                json.add("functions", array);
            }
        }
    }
}
