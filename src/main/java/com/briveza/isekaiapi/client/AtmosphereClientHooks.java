/*
 * On the client, looks up the atmosphere band synced for the camera's dimension and block Y in
 * AtmosphereSyncCache. That band may replace the fog colour and the near and far fog distances.
 * Where no band applies, or a band leaves a value unset, the vanilla value stands.
 */
package com.briveza.isekaiapi.client;

import com.briveza.isekaiapi.api.remap.ClientAtmosphereOverride;
import com.briveza.isekaiapi.network.AtmosphereSyncCache;

import java.util.Optional;

import net.minecraft.client.Camera;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ViewportEvent;

import org.jetbrains.annotations.ApiStatus;

/** Applies the synced atmosphere band at the camera to the fog colour and fog distances. */
@ApiStatus.Internal
@EventBusSubscriber(modid = "isekai_api", value = Dist.CLIENT)
public final class AtmosphereClientHooks {

    private AtmosphereClientHooks() {}

    @SubscribeEvent
    public static void onFogColor(ViewportEvent.ComputeFogColor event) {
        at(event.getCamera()).flatMap(ClientAtmosphereOverride::fogColor).ifPresent(rgb -> {
            // Unpacks a 0xRRGGBB int into floats from 0 to 1. For example, 0x3366CC gives 51/255 =
            // 0.2, 102/255 = 0.4 and 204/255 = 0.8.
            event.setRed((rgb >> 16 & 255) / 255f);
            event.setGreen((rgb >> 8 & 255) / 255f);
            event.setBlue((rgb & 255) / 255f);
        });
    }

    @SubscribeEvent
    public static void onRenderFog(ViewportEvent.RenderFog event) {
        at(event.getCamera()).ifPresent(atmosphere -> {
            // Near and far are set independently, so a band may change just one of them.
            atmosphere.fogNearDistance().ifPresent(event::setNearPlaneDistance);
            atmosphere.fogFarDistance().ifPresent(event::setFarPlaneDistance);
            // NeoForge applies changed fog distances only from a cancelled event.
            if (atmosphere.fogNearDistance().isPresent() || atmosphere.fogFarDistance().isPresent()) event.setCanceled(true);
        });
    }

    private static Optional<ClientAtmosphereOverride> at(Camera camera) {
        // Math.floor runs before the cast, so a camera at Y -0.5 maps to block -1; a plain cast
        // would give 0.
        return AtmosphereSyncCache.at(camera.getEntity().level().dimension(), (int) Math.floor(camera.getPosition().y));
    }
}
