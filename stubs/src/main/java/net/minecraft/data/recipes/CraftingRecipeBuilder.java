// Stand-in for Minecraft's CraftingRecipeBuilder: the parts shaped and shapeless crafting share.
package net.minecraft.data.recipes;

import com.google.gson.JsonObject;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class CraftingRecipeBuilder implements RecipeBuilder {
    protected final RecipeCategory category;
    protected final Item result;
    protected final int count;
    protected final Map<String, JsonObject> criteria = new LinkedHashMap<>();
    protected String group;

    protected CraftingRecipeBuilder(RecipeCategory category, ItemLike result, int count) {
        this.category = category;
        this.result = result.asItem();
        this.count = count;
    }

    @Override
    public CraftingRecipeBuilder unlockedBy(String name, JsonObject criterion) {
        criteria.put(name, criterion);
        return this;
    }

    @Override
    public CraftingRecipeBuilder group(String group) {
        this.group = group;
        return this;
    }

    @Override
    public Item getResult() {
        return result;
    }

    /** Fills type-specific fields. */
    protected abstract void write(JsonObject json, ResourceLocation id);

    protected abstract String type();

    @Override
    public void save(RecipeOutput output, ResourceLocation id) {
        // Criteria are only checked to be present, and no unlock advancement is built from them,
        // unlike Minecraft's builders, which emit an advancement with each recipe.
        if (criteria.isEmpty()) {
            throw new IllegalStateException("No way of obtaining recipe " + id);
        }
        JsonObject json = new JsonObject();
        json.addProperty("type", type());
        json.addProperty("category", category.craftingCategory());
        if (group != null && !group.isEmpty()) {
            json.addProperty("group", group);
        }
        write(json, id);
        JsonObject res = new JsonObject();
        res.addProperty("count", count);
        res.addProperty("id", RecipeBuilder.getDefaultRecipeId(result).toString());
        json.add("result", res);
        output.accept(id, json);
    }
}
