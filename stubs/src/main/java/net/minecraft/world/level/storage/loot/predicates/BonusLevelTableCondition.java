// Stand-in for Minecraft's BonusLevelTableCondition: only what isekai_api calls.
package net.minecraft.world.level.storage.loot.predicates;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import net.minecraft.core.Holder;
import net.minecraft.world.item.enchantment.Enchantment;

/** Passes with the chance given for the tool's level of an enchantment. */
public final class BonusLevelTableCondition {
    private BonusLevelTableCondition() {
    }

    public static LootItemCondition.Builder bonusLevelFlatChance(Holder<Enchantment> enchantment, float... chances) {
        // A keyless holder throws here at once, whereas Minecraft keeps the holder and needs its
        // id only when encoding.
        String id = enchantment.unwrapKey()
                .orElseThrow(() -> new IllegalArgumentException("enchantment holder has no key: " + enchantment))
                .location().toString();
        float[] copy = chances.clone();
        return () -> {
            JsonObject json = new JsonObject();
            json.addProperty("condition", "minecraft:table_bonus");
            json.addProperty("enchantment", id);
            JsonArray array = new JsonArray();
            for (float c : copy) {
                array.add(c);
            }
            json.add("chances", array);
            return json;
        };
    }
}
