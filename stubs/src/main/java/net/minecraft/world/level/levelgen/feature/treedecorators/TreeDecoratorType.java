// Stand-in for Minecraft's TreeDecoratorType: only what isekai_api calls.
package net.minecraft.world.level.levelgen.feature.treedecorators;

import com.mojang.serialization.MapCodec;

/** Registry entry ({@code worldgen/tree_decorator_type}) holding a decorator's codec. */
public class TreeDecoratorType<P extends TreeDecorator> {
    private final MapCodec<P> codec;

    public TreeDecoratorType(MapCodec<P> codec) {
        this.codec = codec;
    }

    public MapCodec<P> codec() {
        return codec;
    }
}
