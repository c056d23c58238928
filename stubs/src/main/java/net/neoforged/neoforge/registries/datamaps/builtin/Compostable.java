// Stand-in for NeoForge's Compostable data map value: the chance an item adds a composter level.
package net.neoforged.neoforge.registries.datamaps.builtin;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

public record Compostable(float chance) {
    /** JSON form: {"chance": 0.3}. */
    public static final Codec<Compostable> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.floatRange(0.0F, 1.0F).fieldOf("chance").forGetter(Compostable::chance)
    ).apply(instance, Compostable::new));
}
