/*
 * Holds the Bundle keys that carry a drive's name and update time.
 */
package com.calvodex.desktopcentral.ui.devices.details.helper

object DetailsHelper {

    const val DRIVE_NAME= "DriveName"
    const val DATE_TIME= "DateTime"
}
