/*
 * Holds app-lock hooks: a configured check that defaults to false, and an optional listener.
 */
package com.calvodex.uem.toolscore.toolsbuilder

import android.app.Activity

data class AppLockDetails(
    var isAppLockConfigured: () -> Boolean = { false },
    var startAppLockListener: ((Activity) -> Unit)? = null
)
