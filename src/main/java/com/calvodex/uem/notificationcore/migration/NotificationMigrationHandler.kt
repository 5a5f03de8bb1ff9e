package com.calvodex.uem.notificationcore.migration

import android.content.Context
import com.calvodex.uem.framework.log.LogMaster
import com.calvodex.uem.framework.notifications.persistence.NotificationPersistenceHelper
import com.calvodex.uem.notificationcore.builder.BuilderData
import com.calvodex.uem.notificationcore.utils.NotificationCoreFCMUtils

/**
 * Carries the push token that an older version of the app kept over to the notification core's
 * store, and registers it with the server.
 */
object NotificationMigrationHandler {

    fun migrateNotificationDeviceToken(context: Context) {
        BuilderData.localPersistenceHelper?.let { NotificationPersistenceHelper.setInstance(it) }
        if (NotificationPersistenceHelper.getDeviceToken().isNotEmpty()) return
        val oldToken = BuilderData.appDetails.getAppToken()
        if (oldToken.isEmpty()) return
        NotificationPersistenceHelper.setDeviceToken(oldToken)
        LogMaster.info("NotificationMigrationHandler", "Device token of the older version carried over")
        NotificationCoreFCMUtils.initialiseNotificationAndRegister(context)
    }
}
