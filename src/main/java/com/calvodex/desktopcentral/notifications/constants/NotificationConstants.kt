/*
 * Holds one fixed descriptor for each server notification module, numbered 1 to 13, plus a private
 * fallback for ids that are not recognised. Each descriptor pairs the module id and key with a
 * settings-screen title resource, an in-app title template, and the title and message templates
 * for an external notification. In these templates, %s marks where a value goes.
 * notificationConstantsArray is the only list that getNotificationConstant searches. A new module
 * must therefore be added both as a property and to that array, or its id will resolve to the
 * unknown descriptor.
 */
package com.calvodex.desktopcentral.notifications.constants

import com.calvodex.desktopcentral.R

object NotificationConstants {

    val CONFIG_PUSH_NOTIFICATION = NotificationConstantsModel(
        1,
        "CONFIG_PUSH_NOTIFICATION",
        R.string.dc_mobileapp_notificationSettings_title_CONFIG_PUSH_NOTIFICATION,
        "%s: Status on deployed configuration",
        "%s: Status on deployed configuration",
        "Click here for status details."
    )

    val SW_PUSH_NOTIFICATION = NotificationConstantsModel(
        2,
        "SW_PUSH_NOTIFICATION",
        R.string.dc_mobileapp_notificationSettings_title_SW_PUSH_NOTIFICATION,
        "%s: Status on deployed software",
        "%s: Status on deployed software",
        "Click here for status details."
    )

    /**
     * The message template is only "%s.", so the whole message body comes from the inserted value.
     */
    val INV_SCHEDULE_SCAN_PUSH_NOTIFICATION = NotificationConstantsModel(
        3,
        "INV_SCHEDULE_SCAN_PUSH_NOTIFICATION",
        R.string.dc_mobileapp_notificationSettings_title_INV_SCHEDULE_SCAN_PUSH_NOTIFICATION,
        "Scheduled inventory scan completed",
        "Scheduled inventory scan completed",
        "%s."
    )

    /**
     * The in-app and external titles differ in wording here, so read the field that matches where
     * the text is shown.
     */
    val MANUAL_PATCH_DEPLOY_PUSH_NOTIFICATION = NotificationConstantsModel(
        4,
        "MANUAL_PATCH_DEPLOY_PUSH_NOTIFICATION",
        R.string.dc_mobileapp_notificationSettings_title_MANUAL_PATCH_DEPLOY_PUSH_NOTIFICATION,
        "%s: Status on manual patch deployment",
        "%s: Status on patch deployed manually",
        "Click here for status details."
    )

    val PATCH_DB_CLEANUP_PUSH_NOTIFICATION = NotificationConstantsModel(
        5,
        "PATCH_DB_CLEANUP_PUSH_NOTIFICATION",
        R.string.dc_mobileapp_notificationSettings_title_PATCH_DB_CLEANUP_PUSH_NOTIFICATION,
        "Patch database size limit has exceeded",
        "Patch database size limit has exceeded",
        "Click here for more details."
    )

    val PATCH_DB_SYNC_PUSH_NOTIFICATION = NotificationConstantsModel(
        6,
        "PATCH_DB_SYNC_PUSH_NOTIFICATION",
        R.string.dc_mobileapp_notificationSettings_title_PATCH_DB_SYNC_PUSH_NOTIFICATION,
        "Patch database sync completed",
        "Patch database sync completed",
        "%s."
    )

    val PATCH_TEST_APPROVE_PUSH_NOTIFICATION = NotificationConstantsModel(
        7,
        "PATCH_TEST_APPROVE_PUSH_NOTIFICATION",
        R.string.dc_mobileapp_notificationSettings_title_PATCH_TEST_APPROVE_PUSH_NOTIFICATION,
        "%s: Status on tested patches",
        "%s: Patch has been tested",
        "Click here for more details."
    )

    val APD_FAILURE_PUSH_NOTIFICATION = NotificationConstantsModel(
        8,
        "APD_FAILURE_PUSH_NOTIFICATION",
        R.string.dc_mobileapp_notificationSettings_title_APD_FAILURE_PUSH_NOTIFICATION,
        "%s: APD task has failed",
        "%s: APD task has failed",
        "Click here for more details."
    )

    val APD_STATUS_PUSH_NOTIFICATION = NotificationConstantsModel(
        9,
        "APD_STATUS_PUSH_NOTIFICATION",
        R.string.dc_mobileapp_notificationSettings_title_APD_STATUS_PUSH_NOTIFICATION,
        "%s: Status of APD task",
        "%s: Status on APD task",
        "Click here for status details."
    )

    val APD_EXPIRY_PUSH_NOTIFICATION = NotificationConstantsModel(
        10,
        "APD_EXPIRY_PUSH_NOTIFICATION",
        R.string.dc_mobileapp_notificationSettings_title_APD_EXPIRY_PUSH_NOTIFICATION,
        "%s: APD task has expired",
        "%s: APD task has expired",
        "Click here for more details."
    )

    /**
     * This is the only descriptor that passes alternateTitle; every other one keeps the default.
     */
    val SCHEDULE_DB_BK_PUSH_NOTIFICATION = NotificationConstantsModel(
        11,
        "SCHEDULE_DB_BK_PUSH_NOTIFICATION",
        R.string.dc_mobileapp_notificationSettings_title_SCHEDULE_DB_BK_PUSH_NOTIFICATION,
        "Database backup has failed",
        "Database backup has failed",
        "Click here for more details.",
        "Backup couldn't be stored at the specified location"
    )

    /**
     * This is the only module whose in-app title has no %s while its external title does, e.g.
     * "Server maintenance will begin in %s".
     */
    val SERVER_MAINTENANCE_PUSH_NOTIFICATION = NotificationConstantsModel(
        12,
        "SERVER_MAINTENANCE_PUSH_NOTIFICATION",
        R.string.dc_mobileapp_notificationSettings_title_SERVER_MAINTENANCE_PUSH_NOTIFICATION,
        "Scheduled server maintenance is yet to begin",
        "Server maintenance will begin in %s",
        "Click here for more details."
    )

    val PATCH_SECURITY_FEED_NOTIFICATION = NotificationConstantsModel(
        13,
        "PATCH_SECURITY_FEED_NOTIFICATION",
        R.string.dc_mobileapp_notificationSettings_title_PATCH_SECURITY_FEED_NOTIFICATION,
        "Security News",
        "Security News",
        "Click here for more details."
    )

    /**
     * Returned for any id that is not in the array, such as 0 or 14. It is private and left out of
     * notificationConstantsArray, so iterating that array never yields it.
     */
    private val UNKNOWN_NOTIFICATION = NotificationConstantsModel(
        -1,
        "UNKNOWN_NOTIFICATION",
        R.string.dc_mobileapp_notificationSettings_title_UNKNOWN_NOTIFICATION,
        "Unknown",
        "",
        ""
    )

    /**
     * Entries follow moduleId order, 1 to 13. The lookup takes the first match, so a duplicated id
     * would hide the later entry.
     */
    val notificationConstantsArray = arrayOf(
        CONFIG_PUSH_NOTIFICATION,
        SW_PUSH_NOTIFICATION,
        INV_SCHEDULE_SCAN_PUSH_NOTIFICATION,
        MANUAL_PATCH_DEPLOY_PUSH_NOTIFICATION,
        PATCH_DB_CLEANUP_PUSH_NOTIFICATION,
        PATCH_DB_SYNC_PUSH_NOTIFICATION,
        PATCH_TEST_APPROVE_PUSH_NOTIFICATION,
        APD_FAILURE_PUSH_NOTIFICATION,
        APD_STATUS_PUSH_NOTIFICATION,
        APD_EXPIRY_PUSH_NOTIFICATION,
        SCHEDULE_DB_BK_PUSH_NOTIFICATION,
        SERVER_MAINTENANCE_PUSH_NOTIFICATION,
        PATCH_SECURITY_FEED_NOTIFICATION
    )

    /**
     * The key of the settings JSON (module key to on/off) in the notification settings file.
     */
    const val NOTIFICATION_PREFERENCES_KEY = "notification_preferences"

    @JvmStatic
    fun getNotificationConstant(moduleId: Int): NotificationConstantsModel {
        return notificationConstantsArray.find { it.moduleId == moduleId } ?: UNKNOWN_NOTIFICATION
    }
}
