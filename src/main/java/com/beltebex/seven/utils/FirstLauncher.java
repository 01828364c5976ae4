package com.beltebex.seven.utils;

/**
 * 首次启动记录
 * <p>
 * start() stores the time of the app's first launch (once) and tells whether the first launch is
 * already over; close() marks it over. getTime() gives the whole hours since the first launch,
 * which every request sends as lc_hour.
 */
public class FirstLauncher {

    private static final String KEY_FIRST_LAUNCH_TIME = "key_of_first_launch_time";
    private static final String KEY_FIRST_LAUNCH_END = "key_of_first_launch_end";

    private FirstLauncher() {
    }

    /**
     * @return true when an earlier launch already called close(), false on the first launch
     */
    public static boolean start() {
        CustomSharedPreferences preferences = CustomSharedPreferences.getInstance();
        if (preferences.getLongValue(KEY_FIRST_LAUNCH_TIME) == 0) {
            preferences.putLongValue(KEY_FIRST_LAUNCH_TIME, System.currentTimeMillis());
        }
        return preferences.getBooleanValue(KEY_FIRST_LAUNCH_END);
    }

    public static void close() {
        CustomSharedPreferences.getInstance().setBooleanValue(KEY_FIRST_LAUNCH_END, true);
    }

    /**
     * Whole hours since the first launch, "0" before it was recorded.
     */
    public static String getTime() {
        long first = CustomSharedPreferences.getInstance().getLongValue(KEY_FIRST_LAUNCH_TIME);
        if (first == 0) {
            return "0";
        }
        long hours = Math.max(0, (System.currentTimeMillis() - first) / (60L * 60L * 1000L));
        return String.valueOf(hours);
    }
}
