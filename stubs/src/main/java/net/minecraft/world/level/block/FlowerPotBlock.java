// Stand-in for Minecraft's FlowerPotBlock (NeoForge constructor): only what isekai_api calls.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import org.jetbrains.annotations.Nullable;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

/**
 * A flower pot. The empty pot (made with a null empty-pot supplier) keeps the map plant id → potted block
 * that addPlant fills; a full pot knows its empty pot and its plant.
 */
public class FlowerPotBlock extends Block {
    private final Map<ResourceLocation, Supplier<? extends Block>> fullPots;
    @Nullable
    private final Supplier<FlowerPotBlock> emptyPot;
    private final Supplier<? extends Block> plant;

    public FlowerPotBlock(@Nullable Supplier<FlowerPotBlock> emptyPot, Supplier<? extends Block> plant,
            BlockBehaviour.Properties properties) {
        super(properties);
        this.emptyPot = emptyPot;
        this.plant = plant;
        this.fullPots = emptyPot == null ? new LinkedHashMap<>() : Map.of();
    }

    /** The empty pot this pot belongs to (itself if it is the empty pot). */
    public FlowerPotBlock getEmptyPot() {
        return emptyPot == null ? this : emptyPot.get();
    }

    /** Empty pot only: records the potted block for the plant with the given id. */
    public void addPlant(ResourceLocation plantId, Supplier<? extends Block> fullPot) {
        if (emptyPot != null) {
            throw new IllegalArgumentException("Cannot add plant to non-empty pot: " + this);
        }
        fullPots.put(plantId, fullPot);
    }

    public Map<ResourceLocation, Supplier<? extends Block>> getFullPotsView() {
        return Collections.unmodifiableMap(fullPots);
    }

    /** The plant this pot holds (air for the empty pot). */
    public Block getPotted() {
        return plant.get();
    }
}
