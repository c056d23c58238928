// Stand-in for Minecraft's StringRepresentable: only what isekai_api calls.
package net.minecraft.util;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

/** A value with a serialized name; {@link #fromEnum} makes the by-name codec of an enum. */
public interface StringRepresentable {
    String getSerializedName();

    static <E extends Enum<E> & StringRepresentable> Codec<E> fromEnum(Supplier<E[]> values) {
        E[] all = values.get();
        Map<String, E> byName = new HashMap<>();
        for (E e : all) {
            byName.put(e.getSerializedName(), e);
        }
        // Always written and read as the serialized name, also in compressed formats, where
        // Minecraft's enum codec uses the ordinal.
        return Codec.STRING.comapFlatMap(
                name -> {
                    E e = byName.get(name);
                    return e != null ? DataResult.success(e)
                            : DataResult.error(() -> "Unknown element name: " + name + ", expected one of "
                            + Arrays.stream(all).map(StringRepresentable::getSerializedName).toList());
                },
                StringRepresentable::getSerializedName);
    }
}
