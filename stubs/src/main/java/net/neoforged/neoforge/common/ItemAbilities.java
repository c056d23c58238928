// Stand-in for NeoForge's ItemAbilities: only what isekai_api calls.
package net.neoforged.neoforge.common;

public final class ItemAbilities {
    /** An axe stripping a log or wood block. */
    public static final ItemAbility AXE_STRIP = ItemAbility.get("axe_strip");

    private ItemAbilities() {
    }
}
