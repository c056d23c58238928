// Stand-in for Minecraft's TreeConfiguration: only what isekai_api calls.
package net.minecraft.world.level.levelgen.feature.configurations;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

import net.minecraft.world.level.levelgen.feature.foliageplacers.FoliagePlacer;
import net.minecraft.world.level.levelgen.feature.stateproviders.BlockStateProvider;
import net.minecraft.world.level.levelgen.feature.treedecorators.TreeDecorator;
import net.minecraft.world.level.levelgen.feature.trunkplacers.TrunkPlacer;

/**
 * Configuration of a {@code minecraft:tree} feature. Root placers and the minimum-size clipping of the
 * real game are not modelled: a JSON {@code minimum_size} / {@code root_placer} key is ignored.
 */
public class TreeConfiguration implements FeatureConfiguration {
    public static final Codec<TreeConfiguration> CODEC = RecordCodecBuilder.create(i -> i.group(
            BlockStateProvider.CODEC.fieldOf("trunk_provider").forGetter(c -> c.trunkProvider),
            TrunkPlacer.CODEC.fieldOf("trunk_placer").forGetter(c -> c.trunkPlacer),
            BlockStateProvider.CODEC.fieldOf("foliage_provider").forGetter(c -> c.foliageProvider),
            FoliagePlacer.CODEC.fieldOf("foliage_placer").forGetter(c -> c.foliagePlacer),
            BlockStateProvider.CODEC.fieldOf("dirt_provider").forGetter(c -> c.dirtProvider),
            TreeDecorator.CODEC.listOf().optionalFieldOf("decorators", List.of()).forGetter(c -> c.decorators),
            Codec.BOOL.optionalFieldOf("ignore_vines", false).forGetter(c -> c.ignoreVines),
            Codec.BOOL.optionalFieldOf("force_dirt", false).forGetter(c -> c.forceDirt)
    ).apply(i, TreeConfiguration::new));

    public final BlockStateProvider trunkProvider;
    public final TrunkPlacer trunkPlacer;
    public final BlockStateProvider foliageProvider;
    public final FoliagePlacer foliagePlacer;
    public final BlockStateProvider dirtProvider;
    public final List<TreeDecorator> decorators;
    public final boolean ignoreVines;
    public final boolean forceDirt;

    public TreeConfiguration(BlockStateProvider trunkProvider, TrunkPlacer trunkPlacer,
                             BlockStateProvider foliageProvider, FoliagePlacer foliagePlacer,
                             BlockStateProvider dirtProvider, List<TreeDecorator> decorators,
                             boolean ignoreVines, boolean forceDirt) {
        this.trunkProvider = trunkProvider;
        this.trunkPlacer = trunkPlacer;
        this.foliageProvider = foliageProvider;
        this.foliagePlacer = foliagePlacer;
        this.dirtProvider = dirtProvider;
        this.decorators = List.copyOf(decorators);
        this.ignoreVines = ignoreVines;
        this.forceDirt = forceDirt;
    }
}
