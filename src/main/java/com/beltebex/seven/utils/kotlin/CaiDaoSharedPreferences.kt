package com.beltebex.seven.utils.kotlin

import android.content.Context
import android.content.SharedPreferences

/**
 * Kotlin side of the app's key/value store. It reads and writes the same private file
 * ("customSharedPreferences") with the same value types and defaults as the Java
 * CustomSharedPreferences, so a value written by either is read by the other. Writes commit.
 */
class CaiDaoSharedPreferences private constructor(context: Context) {

    private val preferences: SharedPreferences =
        (context.applicationContext ?: context).getSharedPreferences(NAME, Context.MODE_PRIVATE)

    /**
     * Never null: "" when the key is absent or was stored as null.
     */
    fun getString(key: String): String = preferences.getString(key, null) ?: ""

    fun getInt(key: String): Int = preferences.getInt(key, 0)

    fun getInt(key: String, defaultValue: Int): Int = preferences.getInt(key, defaultValue)

    fun getBoolean(key: String): Boolean = preferences.getBoolean(key, false)

    fun getLong(key: String): Long = preferences.getLong(key, 0)

    fun getStringSet(key: String): Set<String> = preferences.getStringSet(key, HashSet()) ?: HashSet()

    fun put(key: String, value: String?) {
        preferences.edit().putString(key, value).commit()
    }

    fun put(key: String, value: Int) {
        preferences.edit().putInt(key, value).commit()
    }

    fun put(key: String, value: Boolean) {
        preferences.edit().putBoolean(key, value).commit()
    }

    fun put(key: String, value: Long) {
        preferences.edit().putLong(key, value).commit()
    }

    fun put(key: String, value: Set<String>?) {
        preferences.edit().putStringSet(key, value).commit()
    }

    fun remove(key: String) {
        preferences.edit().remove(key).commit()
    }

    companion object {
        private const val NAME = "customSharedPreferences"

        @JvmStatic
        fun get(context: Context): CaiDaoSharedPreferences = CaiDaoSharedPreferences(context)
    }
}
