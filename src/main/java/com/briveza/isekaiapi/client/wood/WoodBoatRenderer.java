/*
 * Draws a wood set's boats and chest boats with the vanilla model picked by the parent renderer,
 * swapping in a texture resolved once from the wood set id when the renderer is built.
 */
package com.briveza.isekaiapi.client.wood;

import com.briveza.isekaiapi.impl.wood.WoodSets;
import com.mojang.datafixers.util.Pair;

import net.minecraft.client.model.ListModel;
import net.minecraft.client.renderer.entity.BoatRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.vehicle.Boat;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.jetbrains.annotations.ApiStatus;

/**
 * Boat renderer that retextures the vanilla boat/chest boat model with the
 * texture of a wood set.
 */
@OnlyIn(Dist.CLIENT)
@ApiStatus.Internal
public final class WoodBoatRenderer extends BoatRenderer {

    private final ResourceLocation texture;

    public WoodBoatRenderer(EntityRendererProvider.Context context, ResourceLocation woodSet, boolean chestBoat) {
        super(context, chestBoat);
        // Each renderer instance fixes one texture, so each registered entity type shows the same
        // texture for every boat it renders.
        this.texture = WoodSets.boatTexture(woodSet, chestBoat);
    }

    @Override
    public Pair<ResourceLocation, ListModel<Boat>> getModelWithLocation(Boat boat) {
        // Only the model half of the parent's pair is kept; the parent's texture is discarded in
        // favour of this wood set's texture.
        return Pair.of(texture, super.getModelWithLocation(boat).getSecond());
    }
}
