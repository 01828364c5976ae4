/*
 * Reads device and app settings: the app version, the screen brightness, the time-zone offset and
 * the system language. It also picks and applies the UI language. The language is chosen from a
 * stored "language" preference when one is set. Otherwise the device locale is mapped onto a small
 * set of supported codes, with English as the fallback. It is then written into the Resources
 * configuration through updateConfiguration.
 */
package com.beltebex.seven.utils;

import android.content.ContentResolver;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.beltebex.seven.base.BaseApplication;

import java.util.Locale;
import java.util.TimeZone;

public class SystemInfoUtils {

    /**
     * Two-letter codes that are compared against Locale.getLanguage() and used as stored
     * preference values.
     */
    public static final String RU = "ru";
    public static final String DE = "de";
    public static final String IT = "it";
    public static final String PT = "pt";
    public static final String ES = "es";
    public static final String BR = "br";
    public static final String EN = "en";

    /**
     * Returns an empty string if the package lookup fails.
     */
    public static String getAppVersion() {
        String versionName = "";
        try {
            versionName = BaseApplication.getInstance().getPackageManager().
                    getPackageInfo(BaseApplication.getInstance().getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;

    }

    /**
     * A non-empty stored "language" preference is returned as it is. Otherwise a device language
     * of ru, de, it, pt or es is kept, and anything else gives "en".
     */
    public static String getSystemLanguage() {
        String currentLocale = "en";
        if (TextUtils.isEmpty(CustomSharedPreferences.getInstance().getStringValue("language"))) {
            if (RU.equals(Locale.getDefault().getLanguage())) {
                currentLocale = RU;
            } else if (DE.equals(Locale.getDefault().getLanguage())) {
                currentLocale = DE;
            } else if (IT.equals(Locale.getDefault().getLanguage())) {
                currentLocale = IT;
            } else if (PT.equals(Locale.getDefault().getLanguage())) {
                currentLocale = PT;
            } else if (ES.equals(Locale.getDefault().getLanguage())) {
                currentLocale = ES;
            } else {
                currentLocale = EN;
            }
        } else {
            currentLocale = CustomSharedPreferences.getInstance().getStringValue("language");
        }
        return currentLocale;
    }

    /**
     * Makes the same choice as getSystemLanguage, but sets it on the configuration object of the
     * given Resources and pushes it with updateConfiguration. The stored preference is passed
     * straight to new Locale.
     */
    public static void setSystemLanguage(Resources resources) {
        DisplayMetrics dm = resources.getDisplayMetrics();//获取屏幕信息
        Configuration config = resources.getConfiguration();//获取设置信息
        if (TextUtils.isEmpty(CustomSharedPreferences.getInstance().getStringValue("language"))) {
            if (RU.equals(Locale.getDefault().getLanguage())) {
                config.locale = new Locale(RU);
            } else if (DE.equals(Locale.getDefault().getLanguage())) {
                config.locale = Locale.GERMAN;
            } else if (IT.equals(Locale.getDefault().getLanguage())) {
                config.locale = Locale.ITALIAN;
            } else if (PT.equals(Locale.getDefault().getLanguage())) {
                config.locale = new Locale(PT);
            } else if (ES.equals(Locale.getDefault().getLanguage())) {
                config.locale = new Locale(ES);
            } else {
                config.locale = Locale.ENGLISH;
            }
        } else {
            String language = CustomSharedPreferences.getInstance().getStringValue("language");
            config.locale = new Locale(language);
        }
        resources.updateConfiguration(config, dm);
    }

    /**
     * A language outside the six known codes leaves the current locale in place, yet
     * updateConfiguration is still called.
     */
    public static void changeAppLanguage(Resources resources, String language) {
        // 应用内需要的语言
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();
        if (EN.equals(language)) {
            configuration.locale = Locale.ENGLISH;
        } else if (RU.equals(language)) {
            configuration.locale = new Locale(RU);
        } else if (DE.equals(language)) {
            configuration.locale = Locale.GERMAN;
        } else if (IT.equals(language)) {
            configuration.locale = Locale.ITALIAN;
        } else if (PT.equals(language)) {
            configuration.locale = new Locale(PT);
        } else if (ES.equals(language)) {
            configuration.locale = new Locale(ES);
        }
        resources.updateConfiguration(configuration, dm);
    }

    //+0800格式时区
    public static String getCurrentTimeZone() {
        // getRawOffset leaves out daylight saving. For example, UTC+05:30 is 19800000 ms, which
        // gives "+0530".
        TimeZone tz = TimeZone.getDefault();
        return createGmtOffsetString(false, false, tz.getRawOffset());
    }

    //GMT+08:00格式时区
    private static String createGmtOffsetString(boolean includeGmt, boolean includeMinuteSeparator, int offsetMillis) {
        // Integer division drops the seconds. Example: -12600000 ms becomes -210 minutes, the sign
        // becomes '-', and 210 gives hours 3 and minutes 30, so the result is "-0330".
        int offsetMinutes = offsetMillis / 60000;
        char sign = '+';
        if (offsetMinutes < 0) {
            sign = '-';
            offsetMinutes = -offsetMinutes;
        }
        // The capacity of 9 fits the longest form, "GMT+08:00".
        StringBuilder builder = new StringBuilder(9);
        if (includeGmt) {
            builder.append("GMT");
        }
        builder.append(sign);
        appendNumber(builder, 2, offsetMinutes / 60);
        if (includeMinuteSeparator) {
            builder.append(':');
        }
        appendNumber(builder, 2, offsetMinutes % 60);
        return builder.toString();
    }

    //左侧补零到指定位数
    private static void appendNumber(StringBuilder builder, int count, int value) {
        // Pads on the left with zeros up to count digits. Longer values are written whole and
        // never cut.
        String string = Integer.toString(value);
        for (int i = 0; i < count - string.length(); i++) {
            builder.append('0');
        }
        builder.append(string);
    }

    //获取系统屏幕亮度
    public static int getScreenBrightness() {
        // Returns the SCREEN_BRIGHTNESS system setting, or 0 if reading it throws.
        ContentResolver contentResolver = BaseApplication.getInstance().getContentResolver();
        int defVal = 0;
        try {
            return Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception e) {
            e.printStackTrace();
            return defVal;
        }
    }

    public static String getRealSystemLanguage() {
        Locale systemLocale = null;
        String curLanguage = "";
        // From API 24 the first entry of the locale list is used. The result is
        // "language-country", for example "en-US", or "en-" when the country is empty.
        if (Build.VERSION.SDK_INT >= 24) {
            systemLocale = Resources.getSystem().getConfiguration().getLocales().get(0);
        } else {
            systemLocale = Resources.getSystem().getConfiguration().locale;
        }
        curLanguage = systemLocale.getLanguage() + "-" + systemLocale.getCountry();
        return curLanguage;
    }
}
