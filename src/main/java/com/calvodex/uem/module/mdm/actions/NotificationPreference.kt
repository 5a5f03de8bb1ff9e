/*
 * Encodes two independent notification choices as one of four string codes, from "0" to "3".
 */
package com.calvodex.uem.module.mdm.actions

enum class NotificationPreference(val value: String) {
    NONE("0"),
    EMAIL_ONLY("1"),
    APP_CATALOG_ONLY("2"),
    BOTH("3");

    companion object {
        fun fromSelections(appCatalogSelected: Boolean, emailSelected: Boolean): NotificationPreference {
            // The combined case is checked first; for example, appCatalogSelected true and
            // emailSelected false gives APP_CATALOG_ONLY, whose value is "2".
            return when {
                appCatalogSelected && emailSelected -> BOTH
                appCatalogSelected -> APP_CATALOG_ONLY
                emailSelected -> EMAIL_ONLY
                else -> NONE
            }
        }
    }
}
