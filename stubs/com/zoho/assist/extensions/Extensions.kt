// Stand-in for the maker's remote-control SDK Kotlin helpers (com.zoho.assist.extensions).
package com.zoho.assist.extensions

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.zoho.assist.util.PreferencesUtil

fun Context?.saveToPreference(key: String, value: String) {
    this?.let { PreferencesUtil.saveValueToPreferences(it, key, value) }
}

fun Context.showDialog(
    title: String,
    message: String,
    isCancellable: Boolean,
    positiveText: String,
    positiveCallback: () -> Unit,
    negativeText: String,
    negativeCallback: () -> Unit
) {
    AlertDialog.Builder(this)
        .setTitle(title)
        .setMessage(message)
        .setCancelable(isCancellable)
        .setPositiveButton(positiveText) { _, _ -> positiveCallback() }
        .setNegativeButton(negativeText) { _, _ -> negativeCallback() }
        .show()
}
