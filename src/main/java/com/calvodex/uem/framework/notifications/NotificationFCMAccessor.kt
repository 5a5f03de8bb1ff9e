/*
 * Wraps Firebase setup and the device's push token. initFirebaseApp builds the default app from
 * the three given values. It must run only after checkFirebaseAppAlreadyInitialized reports none,
 * since initializing the default app twice throws. The token functions go through messaging, which
 * turns a failure to get FirebaseMessaging into onFailure, and report the Task's outcome to one
 * callback.
 */
package com.calvodex.uem.framework.notifications

import android.content.Context
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.messaging.FirebaseMessaging

/**
 * The app's Firebase project, which delivers the push messages.
 */
object NotificationFCMAccessor {

    fun checkFirebaseAppAlreadyInitialized(context: Context): Boolean = FirebaseApp.getApps(context).isNotEmpty()

    fun initFirebaseApp(context: Context, projectId: String, appId: String, apiKey: String) {
        val options = FirebaseOptions.Builder().setProjectId(projectId).setApplicationId(appId).setApiKey(apiKey).build()
        FirebaseApp.initializeApp(context, options)
    }

    /**
     * The device's push token, or the failure of fetching it.
     */
    fun fetchFCMDeviceToken(onSuccess: (String) -> Unit, onFailure: (Exception) -> Unit) {
        messaging(onFailure)?.token?.addOnCompleteListener { task ->
            val token = if (task.isSuccessful) task.result else null
            // A successful task with an empty token still fails, with the message below, since
            // task.exception is then null.
            if (!token.isNullOrEmpty()) onSuccess(token)
            else onFailure(task.exception ?: Exception("FCM device token is null or empty"))
        }
    }

    /**
     * Deletes the device's push token, so that no more messages arrive for it.
     */
    fun invalidateFCMDeviceToken(context: Context, onSuccess: () -> Unit, onFailure: (Exception) -> Unit) {
        // Without a Firebase app this returns without calling either callback.
        if (!checkFirebaseAppAlreadyInitialized(context)) return
        messaging(onFailure)?.deleteToken()?.addOnCompleteListener { task ->
            if (task.isSuccessful) onSuccess() else onFailure(task.exception ?: Exception("Unable to delete the FCM token"))
        }
    }

    /**
     * The push service's client, or null (the failure handed on) where the app's push project
     * settings do not let it start.
     */
    private fun messaging(onFailure: (Exception) -> Unit): FirebaseMessaging? = try {
        FirebaseMessaging.getInstance()
    } catch (exception: RuntimeException) {
        // getInstance throws IllegalStateException when the default Firebase app is not
        // initialized.
        onFailure(exception)
        null
    }
}
