// Stand-in for Minecraft's FogRenderer: a frame's fog colour (the biome's fog_color at the camera) and terrain fog
// distances (from the render distance), each passed through its NeoForge ViewportEvent.
package net.minecraft.client.renderer;

import net.minecraft.client.Camera;
import net.minecraft.core.BlockPos;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.common.NeoForge;

public final class FogRenderer {
    private FogRenderer() {
    }

    /** The fog colour {r, g, b} in 0..1. */
    public static float[] setupColor(Camera camera) {
        // Only the biome's fog colour at the camera's block; Minecraft also blends in sky, weather
        // and underwater colours.
        int rgb = camera.getEntity().level().getBiome(BlockPos.containing(camera.getPosition()))
                .value().modifiableBiomeInfo().get().effects().fogColor();
        ViewportEvent.ComputeFogColor event = NeoForge.EVENT_BUS.post(new ViewportEvent.ComputeFogColor(camera,
                (rgb >> 16 & 255) / 255f, (rgb >> 8 & 255) / 255f, (rgb & 255) / 255f));
        return new float[] {event.getRed(), event.getGreen(), event.getBlue()};
    }

    /** The fog {near, far} for a render distance in blocks; a listener's values count when it cancels the event. */
    public static float[] setupFog(Camera camera, float renderDistance) {
        float near = renderDistance - Math.min(Math.max(renderDistance / 10f, 4f), 64f);
        ViewportEvent.RenderFog event = NeoForge.EVENT_BUS.post(new ViewportEvent.RenderFog(camera, near, renderDistance));
        return event.isCanceled() ? new float[] {event.getNearPlaneDistance(), event.getFarPlaneDistance()}
                : new float[] {near, renderDistance};
    }
}
