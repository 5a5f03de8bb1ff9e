/*
 * Reads and writes the library's private shared-preferences file, taking keys as string resource
 * IDs that are resolved through the context. putBoolean and putString use apply, so the write
 * reaches disk asynchronously, while later reads through getInstance see the new value at once.
 */
package com.calvodex.notificationlibrary

import android.content.Context
import android.content.SharedPreferences
import androidx.annotation.StringRes
import com.calvodex.notification_library.R

object NotificationSharedPrefHelper {
    private var sharedPref : SharedPreferences? = null

    fun putBoolean(context: Context, @StringRes key: Int, value: Boolean) {
        val editor = getInstance(context)?.edit()
        editor?.putBoolean(context.getString(key),value)
        editor?.apply()
    }

    fun putString(context: Context, @StringRes key: Int, value: String) {
        val editor = getInstance(context)?.edit()
        editor?.putString(context.getString(key),value)
        editor?.apply()
    }

    fun getInstance(context: Context): SharedPreferences {
        return sharedPref ?: context.getSharedPreferences(
                context.getString(R.string.com_calvodex_notification_lib_shared_pref_name),
                Context.MODE_PRIVATE
        )
    }
}
