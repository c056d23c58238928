// Stand-in for Minecraft's ShapelessRecipeBuilder: only what isekai_api's recipe helpers call.
package net.minecraft.data.recipes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.ItemLike;

import java.util.ArrayList;
import java.util.List;

/** A recipe that takes its ingredients in any arrangement (at most nine). */
public class ShapelessRecipeBuilder extends CraftingRecipeBuilder {
    private final List<JsonElement> ingredients = new ArrayList<>();

    public ShapelessRecipeBuilder(RecipeCategory category, ItemLike result, int count) {
        super(category, result, count);
    }

    public static ShapelessRecipeBuilder shapeless(RecipeCategory category, ItemLike result) {
        return shapeless(category, result, 1);
    }

    public static ShapelessRecipeBuilder shapeless(RecipeCategory category, ItemLike result, int count) {
        return new ShapelessRecipeBuilder(category, result, count);
    }

    public ShapelessRecipeBuilder requires(TagKey<Item> tag) {
        JsonObject json = new JsonObject();
        json.addProperty("tag", tag.location().toString());
        return add(json);
    }

    /**
     * Minecraft's builder also has requires overloads that take a quantity; here each call adds
     * exactly one ingredient.
     */
    public ShapelessRecipeBuilder requires(ItemLike item) {
        return add(RecipeBuilder.itemJson(item));
    }

    public ShapelessRecipeBuilder requires(Ingredient ingredient) {
        return add(RecipeBuilder.ingredientJson(ingredient));
    }

    private ShapelessRecipeBuilder add(JsonElement json) {
        if (ingredients.size() >= 9) {
            throw new IllegalArgumentException("Too many ingredients for shapeless recipe");
        }
        ingredients.add(json);
        return this;
    }

    @Override
    public ShapelessRecipeBuilder unlockedBy(String name, JsonObject criterion) {
        super.unlockedBy(name, criterion);
        return this;
    }

    @Override
    public ShapelessRecipeBuilder group(String group) {
        super.group(group);
        return this;
    }

    @Override
    protected String type() {
        return "minecraft:crafting_shapeless";
    }

    @Override
    protected void write(JsonObject json, ResourceLocation id) {
        if (ingredients.isEmpty()) {
            throw new IllegalStateException("Shapeless recipe " + id + " has no ingredients");
        }
        JsonArray array = new JsonArray();
        ingredients.forEach(array::add);
        json.add("ingredients", array);
    }
}
