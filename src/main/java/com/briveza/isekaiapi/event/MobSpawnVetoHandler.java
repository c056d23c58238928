package com.briveza.isekaiapi.event;

import com.briveza.isekaiapi.impl.MobSpawnScope;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.biome.Biome;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.FinalizeSpawnEvent;

import org.jetbrains.annotations.ApiStatus;

/**
 * Cancels a mob spawn when {@link MobSpawnScope} removes the mob's entity type in the
 * dimension and biome at the spawn position.
 *
 * <p>Runs at {@code LOWEST} priority on {@link FinalizeSpawnEvent}; the handler does
 * nothing while no removal rule is recorded.</p>
 */
@EventBusSubscriber(modid = "isekai_api")
@ApiStatus.Internal
public final class MobSpawnVetoHandler {

    private MobSpawnVetoHandler() {
        // Static-only hook; not instantiated.
    }

    /**
     * LOWEST runs after every higher-priority handler, so this cancel is set after theirs.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onFinalizeSpawn(FinalizeSpawnEvent event) {
        // Cheap exit taken on every spawn while no rule exists, before any biome lookup.
        if (MobSpawnScope.isEmpty()) {
            return; // No removal rule recorded anywhere.
        }
        ServerLevelAccessor accessor = event.getLevel();
        if (accessor == null) {
            return;
        }
        ServerLevel level = accessor.getLevel();
        if (level == null) {
            return;
        }
        // Coordinates are floored, so x = -0.5 falls in block -1, not 0.
        BlockPos pos = BlockPos.containing(event.getX(), event.getY(), event.getZ());
        Holder<Biome> biome = level.getBiome(pos);
        // The entity type is checked against the biome of the block the spawn point lies in.
        if (MobSpawnScope.isRemoved(level.dimension(), biome, event.getEntity().getType())) {
            event.setSpawnCancelled(true);
        }
    }
}
