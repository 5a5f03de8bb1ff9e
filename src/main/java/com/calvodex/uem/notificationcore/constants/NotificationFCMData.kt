/*
 * Implementations supply the three Firebase values as plain strings.
 */
package com.calvodex.uem.notificationcore.constants

/**
 * The Firebase project that delivers the app's push messages.
 */
interface NotificationFCMData {
    val projectId: String
    val appId: String
    val apiKey: String
}
