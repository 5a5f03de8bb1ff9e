/*
 * Wraps one private SharedPreferences file, named by dbName, with typed getters and putters. Each
 * put opens its own editor and applies it, which updates memory at once and writes to disk in the
 * background. The bulk clear removes every key outside a keep-list in one editor.
 */
package com.calvodex.uem.framework.storage

import android.app.Application
import android.content.Context

/**
 * One named store of the app's settings (private SharedPreferences).
 */
class PersistenceHelper(application: Application, dbName: String) {
    private val preferences = application.getSharedPreferences(dbName, Context.MODE_PRIVATE)

    fun putString(key: String, value: String) = preferences.edit().putString(key, value).apply()

    /**
     * A null from the platform is turned into defaultValue, so callers always get a non-null
     * String.
     */
    fun getString(key: String, defaultValue: String): String = preferences.getString(key, defaultValue) ?: defaultValue

    fun putBoolean(key: String, value: Boolean) = preferences.edit().putBoolean(key, value).apply()

    fun getBoolean(key: String, defaultValue: Boolean): Boolean = preferences.getBoolean(key, defaultValue)

    fun putInt(key: String, value: Int) = preferences.edit().putInt(key, value).apply()

    fun getInt(key: String, defaultValue: Int): Int = preferences.getInt(key, defaultValue)

    /**
     * Clears every stored value except those under [keysToRetain] (flags that outlive a session).
     */
    fun clearDataRetainingImpFlags(keysToRetain: List<String>) {
        val editor = preferences.edit()
        // Keys are matched exactly. An empty keysToRetain removes everything, and all removals
        // land together in the single apply.
        preferences.all.keys.filter { it !in keysToRetain }.forEach { editor.remove(it) }
        editor.apply()
    }
}
