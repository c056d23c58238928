package com.briveza.isekaiapi.impl;

import com.briveza.isekaiapi.IsekaiApi;
import com.briveza.isekaiapi.api.query.DimensionProfile;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;
import net.minecraft.world.level.levelgen.NoiseGeneratorSettings;
import net.minecraft.world.level.material.Fluid;

import org.jetbrains.annotations.ApiStatus;

/**
 * Derives {@link DimensionProfile} entries from a loaded {@code level_stem} registry. It only reads
 * the registry and never writes to it.
 */
@ApiStatus.Internal
public final class DimensionProfiles {

    private DimensionProfiles() {}

    /** Scans the server's effective dimension registry into an immutable map. */
    public static Map<ResourceKey<Level>, DimensionProfile> scan(MinecraftServer server) {
        var out = new HashMap<ResourceKey<Level>, DimensionProfile>();
        var stems = server.registryAccess().lookupOrThrow(Registries.LEVEL_STEM);
        stems.listElements().forEach(ref -> {
            // The dimension key reuses the stem's id, so a stem named x:y is reported as the level
            // x:y.
            var dimension = ResourceKey.create(Registries.DIMENSION, ref.key().location());
            from(dimension, ref.value()).ifPresent(p -> out.put(dimension, p));
        });
        // Immutable snapshot; later changes to the registry are not reflected in the returned map.
        return Map.copyOf(out);
    }

    /**
     * Derives a profile, or empty when the dimension uses an inline (unkeyed) {@code dimension_type}
     * — such a dimension has no stable key to report, so it is left out of the map rather than
     * approximated.
     */
    public static Optional<DimensionProfile> from(ResourceKey<Level> dimension, LevelStem stem) {
        // A direct (inline) holder has no key, so this is empty exactly when the type was written
        // inline in the stem rather than referenced by id.
        Optional<ResourceKey<DimensionType>> typeKey = stem.type().unwrapKey();
        if (typeKey.isEmpty()) {
            IsekaiApi.LOGGER.warn(
                    "[Isekai] dimension {} uses an inline dimension_type without a registry key; "
                            + "it is excluded from the dimension profile map", dimension.location());
            return Optional.empty();
        }
        DimensionType type = stem.type().value();
        // UNKNOWN_SEA_LEVEL marks "no sea level": it stays so for any generator that is not
        // noise-based, which also leaves block and fluid empty.
        int seaLevel = DimensionProfile.UNKNOWN_SEA_LEVEL;
        Optional<Block> defaultBlock = Optional.empty();
        Optional<Fluid> defaultFluid = Optional.empty();
        if (stem.generator() instanceof NoiseBasedChunkGenerator noise) {
            NoiseGeneratorSettings settings = noise.generatorSettings().value();
            seaLevel = settings.seaLevel();
            defaultBlock = Optional.of(settings.defaultBlock().getBlock());
            defaultFluid = Optional.of(settings.defaultFluid().getFluidState().getType());
        }
        return Optional.of(new DimensionProfile(
                dimension, typeKey.get(),
                type.minY(), type.height(), type.logicalHeight(),
                type.hasCeiling(), type.hasSkyLight(), type.ultraWarm(), type.natural(),
                type.coordinateScale(), type.ambientLight(),
                type.bedWorks(), type.respawnAnchorWorks(), type.piglinSafe(), type.hasRaids(),
                seaLevel, defaultBlock, defaultFluid));
    }
}
