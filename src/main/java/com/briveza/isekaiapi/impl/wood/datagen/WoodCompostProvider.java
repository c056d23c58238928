/*
 * Registers composter entries in the NeoForge compostables data map for each wood set's leaves and
 * sapling items. gather builds a WoodGen per entry and wraps the set's compost chance in one
 * Compostable shared by both parts. add then writes that value under the item's registry key. A
 * set lacking either item gets no entry for it.
 */
package com.briveza.isekaiapi.impl.wood.datagen;

import com.briveza.isekaiapi.api.wood.WoodPart;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.data.PackOutput;
import net.neoforged.neoforge.common.data.DataMapProvider;
import net.neoforged.neoforge.registries.datamaps.builtin.Compostable;
import net.neoforged.neoforge.registries.datamaps.builtin.NeoForgeDataMaps;

import org.jetbrains.annotations.ApiStatus;

// Emits one composter DataMap entry for the leaves and sapling items of every wood
// set, at the set's compost chance; other parts are not compostable.
@ApiStatus.Internal
public final class WoodCompostProvider extends DataMapProvider {

    private final List<WoodEntry> entries;

    public WoodCompostProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> lookup, List<WoodEntry> entries) {
        super(output, lookup);
        this.entries = entries;
    }

    @Override
    protected void gather(HolderLookup.Provider provider) {
        for (var entry : entries) {
            // No ExistingFileHelper is passed because only items and the compost chance are read
            // here, and neither tracks textures.
            var gen = new WoodGen(entry, null);
            var compostable = new Compostable(gen.compostChance());
            add(WoodPart.LEAVES, gen, compostable);
            add(WoodPart.SAPLING, gen, compostable);
        }
    }

    private void add(WoodPart part, WoodGen gen, Compostable compostable) {
        gen.item(part).ifPresent(item -> {
            // Throws if the item has no key in the item registry.
            var key = BuiltInRegistries.ITEM.getResourceKey(item).orElseThrow();
            builder(NeoForgeDataMaps.COMPOSTABLES).add(key, compostable, false);
        });
    }

}
