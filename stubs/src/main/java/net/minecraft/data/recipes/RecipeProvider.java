// Stand-in for Minecraft's RecipeProvider: only what isekai_api calls.
package net.minecraft.data.recipes;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Blocks;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

/**
 * Collects the recipes {@link #buildRecipes} saves and writes each to data/&lt;ns&gt;/recipe/&lt;path&gt;.json.
 * A recipe id saved twice fails the run.
 */
public abstract class RecipeProvider implements DataProvider {
    protected final PackOutput.PathProvider recipePathProvider;
    private final CompletableFuture<HolderLookup.Provider> registries;

    public RecipeProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> registries) {
        this.recipePathProvider = output.createPathProvider(PackOutput.Target.DATA_PACK, "recipe");
        this.registries = registries;
    }

    protected abstract void buildRecipes(RecipeOutput output);

    @Override
    public CompletableFuture<?> run(CachedOutput output) {
        return registries.thenCompose(provider -> {
            Map<ResourceLocation, JsonObject> recipes = new LinkedHashMap<>();
            buildRecipes((id, json) -> {
                if (recipes.put(id, json) != null) {
                    throw new IllegalStateException("Duplicate recipe " + id);
                }
            });
            List<CompletableFuture<?>> writes = new ArrayList<>();
            // Only recipe files are written; Minecraft's provider also writes each recipe's unlock
            // advancement, which this stub never produces.
            recipes.forEach((id, json) -> writes.add(DataProvider.saveStable(output, json, recipePathProvider.json(id))));
            return CompletableFuture.allOf(writes.toArray(CompletableFuture[]::new));
        });
    }

    @Override
    public String getName() {
        return "Recipes";
    }

    // ---- unlock criteria (advancement criterion JSON) ----

    protected static JsonObject has(ItemLike item) {
        return inventoryHas(RecipeBuilder.getDefaultRecipeId(item).toString());
    }

    protected static JsonObject has(TagKey<Item> tag) {
        return inventoryHas("#" + tag.location());
    }

    protected static JsonObject insideOf(net.minecraft.world.level.block.Block block) {
        JsonObject conditions = new JsonObject();
        conditions.addProperty("block", String.valueOf(BuiltInRegistries.BLOCK.getKey(block)));
        JsonObject json = new JsonObject();
        json.addProperty("trigger", "minecraft:enter_block");
        json.add("conditions", conditions);
        return json;
    }

    /**
     * Builds the inventory_changed criterion as raw JSON, where Minecraft's has() returns a
     * Criterion built from its inventory trigger.
     */
    private static JsonObject inventoryHas(String items) {
        JsonObject predicate = new JsonObject();
        predicate.addProperty("items", items);
        JsonArray list = new JsonArray();
        list.add(predicate);
        JsonObject conditions = new JsonObject();
        conditions.add("items", list);
        JsonObject json = new JsonObject();
        json.addProperty("trigger", "minecraft:inventory_changed");
        json.add("conditions", conditions);
        return json;
    }

    // ---- the wooden recipe shapes ----

    protected static void planksFromLogs(RecipeOutput output, ItemLike planks, TagKey<Item> logs, int count) {
        ShapelessRecipeBuilder.shapeless(RecipeCategory.BUILDING_BLOCKS, planks, count).requires(logs)
                .group("planks").unlockedBy("has_logs", has(logs)).save(output);
    }

    protected static void woodFromLogs(RecipeOutput output, ItemLike wood, ItemLike log) {
        ShapedRecipeBuilder.shaped(RecipeCategory.BUILDING_BLOCKS, wood, 3).define('#', log)
                .pattern("##").pattern("##").group("bark").unlockedBy("has_log", has(log)).save(output);
    }

    protected static RecipeBuilder stairBuilder(ItemLike stairs, Ingredient material) {
        return ShapedRecipeBuilder.shaped(RecipeCategory.BUILDING_BLOCKS, stairs, 4).define('#', material)
                .pattern("#  ").pattern("## ").pattern("###");
    }

    protected static RecipeBuilder slabBuilder(RecipeCategory category, ItemLike slab, Ingredient material) {
        return ShapedRecipeBuilder.shaped(category, slab, 6).define('#', material).pattern("###");
    }

    protected static RecipeBuilder fenceBuilder(ItemLike fence, Ingredient material) {
        // Always 3 fences around sticks in this stub; Minecraft's builder gives 6 nether brick
        // fences with nether bricks instead of sticks.
        return ShapedRecipeBuilder.shaped(RecipeCategory.MISC, fence, 3).define('W', material)
                .define('#', Items.STICK).pattern("W#W").pattern("W#W");
    }

    protected static RecipeBuilder fenceGateBuilder(ItemLike gate, Ingredient material) {
        return ShapedRecipeBuilder.shaped(RecipeCategory.REDSTONE, gate).define('#', Items.STICK)
                .define('W', material).pattern("#W#").pattern("#W#");
    }

    protected static RecipeBuilder doorBuilder(ItemLike door, Ingredient material) {
        return ShapedRecipeBuilder.shaped(RecipeCategory.REDSTONE, door, 3).define('#', material)
                .pattern("##").pattern("##").pattern("##");
    }

    protected static RecipeBuilder trapdoorBuilder(ItemLike trapdoor, Ingredient material) {
        return ShapedRecipeBuilder.shaped(RecipeCategory.REDSTONE, trapdoor, 2).define('#', material)
                .pattern("###").pattern("###");
    }

    protected static RecipeBuilder buttonBuilder(ItemLike button, Ingredient material) {
        return ShapelessRecipeBuilder.shapeless(RecipeCategory.REDSTONE, button).requires(material);
    }

    protected static RecipeBuilder pressurePlateBuilder(RecipeCategory category, ItemLike plate, Ingredient material) {
        return ShapedRecipeBuilder.shaped(category, plate).define('#', material).pattern("##");
    }

    protected static RecipeBuilder signBuilder(ItemLike sign, Ingredient material) {
        return ShapedRecipeBuilder.shaped(RecipeCategory.DECORATIONS, sign, 3).group("sign")
                .define('#', material).define('X', Items.STICK).pattern("###").pattern("###").pattern(" X ");
    }

    protected static void hangingSign(RecipeOutput output, ItemLike sign, ItemLike strippedLog) {
        ShapedRecipeBuilder.shaped(RecipeCategory.DECORATIONS, sign, 6).group("hanging_sign")
                .define('#', strippedLog).define('X', Items.CHAIN).pattern("X X").pattern("###").pattern("###")
                .unlockedBy("has_stripped_logs", has(strippedLog)).save(output);
    }

    protected static void woodenBoat(RecipeOutput output, ItemLike boat, ItemLike planks) {
        ShapedRecipeBuilder.shaped(RecipeCategory.TRANSPORTATION, boat).define('#', planks)
                .pattern("# #").pattern("###").group("boat").unlockedBy("in_water", insideOf(Blocks.WATER)).save(output);
    }

    protected static void chestBoat(RecipeOutput output, ItemLike chestBoat, ItemLike boat) {
        ShapelessRecipeBuilder.shapeless(RecipeCategory.TRANSPORTATION, chestBoat).requires(Items.CHEST).requires(boat)
                .group("chest_boat").unlockedBy("has_boat", has(boat)).save(output);
    }
}
