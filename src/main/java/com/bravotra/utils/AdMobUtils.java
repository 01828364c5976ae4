package com.bravotra.utils;

import android.graphics.Point;

import java.util.Arrays;
import java.util.List;

public class AdMobUtils {

    /** AdMob's fixed banner sizes in dp: banner, large banner, medium rectangle, full banner, leaderboard. */
    public static List<Point> getAdMobPoints() {
        return Arrays.asList(new Point(320, 50), new Point(320, 100), new Point(300, 250),
                new Point(468, 60), new Point(728, 90));
    }
}
