// Stand-in for Minecraft's CountPlacement: the "count" placement modifier, as the example datapack uses it.
package net.minecraft.world.level.levelgen.placement;

import com.mojang.serialization.MapCodec;

import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.util.valueproviders.IntProvider;

/** Repeats the position {@code count} times (one sample per position). JSON: {@code {"count": <int provider 0..256>}}. */
public class CountPlacement extends PlacementModifier {
    public static final MapCodec<CountPlacement> CODEC =
            IntProvider.codec(0, 256).fieldOf("count").xmap(CountPlacement::new, p -> p.count);

    private final IntProvider count;

    private CountPlacement(IntProvider count) {
        this.count = count;
    }

    @Override
    public Stream<BlockPos> getPositions(PlacementContext context, RandomSource random, BlockPos pos) {
        return Stream.generate(() -> pos).limit(count.sample(random));
    }

    @Override
    public PlacementModifierType<?> type() {
        return PlacementModifierType.COUNT;
    }
}
