package com.bravotra.sdk.utils;

import android.graphics.Point;

import java.util.Arrays;
import java.util.List;

/**
 * Picks standard ad sizes (in dp) for a requested size.
 */
public class SizeUtils {

    static final List<Point> BANNER_SIZES = Arrays.asList(
            new Point(320, 50), new Point(300, 50), new Point(468, 60), new Point(728, 90),
            new Point(300, 250), new Point(336, 280), new Point(160, 600), new Point(120, 600));

    static final List<Point> INTERSTITIAL_SIZES = Arrays.asList(
            new Point(320, 480), new Point(480, 320), new Point(768, 1024), new Point(1024, 768));

    /** The size in the list closest to the requested one (smallest squared distance). */
    public static Point getNearest(Point size, List<Point> sizes) {
        Point best = null;
        long bestDistance = Long.MAX_VALUE;
        for (Point candidate : sizes) {
            long dx = candidate.x - size.x;
            long dy = candidate.y - size.y;
            long distance = dx * dx + dy * dy;
            if (distance < bestDistance) {
                bestDistance = distance;
                best = candidate;
            }
        }
        return best == null ? new Point(size.x, size.y) : new Point(best.x, best.y);
    }

    /**
     * The largest standard size (banner sizes, or interstitial sizes when interstitial is true) that
     * fits inside the requested one; the nearest one when none fits.
     */
    public static Point getNearestFitSupported(Point size, boolean interstitial) {
        List<Point> sizes = interstitial ? INTERSTITIAL_SIZES : BANNER_SIZES;
        Point best = null;
        for (Point candidate : sizes) {
            if (candidate.x <= size.x && candidate.y <= size.y
                    && (best == null || candidate.x * candidate.y > best.x * best.y)) {
                best = candidate;
            }
        }
        return best == null ? getNearest(size, sizes) : new Point(best.x, best.y);
    }
}
