// Stand-in for Minecraft's Enchantment: only what isekai_api calls.
package net.minecraft.world.item.enchantment;

/** An enchantment; only its registry key is used. */
public final class Enchantment {
}
