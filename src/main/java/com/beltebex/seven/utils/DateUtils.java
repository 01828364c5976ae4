package com.beltebex.seven.utils;

import java.util.Calendar;
import java.util.Locale;

/**
 * 日期时间工具
 */
public class DateUtils {

    private static volatile DateUtils dateUtils;

    private DateUtils() {
    }

    public static DateUtils getInstance() {
        if (dateUtils == null) {
            synchronized (DateUtils.class) {
                if (dateUtils == null) {
                    dateUtils = new DateUtils();
                }
            }
        }
        return dateUtils;
    }

    /**
     * A new calendar set to now, so callers may change it freely.
     */
    public Calendar getCalendar() {
        return Calendar.getInstance();
    }

    public int getCurrentHour() {
        return getCalendar().get(Calendar.HOUR_OF_DAY);
    }

    public int getCurrentMinute() {
        return getCalendar().get(Calendar.MINUTE);
    }

    /**
     * "H:mm", e.g. 7:05 or 22:30. Callers split the text on ":" and parse both parts.
     */
    public String formatHourAndMinute(int hour, int minute) {
        return String.format(Locale.US, "%d:%02d", hour, minute);
    }
}
