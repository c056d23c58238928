// Stand-in for NeoForge's ModifiableBiomeInfo: a biome's original info plus, once the biome-modifier pass ran,
// the modified info. isekai_api's ModifiableBiomeInfoAccessor mixin writes the private field modifiedBiomeInfo.
package net.neoforged.neoforge.common.world;

import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeGenerationSettings;
import net.minecraft.world.level.biome.BiomeSpecialEffects;
import net.minecraft.world.level.biome.MobSpawnSettings;
import org.jetbrains.annotations.Nullable;

public class ModifiableBiomeInfo {
    private final BiomeInfo originalBiomeInfo;
    @Nullable
    private BiomeInfo modifiedBiomeInfo = null;

    public ModifiableBiomeInfo(BiomeInfo originalBiomeInfo) {
        this.originalBiomeInfo = originalBiomeInfo;
    }

    /** The modified info when the modifier pass has set it, else the original. */
    public BiomeInfo get() {
        return modifiedBiomeInfo != null ? modifiedBiomeInfo : originalBiomeInfo;
    }

    public BiomeInfo getOriginalBiomeInfo() {
        return originalBiomeInfo;
    }

    /** Sets the modified info (used by the biome-modifier pass in ServerLifecycleHooks). */
    public void applyModifiedBiomeInfo(BiomeInfo info) {
        // Stores the given info as it is, whereas NeoForge's applyBiomeModifiers computes it by
        // running each biome modifier over the original.
        this.modifiedBiomeInfo = info;
    }

    public record BiomeInfo(Biome.ClimateSettings climateSettings, BiomeSpecialEffects effects,
            BiomeGenerationSettings generationSettings, MobSpawnSettings mobSpawnSettings) {
    }
}
