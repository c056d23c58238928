package com.briveza.isekaiapi.mixin;

import com.briveza.isekaiapi.IsekaiApi;
import com.briveza.isekaiapi.biomemodifier.ForeignFeatureReconciler;
import com.briveza.isekaiapi.impl.IsekaiHealth;

import net.minecraft.server.MinecraftServer;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Runs {@link ForeignFeatureReconciler} at the end of {@code runModifiers}, so features other mods
 * added after our biome modifier pass can be scoped too.
 *
 * <p>A failure is logged and marks Isekai as degraded instead of aborting the server load.
 */
@Mixin(ServerLifecycleHooks.class)
public abstract class ServerLifecycleHooksReconcileMixin {

    /**
     * TAIL runs after every biome modifier has been applied, so features added by later mods are
     * present.
     */
    @Inject(
            method = "runModifiers(Lnet/minecraft/server/MinecraftServer;)V",
            at = @At("TAIL")
    )
    private static void isekai$reconcileForeignFeatures(MinecraftServer server, CallbackInfo ci) {
        try {
            ForeignFeatureReconciler.reconcile(server);
        } catch (RuntimeException e) {
            IsekaiApi.LOGGER.error("[Isekai] foreign-feature reconcile failed; features other mods added after our biome modifier pass stay unscoped this session", e);
            IsekaiHealth.markDegraded("foreign-feature reconcile failed: " + e);
        }
    }
}
