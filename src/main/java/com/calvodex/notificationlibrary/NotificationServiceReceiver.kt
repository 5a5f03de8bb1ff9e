/*
 * Implemented by the Application to receive incoming messages and token-change notices.
 */
package com.calvodex.notificationlibrary

interface NotificationServiceReceiver {

    fun onMessageReceived(message: RemoteMessageWrapper?) : Boolean
    fun onTokenUpdated()
}
