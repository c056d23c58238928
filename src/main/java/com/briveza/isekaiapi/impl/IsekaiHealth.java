/*
 * Logs a warning naming why a part of Isekai runs degraded. It keeps no state, so each call logs
 * again and nothing else reads the flag.
 */
package com.briveza.isekaiapi.impl;

import com.briveza.isekaiapi.IsekaiApi;

import org.jetbrains.annotations.ApiStatus;

/** Reports that a part of Isekai failed this session and runs with reduced effect. */
@ApiStatus.Internal
public final class IsekaiHealth {

    private IsekaiHealth() {}

    public static void markDegraded(String reason) {
        IsekaiApi.LOGGER.warn("[Isekai] running degraded: {}", reason);
    }
}
