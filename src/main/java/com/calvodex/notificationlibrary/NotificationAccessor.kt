/*
 * Wraps Firebase instance-ID calls for a named FirebaseApp and keeps the fetched device token and
 * a registration flag in the library's shared preferences. A caller first builds a FirebaseApp
 * with initFirebaseApp, then passes it to the fetch, invalidate or delete methods, each of which
 * runs its work on a new single-thread executor instead of the caller's thread. A fetched token
 * goes to the receiver and then to setDeviceToken, which saves it only when it differs from the
 * stored one. Saving a new token clears the registration flag, and the app sets it back through
 * setNotificationTokenRegistrationStatus.
 */
package com.calvodex.notificationlibrary

import android.content.Context
import android.util.Log
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.iid.FirebaseInstanceId
import com.calvodex.notification_library.R
import java.util.concurrent.Executors

object NotificationAccessor {

    @JvmStatic
    fun fetchFCMDeviceTokenAsync(context: Context, firebaseApp: FirebaseApp, senderId: String, scope: String, receiver : NotificationDeviceTokenReceiver) {
        // The receiver callbacks run on this background thread, not on the thread that called this
        // method.
        Executors.newSingleThreadExecutor().execute {
            try {
                val token = FirebaseInstanceId.getInstance(firebaseApp).getToken(senderId,scope)
                // A null or empty token is reported as a failure, and nothing is stored.
                if(!token.isNullOrEmpty()){
                    // The receiver is told before the token is saved, so during
                    // onTokenFetchSuccess the stored token and the registration flag still belong
                    // to the previous token.
                    receiver.onTokenFetchSuccess(token)
                    setDeviceToken(context, token)

                }else{
                    receiver.onTokenFetchFailure(Exception("FCM device token is null or empty"))
                }
            } catch (e: Exception) {
                Log.d("Ex-FCM getDevTokenAsync", e.toString())
                // Exceptions thrown by getToken or by onTokenFetchSuccess both land here, so a
                // receiver whose success callback throws also gets onTokenFetchFailure.
                receiver.onTokenFetchFailure(e)
            }
        }
    }

    private fun getDeviceToken(context: Context): String? {
        var token = NotificationSharedPrefHelper.getInstance(context).getString(context.getString(R.string.com_calvodex_notification_lib_device_token), null)
        // An empty stored string is treated the same as no stored token.
        if (!token.isNullOrEmpty()) {
            return token;
        }
        return null;
    }

    @JvmStatic
    @Throws(Exception::class)
    fun initFirebaseApp(
        context: Context,
        projectId: String,
        appId: String,
        apikey: String,
        uniqueFirebaseAppName: String
    ): FirebaseApp {
        val options = FirebaseOptions.Builder()
            .setProjectId(projectId)
            .setApiKey(apikey)
            .setApplicationId(appId)
            .build()

        return FirebaseApp.initializeApp(context, options, uniqueFirebaseAppName)
    }

    @JvmStatic
    fun invalidateFCMDeviceToken(
        context: Context,
        firebaseApp: FirebaseApp,
        senderId: String,
        scope: String,
        successHandler: (() -> Unit?)? = null,
        errorHandler: ((e: Exception) -> Unit?)? = null
    ) {
        Executors.newSingleThreadExecutor().execute {
            try {
                // When no FirebaseApp is initialized, neither handler is called, so the caller
                // gets no result either way.
                if (FirebaseApp.getApps(context).size > 0) {
                    val instId = FirebaseInstanceId.getInstance(firebaseApp)
                    instId.deleteToken(senderId, scope)
                    successHandler?.invoke()
                }
            } catch (e: Exception) {
                Log.d("Ex-FCM unregister token", e.toString())
                errorHandler?.invoke(e)
            }
        }
    }

    private fun setDeviceToken(context: Context, token: String) {
        // Example: with "abc" stored, fetching "abc" changes nothing and skips onTokenUpdated,
        // while fetching "xyz" clears the flag, saves "xyz" and notifies the application.
        if (getDeviceToken(context) != token) {
            setNotificationTokenRegistrationStatus(context, false)
            NotificationSharedPrefHelper.putString(context,R.string.com_calvodex_notification_lib_device_token,token)
            (context.applicationContext as? NotificationServiceReceiver)?.onTokenUpdated()
        }
    }

    @JvmStatic
    fun isNotificationTokenRegistered(context: Context) = NotificationSharedPrefHelper.getInstance(context).getBoolean(context.getString(R.string.notificationTokenRegistrationStatus), false)

    @JvmStatic
    fun setNotificationTokenRegistrationStatus(context: Context, value: Boolean) {
        NotificationSharedPrefHelper.putBoolean(context, R.string.notificationTokenRegistrationStatus, value)
    }

    fun deleteFirebaseInstance(context: Context, firebaseApp: FirebaseApp) {
        Executors.newSingleThreadExecutor().execute {
            try {
                if (FirebaseApp.getApps(context).size > 0 )  {
                    val instId = FirebaseInstanceId.getInstance(firebaseApp)
                    instId.deleteInstanceId()

                }
            } catch (e: Exception) {
                // Failures here are only logged, and the caller gets no callback.
                Log.d("Ex-FCM unregister token", e.toString())

            }
        }
    }
}
