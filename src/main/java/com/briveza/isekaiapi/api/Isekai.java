/*
 * Static front door for caller mods: remap and query forward to internal holders, so callers reach
 * server state without touching impl classes.
 */
package com.briveza.isekaiapi.api;

import com.briveza.isekaiapi.api.query.IsekaiQuery;
import com.briveza.isekaiapi.api.remap.IsekaiRemap;
import com.briveza.isekaiapi.impl.IsekaiInternal;
import com.briveza.isekaiapi.impl.IsekaiQueryImpl;

/** Entry point for caller mods. */
public final class Isekai {

    private Isekai() {}

    /** The worldshape declarations in force on the running server; empty when none runs. */
    public static IsekaiRemap remap() {
        return IsekaiInternal.remap();
    }

    /** Read access to the running server's worldgen data; throws IllegalStateException when no server runs. */
    public static IsekaiQuery query() {
        return IsekaiQueryImpl.current();
    }
}
