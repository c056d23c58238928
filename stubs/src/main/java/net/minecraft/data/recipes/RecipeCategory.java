// Stand-in for Minecraft's RecipeCategory: the recipe book tab a recipe goes to.
package net.minecraft.data.recipes;

/**
 * Minecraft's enum also has TOOLS, COMBAT, FOOD and BREWING, which are absent here.
 */
public enum RecipeCategory {
    BUILDING_BLOCKS("building"),
    DECORATIONS("misc"),
    REDSTONE("redstone"),
    TRANSPORTATION("misc"),
    MISC("misc");

    private final String craftingCategory;

    RecipeCategory(String craftingCategory) {
        this.craftingCategory = craftingCategory;
    }

    /** The "category" value written into a crafting recipe. */
    public String craftingCategory() {
        return craftingCategory;
    }
}
