/*
 * Lists each block and item part of a wood set, each with a human-readable label and the model
 * keys it has. Overrides.model checks requested keys against modelKeys, so a key outside a part's
 * list is rejected there.
 */
package com.briveza.isekaiapi.api.wood;

import java.util.List;

public enum WoodPart {
    LOG("Log", List.of("vertical", "horizontal")),
    WOOD("Wood", List.of("vertical")),
    STRIPPED_LOG("Stripped Log", List.of("vertical", "horizontal")),
    STRIPPED_WOOD("Stripped Wood", List.of("vertical")),
    PLANKS("Planks", List.of("default")),
    STAIRS("Stairs", List.of("default", "inner", "outer")),
    SLAB("Slab", List.of("default", "top", "double")),
    FENCE("Fence", List.of("post", "side", "inventory")),
    FENCE_GATE("Fence Gate", List.of("default", "open", "wall", "wall_open")),
    /**
     * Eight keys cover every mix of bottom or top half and left or right hinge, each closed and
     * open.
     */
    DOOR("Door", List.of(
            "bottom_left", "bottom_left_open", "bottom_right", "bottom_right_open",
            "top_left", "top_left_open", "top_right", "top_right_open")),
    TRAPDOOR("Trapdoor", List.of("bottom", "top", "open")),
    BUTTON("Button", List.of("default", "pressed", "inventory")),
    PRESSURE_PLATE("Pressure Plate", List.of("default", "down")),
    SIGN("Sign", List.of("default")),
    HANGING_SIGN("Hanging Sign", List.of("default")),
    LEAVES("Leaves", List.of("default")),
    SAPLING("Sapling", List.of("default")),
    POTTED_SAPLING("Potted Sapling", List.of("default")),
    BOAT("Boat", List.of("default")),
    CHEST_BOAT("Chest Boat", List.of("default"));

    /**
     * A spaced, title-cased label per part, such as "Fence Gate" for FENCE_GATE.
     */
    private final String label;

    /**
     * Built with List.of, so the list is unmodifiable and callers of modelKeys() cannot change it.
     */
    private final List<String> modelKeys;

    WoodPart(String label, List<String> modelKeys) {
        this.label = label;
        this.modelKeys = modelKeys;
    }

    public String label() {
        return label;
    }

    public List<String> modelKeys() {
        return modelKeys;
    }
}
