/*
 * Writes single values to the app's private SharedPreferences file, whose name comes from a string
 * resource. Keys are string resource ids, resolved through the given Context, so the same id
 * always maps to the same stored key. Every put opens its own editor, writes one entry and applies
 * it.
 */
package com.calvodex.desktopcentral.Common

import android.content.Context
import android.content.SharedPreferences
import androidx.annotation.StringRes
import com.calvodex.desktopcentral.R

object SharedPrefHelper {

    private var sharedPref: SharedPreferences? = null

    /**
     * apply writes to disk in the background and reports no failure; reads in the same process see
     * the new value at once.
     */
    fun putBoolean(context: Context, @StringRes key: Int, value: Boolean) {
        val editor = getInstance(context).edit()
        editor?.putBoolean(context.getString(key), value)
        editor?.apply()
    }

    fun putInt(context: Context, @StringRes key: Int, value: Int) {
        val editor = getInstance(context).edit()
        editor?.putInt(context.getString(key), value)
        editor?.apply()
    }

    fun putLong(context: Context, @StringRes key: Int, value: Long) {
        val editor = getInstance(context).edit()
        editor?.putLong(context.getString(key), value)
        editor?.apply()
    }

    fun putString(context: Context, @StringRes key: Int, value: String?) {
        val editor = getInstance(context).edit()
        editor?.putString(context.getString(key), value)
        editor?.apply()
    }

    fun putStringSet(context: Context, @StringRes key: Int, value: Set<String>) {
        val editor = getInstance(context).edit()
        editor?.putStringSet(context.getString(key), value)
        editor?.apply()
    }

    /**
     * Resolves the file by name in MODE_PRIVATE, so only this app can read or write it.
     */
    fun getInstance(context: Context): SharedPreferences {
        return sharedPref ?: context.getSharedPreferences(
            context.getString(R.string.shared_preference_name), Context.MODE_PRIVATE
        )
    }
}
