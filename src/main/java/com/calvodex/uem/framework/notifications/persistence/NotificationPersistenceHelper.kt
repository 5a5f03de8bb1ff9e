/*
 * Keeps the push token and the registered flag under two keys in the PersistenceHelper given to
 * setInstance. Until setInstance runs, reads give an empty token or false, and writes are dropped.
 */
package com.calvodex.uem.framework.notifications.persistence

import com.calvodex.uem.framework.storage.PersistenceHelper

/**
 * The push token of this device and whether the signed-in server has it, kept in the store the
 * sign-in module hands over.
 */
object NotificationPersistenceHelper {
    private const val DEVICE_TOKEN = "NOTIFICATION_DEVICE_TOKEN"
    private const val DEVICE_REGISTERED = "NOTIFICATION_DEVICE_REGISTERED"
    private var persistenceHelper: PersistenceHelper? = null

    fun setInstance(helper: PersistenceHelper) {
        persistenceHelper = helper
    }

    /**
     * Without JvmName the getter would be named getDeviceRegistered and clash with the function
     * below.
     */
    @get:JvmName("isDeviceRegistered")
    val deviceRegistered: Boolean
        get() = getDeviceRegistered()

    fun getDeviceRegistered(): Boolean = persistenceHelper?.getBoolean(DEVICE_REGISTERED, false) ?: false

    fun setDeviceRegistered(registered: Boolean) {
        persistenceHelper?.putBoolean(DEVICE_REGISTERED, registered)
    }

    fun getDeviceToken(): String = persistenceHelper?.getString(DEVICE_TOKEN, "").orEmpty()

    /**
     * A changed token has to be registered with the server again.
     */
    fun setDeviceToken(token: String) {
        // Storing the same token again keeps the registered flag; only a different token resets
        // it.
        if (token != getDeviceToken()) {
            persistenceHelper?.putString(DEVICE_TOKEN, token)
            setDeviceRegistered(false)
        }
    }
}
