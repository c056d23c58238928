package com.briveza.isekaiapi.impl.wood.datagen;

import com.briveza.isekaiapi.api.wood.WoodSet;
import com.briveza.isekaiapi.api.wood.WoodSetDataGen;

import org.jetbrains.annotations.ApiStatus;

// One declared wood set plus its datagen overrides.
@ApiStatus.Internal
public record WoodEntry(WoodSet set, WoodSetDataGen.Overrides overrides) { }
