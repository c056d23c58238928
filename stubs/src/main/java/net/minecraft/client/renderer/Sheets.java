// Stand-in for Minecraft's Sheets (with NeoForge's addWoodType): only what isekai_api calls.
package net.minecraft.client.renderer;

import net.minecraft.client.resources.model.Material;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.properties.WoodType;

import java.util.LinkedHashMap;
import java.util.Map;

/** The sign and hanging-sign texture of each wood type. */
public final class Sheets {
    public static final ResourceLocation SIGN_SHEET = ResourceLocation.withDefaultNamespace("textures/atlas/signs.png");
    /**
     * Empty until addWoodType is called; Minecraft fills both maps with every registered wood type
     * when the class loads.
     */
    public static final Map<WoodType, Material> SIGN_MATERIALS = new LinkedHashMap<>();
    public static final Map<WoodType, Material> HANGING_SIGN_MATERIALS = new LinkedHashMap<>();

    private Sheets() {
    }

    /** Adds {@code ns:entity/signs/<path>} and {@code ns:entity/signs/hanging/<path>} for the type "ns:path". */
    public static void addWoodType(WoodType woodType) {
        ResourceLocation name = ResourceLocation.parse(woodType.name());
        SIGN_MATERIALS.put(woodType, new Material(SIGN_SHEET,
                ResourceLocation.fromNamespaceAndPath(name.getNamespace(), "entity/signs/" + name.getPath())));
        HANGING_SIGN_MATERIALS.put(woodType, new Material(SIGN_SHEET,
                ResourceLocation.fromNamespaceAndPath(name.getNamespace(), "entity/signs/hanging/" + name.getPath())));
    }
}
