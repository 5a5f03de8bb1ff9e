/*
 * Fills BuilderData's two lateinit fields; each must be set before any code reads it.
 */
package com.calvodex.uem.notificationcore.builder

/**
 * Where the Application hands the notification core its details at start, before any push
 * message arrives.
 */
object NotificationFCMBuilder {

    fun setAppDetails(appDetails: AppDetails) {
        BuilderData.appDetails = appDetails
    }

    fun setUserDetails(userDetails: UserDetails) {
        BuilderData.userDetails = userDetails
    }
}
