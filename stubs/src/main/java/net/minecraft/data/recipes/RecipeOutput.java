// Stand-in for Minecraft's RecipeOutput: receives finished recipes (here in their JSON form).
package net.minecraft.data.recipes;

import com.google.gson.JsonObject;
import net.minecraft.resources.ResourceLocation;

@FunctionalInterface
public interface RecipeOutput {
    /**
     * Gets the recipe as JSON, unlike Minecraft's, which gets a Recipe object and its unlock
     * advancement.
     */
    void accept(ResourceLocation id, JsonObject recipe);
}
