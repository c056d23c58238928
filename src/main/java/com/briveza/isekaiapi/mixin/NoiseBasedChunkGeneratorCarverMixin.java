/*
 * Changes NoiseBasedChunkGenerator.applyCarvers so the carver settings used for a chunk can be
 * filtered per dimension and biome. Vanilla's lookup still runs first, and filtering happens only
 * when CarverScope holds rules.
 */
package com.briveza.isekaiapi.mixin;

import com.briveza.isekaiapi.impl.CarverScope;

import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.core.QuartPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeGenerationSettings;
import net.minecraft.world.level.biome.BiomeManager;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;
import net.minecraft.world.level.levelgen.RandomState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Scopes carvers in {@link NoiseBasedChunkGenerator#applyCarvers(WorldGenRegion, long, RandomState, BiomeManager,
 * StructureManager, ChunkAccess, GenerationStep.Carving)} by redirecting its
 * {@link ChunkAccess#carverBiome(java.util.function.Supplier)} call and passing the settings through
 * {@link CarverScope}, using the noise biome at the chunk's minimum corner.
 */
@Mixin(NoiseBasedChunkGenerator.class)
public abstract class NoiseBasedChunkGeneratorCarverMixin {

    /**
     * The parameters after the supplier are applyCarvers's own arguments, which Mixin appends to
     * the redirect handler.
     */
    @Redirect(
            method = "applyCarvers",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/world/level/chunk/ChunkAccess;carverBiome(Ljava/util/function/Supplier;)Lnet/minecraft/world/level/biome/BiomeGenerationSettings;")
    )
    private BiomeGenerationSettings isekai$scopeCarvers(
            ChunkAccess chunk,
            Supplier<BiomeGenerationSettings> supplier,
            WorldGenRegion level,
            long seed,
            RandomState random,
            BiomeManager biomeManager,
            StructureManager structureManager,
            ChunkAccess carvingChunk,
            GenerationStep.Carving step) {
        // The replaced call is still made, so the no-rules case returns exactly vanilla's result.
        BiomeGenerationSettings settings = chunk.carverBiome(supplier);
        // Returning early skips the biome lookup when no carver rules exist.
        if (CarverScope.isEmpty()) return settings;
        ChunkPos pos = chunk.getPos();
        // QuartPos.fromBlock shifts right by 2, so a chunk whose minimum block X is 32 samples
        // quart X 8. Y is fixed at quart 0, so one biome stands for the whole chunk. The cast
        // through Object is needed because this mixin class does not extend ChunkGenerator at
        // compile time.
        Holder<Biome> biome = ((ChunkGenerator) (Object) this).getBiomeSource().getNoiseBiome(
                QuartPos.fromBlock(pos.getMinBlockX()), 0, QuartPos.fromBlock(pos.getMinBlockZ()), random.sampler());
        // The dimension comes from the region's server level, and carvers resolve through the
        // region's configured-carver registry; lookupOrThrow throws if that registry is absent.
        return CarverScope.filter(level.getLevel().dimension(), biome, settings, level.registryAccess().lookupOrThrow(Registries.CONFIGURED_CARVER));
    }
}
