// Stand-in for NeoForge's built-in data map types: only what isekai_api calls.
package net.neoforged.neoforge.registries.datamaps.builtin;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.datamaps.DataMapType;

public final class NeoForgeDataMaps {
    /** neoforge:compostables over items (data/neoforge/data_maps/item/compostables.json). */
    public static final DataMapType<Item, Compostable> COMPOSTABLES = new DataMapType<>(
            Registries.ITEM, ResourceLocation.fromNamespaceAndPath("neoforge", "compostables"), Compostable.CODEC);

    private NeoForgeDataMaps() {
    }
}
