// Stand-in for Minecraft's RecipeBuilder: only what isekai_api calls.
package net.minecraft.data.recipes;

import com.google.gson.JsonObject;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.ItemLike;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

/**
 * A recipe under construction. Unlock criteria are kept as their JSON (an advancement criterion);
 * a recipe with none is refused, as it could never be unlocked.
 */
public interface RecipeBuilder {
    /**
     * Takes the criterion as JSON in this stub, whereas Minecraft's builder takes a Criterion
     * object.
     */
    RecipeBuilder unlockedBy(String name, JsonObject criterion);

    RecipeBuilder group(String group);

    Item getResult();

    void save(RecipeOutput output, ResourceLocation id);

    /** Saves under the result item's id. */
    default void save(RecipeOutput output) {
        save(output, getDefaultRecipeId(getResult()));
    }

    static ResourceLocation getDefaultRecipeId(ItemLike item) {
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(item.asItem());
        if (id == null) {
            throw new IllegalStateException("recipe result is not registered: " + item);
        }
        return id;
    }

    /** {"item": id} for one item, an array of those for several. */
    static JsonElement ingredientJson(Ingredient ingredient) {
        ItemStack[] stacks = ingredient.getItems();
        if (stacks.length == 1) {
            return itemJson(stacks[0].getItem());
        }
        JsonArray array = new JsonArray();
        for (ItemStack stack : stacks) {
            array.add(itemJson(stack.getItem()));
        }
        return array;
    }

    static JsonObject itemJson(ItemLike item) {
        JsonObject json = new JsonObject();
        json.addProperty("item", getDefaultRecipeId(item).toString());
        return json;
    }
}
