/*
 * Plain data copy of a message's notification payload. Every field is nullable, and the two Array
 * fields are compared by reference in equals.
 */
package com.calvodex.notificationlibrary

import android.net.Uri

data class NotificationWrapper(
        val body: String?,
        val bodyLocalizationArgs: Array<String>?,
        val bodyLocalizationKey: String?,
        val clickAction: String?,
        val color: String?,
        val icon: String?,
        val link: Uri?,
        val sound: String?,
        val tag: String?,
        val title: String?,
        val titleLocalizationArgs: Array<String>?,
        val titleLocalizationKey: String?
)
