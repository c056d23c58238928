package com.briveza.isekaiapi.structure;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.util.StringRepresentable;

import org.jetbrains.annotations.ApiStatus;

/**
 * Reports why an attempt to place a structure was rejected, to a sink installed for the current
 * thread.
 */
@ApiStatus.Internal
public final class StructureProbe {
    /**
     * The checks whose rejections can be reported.
     */
    public enum Gate implements StringRepresentable {
        CLEARANCE_ABOVE_FLUID("clearance_above_fluid"),
        MAX_SLOPE("max_slope"),
        BIOME("biome");

        private final String name;

        Gate(String name) {
            this.name = name;
        }

        @Override
        public String getSerializedName() {
            return name;
        }
    }

    /**
     * Per thread, so attempts running on different threads report to their own sinks.
     */
    private static final ThreadLocal<Consumer<Gate>> SINK = new ThreadLocal<>();

    private StructureProbe() {
    }

    /**
     * Runs an attempt with the given sink in place, and puts back whatever sink was there before,
     * so that nested probes do not lose the outer one.
     */
    public static <T> T record(Consumer<Gate> sink, Supplier<T> attempt) {
        Consumer<Gate> previous = SINK.get();
        SINK.set(sink);
        try {
            return attempt.get();
        } finally {
            // The restore runs even when the attempt throws. Remove rather than set(null) clears
            // this thread's entry when there was no outer sink.
            if (previous == null) {
                SINK.remove();
            } else {
                SINK.set(previous);
            }
        }
    }

    /**
     * Reports a rejection to the current sink, if there is one.
     */
    public static void reject(Gate gate) {
        Consumer<Gate> sink = SINK.get();
        // With no sink installed, a rejection is simply dropped.
        if (sink != null) {
            sink.accept(gate);
        }
    }
}
