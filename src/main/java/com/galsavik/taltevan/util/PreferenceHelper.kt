/*
 * Reads and writes SharedPreferences by file name, picking the typed getter or putter from the
 * runtime type of the default or the value. The value's kind, not the type argument, decides how
 * it is stored and read back. A null context makes reads return the default and writes do nothing.
 * Writes go through apply, so other readers in this process see them at once, and they reach disk
 * later.
 */
package com.galsavik.taltevan.util

import android.content.Context
import android.content.SharedPreferences

/**
 * The ad SDK's private preference files (common_prefs, multiad_pref, the media caches).
 */
object PreferenceHelper {
    @JvmStatic
    fun getPreferences(context: Context, name: String): SharedPreferences =
        context.getSharedPreferences(name, Context.MODE_PRIVATE)

    /**
     * Delegates to getPreferences, so both names open the same private file.
     */
    @JvmStatic
    fun getSharedPreferences(context: Context, name: String): SharedPreferences =
        getPreferences(context, name)

    /**
     * The value stored under key in the preference file name, read as the kind of defaultValue
     * (text, Int, Long, Boolean or Float; text when it is null); type is the caller's code of that
     * kind (0 text, 3 Long). A value stored as another kind gives defaultValue.
     */
    @JvmStatic
    fun getPreference(context: Context?, name: String, type: Int, defaultValue: Any?, key: String): Any? {
        if (context == null) return defaultValue
        val prefs = getPreferences(context, name)
        return try {
            // Example: a default of 0L is read with getLong, and a null default is read as text
            // with getString.
            when (defaultValue) {
                is Int -> prefs.getInt(key, defaultValue)
                is Long -> prefs.getLong(key, defaultValue)
                is Boolean -> prefs.getBoolean(key, defaultValue)
                is Float -> prefs.getFloat(key, defaultValue)
                else -> prefs.getString(key, defaultValue as String?)
            }
        } catch (e: ClassCastException) {
            defaultValue
        }
    }

    /** Stores value under key in the preference file name, as its own kind (see getPreference). */
    @JvmStatic
    fun setPref(context: Context?, name: String, type: Int, value: Any?, key: String) {
        if (context == null) return
        val editor = getPreferences(context, name).edit()
        // Example: 5L is stored as a Long, so it reads back only with a Long default. A Double 1.5
        // is stored as the text "1.5".
        when (value) {
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Boolean -> editor.putBoolean(key, value)
            is Float -> editor.putFloat(key, value)
            else -> editor.putString(key, value?.toString())
        }
        editor.apply()
    }

    /** Removes key from the preference file name. */
    @JvmStatic
    fun removePreference(context: Context?, name: String, key: String) {
        if (context == null) return
        // The removal is applied asynchronously, the same way setPref writes.
        getPreferences(context, name).edit().remove(key).apply()
    }
}
