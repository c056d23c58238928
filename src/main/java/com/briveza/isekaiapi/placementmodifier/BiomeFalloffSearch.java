package com.briveza.isekaiapi.placementmodifier;

import org.jetbrains.annotations.ApiStatus;

/**
 * Spiral search behind {@link BiomeFalloffModifier}: given a horizontal step, a search
 * radius and a target test, decides whether any probed column hits a target.
 *
 * <p>Columns are probed on square rings around the origin, spaced by {@code step}, and only
 * where they lie inside the radius. Each column probes the origin Y and, if a vertical span
 * is given, every {@link #VERTICAL_STEP} blocks above and below within that span.
 */
@ApiStatus.Internal
public final class BiomeFalloffSearch {

    /** Vertical spacing between probes within one column. */
    public static final int VERTICAL_STEP = 4;

    @FunctionalInterface
    public interface TargetProbe {
        boolean isTarget(int x, int y, int z);
    }

    /** Whether a target was found, and how many probes were made. */
    public record Result(boolean found, int probed) {
    }

    private BiomeFalloffSearch() {
    }

    /**
     * The search radius for one attempt: {@code maxDistance} if {@code fullDistance} reaches
     * it, otherwise a value between the two, drawn from {@code u} and shaped by
     * {@code exponent}.
     */
    public static double radius(double u, int fullDistance, int maxDistance, float exponent) {
        // Also covers full == max: the radius is then fixed at max_distance.
        if (fullDistance >= maxDistance) return maxDistance;
        // spread = 1 - u^(1/exponent). For full 8, max 32, u 0.25: exponent 1 gives 26, and
        // exponent 2 gives 0.5, so 20. Higher exponents pull the radius toward full_distance.
        double spread = 1.0 - Math.pow(Math.min(u, 1.0), 1.0D / exponent);
        return fullDistance + (maxDistance - fullDistance) * spread;
    }

    /**
     * Spiral search of Chebyshev rings {@code d = 0 … ⌊r/step⌋} at spacing {@code step},
     * stopping at the first hit.
     */
    public static Result search(int originX, int originY, int originZ, double r, int step,
                                int originBelow, int originAbove, TargetProbe predicate) {
        // A negative radius probes nothing. A radius of 0 still probes the origin column.
        if (r < 0D) return new Result(false, 0);

        Cursor cursor = new Cursor(predicate);
        // For example, r = 20 and step = 8 give rings at 8 and 16. The corner (16, 16) lies about
        // 22.6 away and is skipped.
        int rings = (int) Math.floor(r / step);
        double r2 = r * r;
        // The origin column is always probed first, even when no ring fits inside r.
        if (cursor.column(originX, originY, originZ, originBelow, originAbove)) {
            return new Result(true, cursor.probed);
        }
        for (int d = 1; d <= rings; d++) {
            int dd = d * step;
            // The square ring at distance dd, filtered to columns inside the radius.
            for (int x = -dd; x <= dd; x += step) {
                if (within(x, dd, r2)
                        && cursor.column(originX + x, originY, originZ + dd, originBelow, originAbove)) {
                    return new Result(true, cursor.probed);
                }
                if (within(x, -dd, r2)
                        && cursor.column(originX + x, originY, originZ - dd, originBelow, originAbove)) {
                    return new Result(true, cursor.probed);
                }
            }
            // Starts and ends one step in, so the corners already probed by the rows above are not
            // probed again.
            for (int z = -dd + step; z <= dd - step; z += step) {
                if (within(dd, z, r2)
                        && cursor.column(originX + dd, originY, originZ + z, originBelow, originAbove)) {
                    return new Result(true, cursor.probed);
                }
                if (within(-dd, z, r2)
                        && cursor.column(originX - dd, originY, originZ + z, originBelow, originAbove)) {
                    return new Result(true, cursor.probed);
                }
            }
        }
        return new Result(false, cursor.probed);
    }

    private static boolean within(int x, int z, double r2) {
        // Compares squared distances, avoiding a square root. A column exactly on the radius
        // counts as inside.
        return (double) x * x + (double) z * z <= r2;
    }

    /** Runs column probes and counts them. */
    private static final class Cursor {
        private final TargetProbe predicate;
        private int probed;

        private Cursor(TargetProbe predicate) {
            this.predicate = predicate;
        }

        /**
         * Probes the origin Y first, then above and below by increasing distance. For below = 8,
         * above = 0: y, y-4, y-8, three probes in all.
         */
        private boolean column(int x, int y, int z, int below, int above) {
            // Every predicate call is counted, including the one that hits.
            probed++;
            if (predicate.isTarget(x, y, z)) return true;
            int reach = Math.max(below, above);
            for (int dy = VERTICAL_STEP; dy <= reach; dy += VERTICAL_STEP) {
                if (dy <= above) {
                    probed++;
                    if (predicate.isTarget(x, y + dy, z)) return true;
                }
                if (dy <= below) {
                    probed++;
                    if (predicate.isTarget(x, y - dy, z)) return true;
                }
            }
            return false;
        }
    }
}
