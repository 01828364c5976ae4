package com.beltebex.seven.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.beltebex.seven.base.BaseApplication;

import java.util.HashSet;
import java.util.Set;

/**
 * Singleton over one private preferences file. Every put uses commit, so the caller blocks until
 * the write reaches disk.
 */
public class CustomSharedPreferences {

    private static final String NAME = "customSharedPreferences";
    private static volatile CustomSharedPreferences customSharedPreferences;

    private CustomSharedPreferences() {

    }

    /**
     * Double-checked locking. The field is volatile so other threads never see a half-built
     * instance.
     */
    public static CustomSharedPreferences getInstance() {
        if (customSharedPreferences == null) {
            synchronized (CustomSharedPreferences.class) {
                if (customSharedPreferences == null) {
                    customSharedPreferences = new CustomSharedPreferences();
                }
            }
        }
        return customSharedPreferences;
    }

    /**
     * Looked up on each call. Android returns the same cached instance for the same name.
     */
    private SharedPreferences getSharedPreferences() {
        return BaseApplication.getInstance().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * 存储String
     *
     * @param key   key
     * @param value value
     */
    public void putStringValue(String key, String value) {
        getSharedPreferences().edit().putString(key, value).commit();
    }

    /**
     * 读取String, 默认为null
     *
     * @param key key
     * @return String
     */
    public String getStringValue(String key) {
        // Returns null when the key is absent.
        return getSharedPreferences().getString(key, null);
    }

    /**
     * 存储Boolean
     *
     * @param key   key
     * @param value value
     */
    public void setBooleanValue(String key, boolean value) {
        getSharedPreferences().edit().putBoolean(key, value).commit();
    }

    /**
     * 读取boolean, 默认为false
     *
     * @param key key
     * @return boolean
     */
    public boolean getBooleanValue(String key) {
        return getSharedPreferences().getBoolean(key, false);
    }

    /**
     * 存储Int
     *
     * @param key   key
     * @param value value
     */
    public void putIntValue(String key, int value) {
        getSharedPreferences().edit().putInt(key, value).commit();
    }

    /**
     * 读取Int, 默认为0
     *
     * @param key key
     * @return int
     */
    public int getIntValue(String key) {
        // A stored 0 and a missing key look the same here. Use the two-argument overload to tell
        // them apart.
        return getSharedPreferences().getInt(key, 0);
    }

    /**
     * 读取Int, 默认为defaultValue
     *
     * @param key          key
     * @param defaultValue defaultValue
     * @return int
     */
    public int getIntValue(String key, int defaultValue) {
        return getSharedPreferences().getInt(key, defaultValue);
    }

    /**
     * 存储Set
     *
     * @param key   key
     * @param value value
     */
    public void putStringSet(String key, Set<String> value) {
        getSharedPreferences().edit().putStringSet(key, value).commit();
    }

    /**
     * 读取Set
     *
     * @param key key
     * @return Set
     */
    public Set<String> getStringSet(String key) {
        // The returned set must not be modified. Pass a new set to putStringSet instead of editing
        // this one.
        return getSharedPreferences().getStringSet(key, new HashSet<>());
    }

    /**
     * 存储Long
     *
     * @param key   key
     * @param value value
     */
    public void putLongValue(String key, long value) {
        getSharedPreferences().edit().putLong(key, value).commit();
    }

    /**
     * 读取Long, 默认为0
     *
     * @param key key
     * @return long
     */
    public long getLongValue(String key) {
        return getSharedPreferences().getLong(key, 0);
    }

    /**
     * 删除所有
     *
     * @return boolean
     */
    public boolean deleteAll() {
        // Clears every key, including the token and notification settings. Returns whether the
        // commit succeeded.
        return getSharedPreferences().edit().clear().commit();
    }
}
