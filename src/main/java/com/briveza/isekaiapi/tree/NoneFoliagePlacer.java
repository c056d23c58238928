/*
 * A foliage placer that produces no leaves. The codec turns optional radius and offset providers
 * into the constructor, and each override below returns zero, skips every position, or does
 * nothing, so a tree using it keeps only what its trunk and decorators place.
 */
package com.briveza.isekaiapi.tree;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.util.RandomSource;
import net.minecraft.util.valueproviders.ConstantInt;
import net.minecraft.util.valueproviders.IntProvider;
import net.minecraft.world.level.LevelSimulatedReader;
import net.minecraft.world.level.levelgen.feature.configurations.TreeConfiguration;
import net.minecraft.world.level.levelgen.feature.foliageplacers.FoliagePlacer;
import net.minecraft.world.level.levelgen.feature.foliageplacers.FoliagePlacerType;

import org.jetbrains.annotations.ApiStatus;

/**
 * Places no foliage at all.
 */
@ApiStatus.Internal
public final class NoneFoliagePlacer extends FoliagePlacer {

	/**
	 * Both fields are optional, so an empty object decodes to radius 0 and offset 0; any value
	 * outside 0 to 16 fails decoding.
	 */
	public static final MapCodec<NoneFoliagePlacer> CODEC = RecordCodecBuilder
			.mapCodec(instance -> instance.group(
					IntProvider.codec(0, 16).optionalFieldOf("radius", ConstantInt.of(0)).forGetter((p) -> p.radius),
					IntProvider.codec(0, 16).optionalFieldOf("offset", ConstantInt.of(0)).forGetter((p) -> p.offset))
					.apply(instance, NoneFoliagePlacer::new));

	public NoneFoliagePlacer(IntProvider radius, IntProvider offset) {
		super(radius, offset);
	}

	@Override
	protected FoliagePlacerType<?> type() {
		return IsekaiTreePlacers.NONE.get();
	}

	//Intentionally empty: placing no leaves is this class's entire reason to exist.
	@Override
    protected void createFoliage(LevelSimulatedReader level, FoliageSetter blockSetter, RandomSource random,
			TreeConfiguration config, int maxFreeTreeHeight, FoliageAttachment attachment, int foliageHeight, int foliageRadius, int offset) {
	}

	@Override
	public int foliageHeight(RandomSource random, int height, TreeConfiguration config) {
		// Zero height leaves no vertical span for foliage, whatever the tree's height.
		return 0;
	}

	@Override
	public int foliageRadius(RandomSource random, int radius) {
		return 0;
	}

	@Override
	protected boolean shouldSkipLocation(RandomSource random, int localX, int localY, int localZ, int range, boolean large) {
		// Returning true rejects every candidate position, so no leaf is set even by code that
		// walks a leaf area.
		return true;
	}

    /**
     * This overload, without the offset argument, places nothing either.
     */
    @Override
    public void createFoliage(LevelSimulatedReader level, FoliageSetter blockSetter, RandomSource random, TreeConfiguration config, int maxFreeTreeHeight, FoliageAttachment attachment, int foliageHeight, int foliageRadius) {
    }
}
