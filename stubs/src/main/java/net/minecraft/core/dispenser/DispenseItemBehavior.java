// Stand-in for Minecraft's DispenseItemBehavior: only what isekai_api calls.
package net.minecraft.core.dispenser;

import net.minecraft.world.item.ItemStack;

/** What a dispenser does with the stack it fires; returns the stack left in the dispenser. */
@FunctionalInterface
public interface DispenseItemBehavior {
    ItemStack dispense(BlockSource source, ItemStack stack);
}
