package com.calvodex.uem.somcore.sombuilder

import android.app.Activity

/**
 * App lock hooks of the host; a null listener means the host offers no app lock settings.
 */
data class AppLockDetails(
    var isAppLockConfigured: () -> Boolean = { false },
    var startAppLockListener: ((Activity) -> Unit)? = null
)
