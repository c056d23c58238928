// Stand-in for DataFixerUpper's Lifecycle: only what isekai_api and the other stand-ins call.
package com.mojang.serialization;

/** How settled a piece of data is: stable or experimental. */
public final class Lifecycle {
    /**
     * DataFixerUpper also has deprecated(since), which this stub lacks.
     */
    private static final Lifecycle STABLE = new Lifecycle("stable");
    private static final Lifecycle EXPERIMENTAL = new Lifecycle("experimental");

    private final String name;

    private Lifecycle(String name) {
        this.name = name;
    }

    public static Lifecycle stable() {
        return STABLE;
    }

    public static Lifecycle experimental() {
        return EXPERIMENTAL;
    }

    /** The less stable of the two. */
    public Lifecycle add(Lifecycle other) {
        return this == EXPERIMENTAL || other == EXPERIMENTAL ? EXPERIMENTAL : STABLE;
    }

    @Override
    public String toString() {
        return name;
    }
}
