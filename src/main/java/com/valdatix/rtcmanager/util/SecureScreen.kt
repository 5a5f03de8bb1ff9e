/*
 * Keeps FLAG_SECURE set on the host activity's window while the composable is in composition, and
 * clears it when the composable leaves, but only if this effect added it. The activity is found by
 * unwrapping the context.
 */
package com.valdatix.rtcmanager.util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.WindowManager
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.platform.LocalContext

@Composable
fun SecureScreenEffect() {
    val context = LocalContext.current

    DisposableEffect(Unit) {
        val activity = findActivity(context)
        val window = activity?.window
        // With no activity, window is null, null != 0 is true, and the flag is left untouched.
        val wasSecure = window?.attributes?.flags?.and(WindowManager.LayoutParams.FLAG_SECURE) != 0

        if (window != null && !wasSecure) {
            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }

        // Only clear the flag if this effect was the one that set it
        onDispose {
            if (window != null && !wasSecure) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
            }
        }
    }
}

private fun findActivity(context: Context): Activity? {
    var ctx = context
    // Walks baseContext links and returns null once a non-wrapper context is reached.
    while (ctx is ContextWrapper) {
        if (ctx is Activity) return ctx
        ctx = ctx.baseContext
    }
    return null
}
