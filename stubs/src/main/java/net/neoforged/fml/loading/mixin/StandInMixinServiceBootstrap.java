// Stand-in for FML's mixin launch: tells Mixin which service class to use.
package net.neoforged.fml.loading.mixin;

import org.spongepowered.asm.service.IMixinServiceBootstrap;

/** Boot hook for {@link StandInMixinService}; nothing to prepare before the service starts. */
public final class StandInMixinServiceBootstrap implements IMixinServiceBootstrap {

    @Override
    public String getName() {
        return StandInMixinService.NAME;
    }

    @Override
    public String getServiceClassName() {
        return StandInMixinService.class.getName();
    }

    @Override
    public void bootstrap() {
    }
}
