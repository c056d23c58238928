package com.briveza.isekaiapi.api;

import com.briveza.isekaiapi.api.remap.IsekaiRemap;
import com.briveza.isekaiapi.impl.IsekaiInternal;

/** Entry point for caller mods. */
public final class Isekai {

    private Isekai() {}

    /** The worldshape declarations in force on the running server; empty when none runs. */
    public static IsekaiRemap remap() {
        return IsekaiInternal.remap();
    }
}
