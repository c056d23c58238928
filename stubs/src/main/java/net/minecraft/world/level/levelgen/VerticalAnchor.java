// Stand-in for Minecraft's VerticalAnchor: only what isekai_api calls.
package net.minecraft.world.level.levelgen;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

/**
 * A Y level given relative to a level's range. JSON: exactly one of {@code {"absolute": y}},
 * {@code {"above_bottom": n}}, {@code {"below_top": n}}.
 */
public record VerticalAnchor(Kind kind, int value) {
    public enum Kind { ABSOLUTE, ABOVE_BOTTOM, BELOW_TOP }

    public static final Codec<VerticalAnchor> CODEC = Codec.unboundedMap(Codec.STRING, Codec.INT).comapFlatMap(map -> {
        if (map.size() != 1) {
            return DataResult.error(() -> "Vertical anchor needs exactly one of absolute/above_bottom/below_top: " + map);
        }
        var entry = map.entrySet().iterator().next();
        for (Kind kind : Kind.values()) {
            if (kind.name().toLowerCase(java.util.Locale.ROOT).equals(entry.getKey())) {
                return DataResult.success(new VerticalAnchor(kind, entry.getValue()));
            }
        }
        return DataResult.error(() -> "Unknown vertical anchor: " + entry.getKey());
    }, a -> java.util.Map.of(a.kind.name().toLowerCase(java.util.Locale.ROOT), a.value));

    public static VerticalAnchor absolute(int y) {
        return new VerticalAnchor(Kind.ABSOLUTE, y);
    }

    public static VerticalAnchor aboveBottom(int offset) {
        return new VerticalAnchor(Kind.ABOVE_BOTTOM, offset);
    }

    public static VerticalAnchor belowTop(int offset) {
        return new VerticalAnchor(Kind.BELOW_TOP, offset);
    }

    /** The block Y in a level spanning [minY, minY + height). */
    public int resolveY(int minY, int height) {
        return switch (kind) {
            case ABSOLUTE -> value;
            case ABOVE_BOTTOM -> minY + value;
            case BELOW_TOP -> minY + height - 1 - value;
        };
    }
}
