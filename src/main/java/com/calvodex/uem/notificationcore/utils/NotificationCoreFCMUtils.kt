/*
 * Sets up Firebase messaging and keeps the device token's registration with the server in step
 * with it. initialiseNotificationAndRegister does nothing on a demo server. Otherwise it installs
 * the persistence helper, starts Firebase from the FCM data that BuilderData supplies, and
 * registers the token when needed. Teardown runs the other way: the server unregister comes first,
 * then the local token is invalidated, then the caller's callback runs.
 */
package com.calvodex.uem.notificationcore.utils

import android.content.Context

import com.calvodex.uem.framework.log.LogMaster
import com.calvodex.uem.framework.notifications.NotificationFCMAccessor
import com.calvodex.uem.framework.notifications.network.NotificationNetworkHandler
import com.calvodex.uem.framework.notifications.persistence.NotificationPersistenceHelper
import com.calvodex.uem.notificationcore.builder.BuilderData
import com.calvodex.uem.notificationcore.constants.NotificationFCMData

object NotificationCoreFCMUtils {
    fun initialiseNotificationAndRegister(context: Context) {
        if (!BuilderData.serverConfig.isDemoServer()) {
            BuilderData.localPersistenceHelper?.let {
                // This runs before the deviceRegistered check below; when localPersistenceHelper
                // is null, setInstance is not called at all.
                NotificationPersistenceHelper.setInstance(it)
            }
            initializeFirebaseApp(context)
            // A token is sent only for a logged-in user whose persisted flag says the device is
            // not yet registered, so repeat calls do not register again.
            if (BuilderData.serverConfig.isUserLoggedIn.invoke() && !NotificationPersistenceHelper.deviceRegistered) {
                NotificationNetworkHandler.registerDeviceTokenWithServer(
                    context = context, listener = InitialiseNotificationAndRegisterListener()
                )
            }
        }
    }

    fun initializeFirebaseApp(context: Context) {
        when {
            // If Firebase is already running, it is left as it is and no new options are applied.
            NotificationFCMAccessor.checkFirebaseAppAlreadyInitialized(context) -> {
                LogMaster.info(
                    title = "InitializeFirebaseApp", message = "Firebase already initialized"
                )
            }

            else -> {
                (BuilderData.appDetails.currentFCMData.invoke())?.let {
                    // When currentFCMData returns null, Firebase is not initialised and nothing is
                    // logged.
                    initializerWithOptions(context = context, fcmData = it)
                }
            }
        }
    }

    private fun initializerWithOptions(context: Context, fcmData: NotificationFCMData) {
        try {
            NotificationFCMAccessor.initFirebaseApp(
                context = context, projectId = fcmData.projectId, appId = fcmData.appId, apiKey = fcmData.apiKey
            )
            // Success is logged only when the second check passes; a failed start that throws
            // nothing stays silent.
            when {
                NotificationFCMAccessor.checkFirebaseAppAlreadyInitialized(context) -> LogMaster.info(
                    title = "FirebaseApp::initializerWithOptions", message = "Firebase initialized successfully"

                )
            }
        } catch (e: Exception) {
            // An exception from initialisation is logged and swallowed, so callers carry on
            // without Firebase.
            LogMaster.error(
                errorTitle = "FirebaseApp",
                errorMessage = e.toString()
            )
        }

    }

    fun deInitializeFirebase(context: Context) {
        // The first lambda runs when invalidation succeeds and the second receives the failure.
        NotificationFCMAccessor.invalidateFCMDeviceToken(context, {
            LogMaster.info(
                title = "Firebase::deInitializeFirebase", message = "Device token de-initialised"
            )
        }, {
            LogMaster.error(
                errorTitle = "Firebase::deInitializeFirebase",
                errorMessage = it.toString()
            )
        })
    }

    fun invalidateAndUnregisterDeviceToken(context: Context, listener: ((Boolean) -> Unit)) {
        // The Boolean from the server call is passed to the caller unchanged, but only after local
        // invalidation has been started, whatever the server answered.
        unregisterDeviceToken(context) { error ->
            deInitializeFirebase(context)
            listener.invoke(error)
        }
    }

    fun unregisterDeviceToken(context: Context, listener: (Boolean) -> Unit) {
        NotificationNetworkHandler.unregisterDeviceTokenWithServer(
            context = context, listener = UnregisterDeviceTokenListener(listener)
        )
    }
}
