package com.briveza.isekaiapi.mixin;

import com.briveza.isekaiapi.impl.MobSpawnScope;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.random.WeightedRandomList;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.NaturalSpawner;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.MobSpawnSettings;
import net.minecraft.world.level.chunk.ChunkGenerator;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Scopes the mob spawn list returned by {@code NaturalSpawner.mobsAt}: when
 * {@link MobSpawnScope} has rules for the dimension and biome, the returned list is replaced by the
 * scoped one.
 *
 * <p>Positions inside Nether fortress bounds are left untouched.
 */
@Mixin(NaturalSpawner.class)
public abstract class NaturalSpawnerMobsAtMixin {

    @Inject(method = "mobsAt", at = @At("RETURN"), cancellable = true)
    private static void isekai$scopeMobsAt(
            ServerLevel level,
            StructureManager structureManager,
            ChunkGenerator generator,
            MobCategory category,
            BlockPos pos,
            @Nullable Holder<Biome> biome,
            CallbackInfoReturnable<WeightedRandomList<MobSpawnSettings.SpawnerData>> cir) {

        // With no scope rules at all, spawn lookups return the vanilla list at no extra cost.
        if (MobSpawnScope.isEmpty()) return;
        WeightedRandomList<MobSpawnSettings.SpawnerData> original = cir.getReturnValue();
        if (original == null) return;
        // The biome argument may be null. The biome at the position is used instead.
        Holder<Biome> target = biome != null ? biome : level.getBiome(pos);
        if (!MobSpawnScope.hasRulesFor(level.dimension(), target)) return; // no rules for this biome
        // Fortress positions keep the vanilla list even when rules exist for the biome.
        if (NaturalSpawner.isInNetherFortressBounds(pos, level, category, structureManager)) return;
        if (original.isEmpty()) return; // nothing to scope
        List<MobSpawnSettings.SpawnerData> raw = original.unwrap();
        List<MobSpawnSettings.SpawnerData> scoped = MobSpawnScope.apply(level.dimension(), target, category, raw);
        // If apply returns the same list instance, nothing changed, and the original result is
        // kept without being rebuilt.
        if (scoped != raw) cir.setReturnValue(WeightedRandomList.create(scoped));
    }
}
