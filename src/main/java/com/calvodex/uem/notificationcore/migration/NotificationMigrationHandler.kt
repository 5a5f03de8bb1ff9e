/*
 * Moves the push token into the notification core's store, then always triggers registration,
 * whether or not a token was moved.
 */
package com.calvodex.uem.notificationcore.migration

import android.content.Context
import com.calvodex.uem.framework.log.LogMaster
import com.calvodex.uem.framework.notifications.persistence.NotificationPersistenceHelper
import com.calvodex.uem.notificationcore.builder.BuilderData
import com.calvodex.uem.notificationcore.utils.NotificationCoreFCMUtils

/**
 * At the root screen's start: carries the push token over to the notification core's store (the
 * token the push service handed over while the sign-in module's store was in place, else the one
 * an older version of the app kept) and registers the device with the server unless it is
 * registered already.
 */
object NotificationMigrationHandler {

    fun migrateNotificationDeviceToken(context: Context) {
        // Read before setInstance swaps the store, because after the swap this call would read the
        // new store instead.
        val handedOverToken = NotificationPersistenceHelper.getDeviceToken()
        // With no localPersistenceHelper set, the store is not swapped and the checks below run on
        // the current one.
        BuilderData.localPersistenceHelper?.let { NotificationPersistenceHelper.setInstance(it) }
        if (NotificationPersistenceHelper.getDeviceToken().isEmpty()) {
            // The handed-over token wins. The app's stored token is asked for only when that one
            // is empty, and an empty result copies nothing.
            val token = handedOverToken.ifEmpty { BuilderData.appDetails.getAppToken() }
            if (token.isNotEmpty()) {
                NotificationPersistenceHelper.setDeviceToken(token)
                LogMaster.info("NotificationMigrationHandler", "Device token carried over to the notification core's store")
            }
        }
        NotificationCoreFCMUtils.initialiseNotificationAndRegister(context)
    }
}
