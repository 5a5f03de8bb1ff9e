/*
 * Maps a notification's type string to the title colour and icon used to display it, and falls
 * back to INFORMATION for any string it does not recognise.
 */
package com.calvodex.desktopcentral.notifications.constants

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import com.calvodex.desktopcentral.R

enum class NotificationType(var type: String, @ColorRes var titleTxtColor: Int, @DrawableRes var icon: Int) {
    INFORMATION("INFORMATION", R.color.title_blue, R.drawable.notification_type_info_icon), ERROR(
        "ERROR",
        R.color.notification_error_title_color, R.drawable.notification_type_error_icon
    ),
    CRITICAL(
        "CRITICAL",
        R.color.rooted_device_alert_closeApp_btn_color, R.drawable.notification_type_critical_icon
    ),
    WARNING("WARNING", R.color.four_color_view_yellow, R.drawable.notification_type_warning_icon);

    companion object {

        /**
         * Compares the string exactly with each constant's type in turn, so "warning" in lower
         * case or an empty string matches nothing and returns INFORMATION.
         */
        fun setNotificationType(type: String): NotificationType {
            for (notificationType in values()) {
                if (notificationType.type == type) {
                    return notificationType
                }
            }
            return INFORMATION
        }
    }
}
