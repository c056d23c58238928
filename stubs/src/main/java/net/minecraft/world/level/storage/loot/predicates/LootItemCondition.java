// Stand-in for Minecraft's LootItemCondition: conditions are kept as their loot JSON.
package net.minecraft.world.level.storage.loot.predicates;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public interface LootItemCondition {

    /** A condition in JSON form, with the "or" and "invert" combinators. */
    @FunctionalInterface
    interface Builder {
        JsonObject toJson();

        /** Either this or {@code other} ("minecraft:any_of"). */
        default Builder or(Builder other) {
            Builder self = this;
            // Chained or calls nest any_of terms, where Minecraft's any_of builder appends to one
            // list.
            return () -> {
                JsonObject json = new JsonObject();
                json.addProperty("condition", "minecraft:any_of");
                JsonArray terms = new JsonArray();
                terms.add(self.toJson());
                terms.add(other.toJson());
                json.add("terms", terms);
                return json;
            };
        }

        /** The negation ("minecraft:inverted"). */
        default Builder invert() {
            Builder self = this;
            return () -> {
                JsonObject json = new JsonObject();
                json.addProperty("condition", "minecraft:inverted");
                json.add("term", self.toJson());
                return json;
            };
        }
    }
}
