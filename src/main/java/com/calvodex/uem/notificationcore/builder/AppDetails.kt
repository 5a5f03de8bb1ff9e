/*
 * Holds the app's answers as function values, so each one is computed when the notification core
 * calls it, not when this object is built.
 */
package com.calvodex.uem.notificationcore.builder

import android.app.PendingIntent
import android.content.Context
import android.os.Bundle

import com.calvodex.uem.notificationcore.constants.NotificationFCMData

/**
 * What the notification core asks the app: its name and icon, whether a module's messages are
 * withheld from the user ([isNotifyPermissionsGiven] answers true for a module the user has no
 * role for), the screen a message opens, its push project and the token kept by an older version.
 */
data class AppDetails(
    val appName: () -> String,
    val isNotifyPermissionsGiven: (Int) -> Boolean,
    val getAppIcon: () -> Int,
    val getPendingIntent: (Context, Bundle) -> PendingIntent,
    val getProductEnum: () -> NotificationFCMData?,
    val getAppToken: () -> String
) {
    /**
     * Returns the same function as getProductEnum, not its result, so the push project is looked
     * up again on every call.
     */
    val currentFCMData: () -> NotificationFCMData? get() = getProductEnum
}
