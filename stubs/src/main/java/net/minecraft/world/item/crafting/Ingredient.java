// Stand-in for Minecraft's Ingredient: only what isekai_api calls.
package net.minecraft.world.item.crafting;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

import java.util.Arrays;
import java.util.function.Predicate;

/** A recipe input matching any of a list of items. */
public final class Ingredient implements Predicate<ItemStack> {
    private final ItemStack[] items;

    private Ingredient(ItemStack[] items) {
        this.items = items;
    }

    public static Ingredient of(ItemLike... items) {
        return new Ingredient(Arrays.stream(items).map(ItemStack::new).toArray(ItemStack[]::new));
    }

    public ItemStack[] getItems() {
        return items.clone();
    }

    @Override
    public boolean test(ItemStack stack) {
        // An ingredient of no items matches nothing here; Minecraft's matches an empty stack.
        for (ItemStack s : items) {
            if (s.is(stack.getItem())) return true;
        }
        return false;
    }
}
