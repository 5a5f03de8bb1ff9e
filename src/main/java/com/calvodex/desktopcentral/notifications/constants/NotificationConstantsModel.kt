/*
 * Immutable descriptor for one notification module: its id, key, settings title resource, title
 * and message templates, and an optional alternate title.
 */
package com.calvodex.desktopcentral.notifications.constants

import androidx.annotation.StringRes

class NotificationConstantsModel(
    val moduleId: Int,
    val moduleKey: String,
    @StringRes
    val settingsTitle: Int,
    val titleTemplate: String,
    val externalNotificationTitleTemplate: String,
    val externalNotificationMessageTemplate: String,
    val alternateTitle: String = ""
)
