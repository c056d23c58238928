// Stand-in for Minecraft's WoodType: only what isekai_api calls.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.level.block.SoundType;

import java.util.LinkedHashMap;
import java.util.Map;

/** A wood family (signs, fence gates), registered by name. */
public record WoodType(
        String name,
        BlockSetType setType,
        SoundType soundType,
        SoundType hangingSignSoundType,
        SoundEvent fenceGateClose,
        SoundEvent fenceGateOpen) {

    private static final Map<String, WoodType> TYPES = new LinkedHashMap<>();

    public static final WoodType OAK = register(new WoodType("oak", BlockSetType.OAK, SoundType.WOOD,
            SoundType.HANGING_SIGN, SoundEvents.FENCE_GATE_CLOSE, SoundEvents.FENCE_GATE_OPEN));

    /** Records the type under its name (a later one with the same name replaces it) and returns it. */
    public static WoodType register(WoodType type) {
        synchronized (TYPES) {
            TYPES.put(type.name(), type);
        }
        return type;
    }
}
