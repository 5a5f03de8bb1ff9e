/*
 * Keeps one Firebase app for each notification product and deployment, and routes token requests
 * for a product code to the matching app. initializeFirebaseApp fills in the on-premise and the
 * cloud app of a product pair together, using the project ID, app ID, API key resource and unique
 * app name from the constants. getFCMDeviceTokenAsync and unregisterFCM then read those shared
 * fields, so they do nothing for a product until it has been initialized. A token fetch picks
 * exactly one app by code, while unregistering acts on both apps of the pair, and exceptions
 * thrown during dispatch are logged and tracked instead of being passed to the caller.
 */
package com.calvodex.desktopcentral.notifications.framework

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.util.Log
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.google.firebase.FirebaseApp
import com.calvodex.desktopcentral.Common.tracking.TrackingService
import com.calvodex.desktopcentral.R
import com.calvodex.desktopcentral.notifications.constants.NotificationFCMConstants
import com.calvodex.desktopcentral.notifications.utility.NotificationsUtility
import com.calvodex.notificationlibrary.NotificationAccessor
import com.calvodex.notificationlibrary.NotificationDeviceTokenReceiver
import com.zoho.apptics.analytics.ZAEvents

import kotlin.jvm.JvmStatic

/**
 * Provides FCM specific functionalities
 */
object NotificationFCMUtility {

    // Firebase apps, one per notification product, created in initializeFirebaseApp
    private var ecFirebaseApp: FirebaseApp? = null
    /**
     * Each field stays null until initializeFirebaseApp runs for its product pair, and the
     * null-safe lets below use that null to skip the product.
     */
    private var ecCloudFirebaseApp: FirebaseApp? = null
    private var ecMSPFirebaseApp: FirebaseApp? = null
    private var ecMSPCloudFirebaseApp: FirebaseApp? = null
    private var pmpFirebaseApp: FirebaseApp? = null
    private var pmpCloudFirebaseApp: FirebaseApp? = null
    private var rapFirebaseApp: FirebaseApp? = null
    private var rapCloudFirebaseApp: FirebaseApp? = null


    /*    Initialization of Firebase Application with the default Firebase project of
        the product. Multiple Firebase Apps are used to support multiple notification product app  */
    @JvmStatic
    fun initializeFirebaseApp(context: Context, productCode: String) {
        // Any exception thrown while building either app of a pair is caught here and only logged
        // and tracked, so callers get no signal that initialization failed.
        try {
            // Either code of a pair sets up both apps, so a later token request for the on-premise
            // or the cloud code of that product finds its app ready.
            if (productCode == NotificationFCMConstants.NotificationFCMEnums.EC.code
                || productCode == NotificationFCMConstants.NotificationFCMEnums.ECCloud.code
            ) {
                // The API key is stored as a string resource id in the constants, and it is
                // resolved through the context at this point.
                ecFirebaseApp = NotificationAccessor.initFirebaseApp(
                    context,
                    NotificationFCMConstants.NotificationFCMEnums.EC.projectId,
                    NotificationFCMConstants.NotificationFCMEnums.EC.appId,
                    context.getString(NotificationFCMConstants.NotificationFCMEnums.EC.apikey),
                    NotificationFCMConstants.NotificationFCMEnums.EC.uniqueFirebaseAppName
                )
                // If the call above succeeded but this one throws, ecFirebaseApp holds the new app
                // while ecCloudFirebaseApp keeps whatever value it had before.
                ecCloudFirebaseApp = NotificationAccessor.initFirebaseApp(
                    context,
                    NotificationFCMConstants.NotificationFCMEnums.ECCloud.projectId,
                    NotificationFCMConstants.NotificationFCMEnums.ECCloud.appId,
                    context.getString(NotificationFCMConstants.NotificationFCMEnums.ECCloud.apikey),
                    NotificationFCMConstants.NotificationFCMEnums.ECCloud.uniqueFirebaseAppName
                )
            } else if (productCode == NotificationFCMConstants.NotificationFCMEnums.ECMSP.code
                || productCode == NotificationFCMConstants.NotificationFCMEnums.ECMSPCloud.code
            ) {
                // Same pattern for the MSP pair: the on-premise app is built first, then the cloud
                // app, each under its own unique app name.
                ecMSPFirebaseApp = NotificationAccessor.initFirebaseApp(
                    context,
                    NotificationFCMConstants.NotificationFCMEnums.ECMSP.projectId,
                    NotificationFCMConstants.NotificationFCMEnums.ECMSP.appId,
                    context.getString(NotificationFCMConstants.NotificationFCMEnums.ECMSP.apikey),
                    NotificationFCMConstants.NotificationFCMEnums.ECMSP.uniqueFirebaseAppName
                )
                // The cloud MSP app is assigned only if the MSP on-premise call above returned
                // without throwing.
                ecMSPCloudFirebaseApp = NotificationAccessor.initFirebaseApp(
                    context,
                    NotificationFCMConstants.NotificationFCMEnums.ECMSPCloud.projectId,
                    NotificationFCMConstants.NotificationFCMEnums.ECMSPCloud.appId,
                    context.getString(NotificationFCMConstants.NotificationFCMEnums.ECMSPCloud.apikey),
                    NotificationFCMConstants.NotificationFCMEnums.ECMSPCloud.uniqueFirebaseAppName
                )
            } else if (productCode == NotificationFCMConstants.NotificationFCMEnums.PMP.code
                || productCode == NotificationFCMConstants.NotificationFCMEnums.PMPCloud.code
            ) {
                // PMP pair: both apps are rebuilt on every call that passes a PMP or PMPCloud
                // code.
                pmpFirebaseApp = NotificationAccessor.initFirebaseApp(
                    context,
                    NotificationFCMConstants.NotificationFCMEnums.PMP.projectId,
                    NotificationFCMConstants.NotificationFCMEnums.PMP.appId,
                    context.getString(NotificationFCMConstants.NotificationFCMEnums.PMP.apikey),
                    NotificationFCMConstants.NotificationFCMEnums.PMP.uniqueFirebaseAppName
                )
                // The cloud PMP app is taken from the PMPCloud constants, with no values reused
                // from PMP.
                pmpCloudFirebaseApp = NotificationAccessor.initFirebaseApp(
                    context,
                    NotificationFCMConstants.NotificationFCMEnums.PMPCloud.projectId,
                    NotificationFCMConstants.NotificationFCMEnums.PMPCloud.appId,
                    context.getString(NotificationFCMConstants.NotificationFCMEnums.PMPCloud.apikey),
                    NotificationFCMConstants.NotificationFCMEnums.PMPCloud.uniqueFirebaseAppName
                )
            } else if (productCode == NotificationFCMConstants.NotificationFCMEnums.RAP.code
                || productCode == NotificationFCMConstants.NotificationFCMEnums.RAPCloud.code
            ) {
                // RAP pair, handled the same way as the other three product pairs.
                rapFirebaseApp = NotificationAccessor.initFirebaseApp(
                    context,
                    NotificationFCMConstants.NotificationFCMEnums.RAP.projectId,
                    NotificationFCMConstants.NotificationFCMEnums.RAP.appId,
                    context.getString(NotificationFCMConstants.NotificationFCMEnums.RAP.apikey),
                    NotificationFCMConstants.NotificationFCMEnums.RAP.uniqueFirebaseAppName
                )
                // An unknown product code matches no branch, and no field is touched.
                rapCloudFirebaseApp = NotificationAccessor.initFirebaseApp(
                    context,
                    NotificationFCMConstants.NotificationFCMEnums.RAPCloud.projectId,
                    NotificationFCMConstants.NotificationFCMEnums.RAPCloud.appId,
                    context.getString(NotificationFCMConstants.NotificationFCMEnums.RAPCloud.apikey),
                    NotificationFCMConstants.NotificationFCMEnums.RAPCloud.uniqueFirebaseAppName
                )
            }

            // This runs after the branches, so the event is also recorded for a code that matched
            // no product.
            TrackingService.addEvent(ZAEvents.Notification.Initialize_FCM)
        } catch (e: Exception) {
            // The exception is turned into text by string concatenation for the debug log only.
            Log.d("Err - FCM initializeApp", "" + e)
            // The failure reaches tracking as an event with the exception text attached under a
            // fixed key.
            TrackingService.addEvent(
                ZAEvents.Notification.Firebase_InitializeApp_Failure,
                hashMapOf("EX - initializeFirebaseApp" to e.toString())
            )
        }
    }


    /*  Get Notification Device Token from FCM asynchronously using the already
     *  initialized Firebase app of the product. The returned device token will be under the
     *  sender ID bound to the Firebase app for which device token is requested.
     *  Nothing is fetched if the Firebase app has not been initialized.
     *
     *  @param context - Context from which the method is called.
     *  @param productCode - Notification product code of Product.
     *  @param receiver - Receives the fetched Notification device token as String, or the
     *         Exception if failed to fetch the device token successfully.
     */
    @JvmStatic
    fun getFCMDeviceTokenAsync(
        context: Context, productCode: String,
        receiver: NotificationDeviceTokenReceiver
    ) {
        // Only exceptions thrown while the fetch is being started are caught here. Results and
        // failures that come back later go through the receiver.
        try {
            // Unlike initialization, each code selects a single app, so EC and ECCloud return
            // tokens bound to different sender IDs.
            if (productCode == NotificationFCMConstants.NotificationFCMEnums.EC.code
            ) {
                // If the EC app is still null, nothing is requested and the receiver is never
                // called.
                ecFirebaseApp?.let {
                    // The same fixed "FCM" literal is passed in every branch, and only the app and
                    // the sender ID differ.
                    NotificationAccessor.fetchFCMDeviceTokenAsync(
                        context,
                        it,
                        NotificationFCMConstants.NotificationFCMEnums.EC.senderId,
                        "FCM",
                        receiver
                    )
                }
            } else if (productCode == NotificationFCMConstants.NotificationFCMEnums.ECCloud.code) {
                // The ECCloud app is used only for the exact ECCloud code.
                ecCloudFirebaseApp?.let {
                    // The sender ID comes from the ECCloud constants, matching the project the
                    // cloud app was built from.
                    NotificationAccessor.fetchFCMDeviceTokenAsync(
                        context,
                        it,
                        NotificationFCMConstants.NotificationFCMEnums.ECCloud.senderId,
                        "FCM",
                        receiver
                    )
                }
            } else if (productCode == NotificationFCMConstants.NotificationFCMEnums.ECMSP.code) {
                // The MSP on-premise app is used for the ECMSP code alone.
                ecMSPFirebaseApp?.let {

                    // The fetch is started with the ECMSP sender ID and the caller's receiver.
                    NotificationAccessor.fetchFCMDeviceTokenAsync(
                        context,
                        it,
                        NotificationFCMConstants.NotificationFCMEnums.ECMSP.senderId,
                        "FCM",
                        receiver
                    )
                }
            } else if (productCode == NotificationFCMConstants.NotificationFCMEnums.ECMSPCloud.code) {
                // The MSP cloud app is used for the ECMSPCloud code alone.
                ecMSPCloudFirebaseApp?.let {

                    // The fetch is started with the ECMSPCloud sender ID.
                    NotificationAccessor.fetchFCMDeviceTokenAsync(
                        context,
                        it,
                        NotificationFCMConstants.NotificationFCMEnums.ECMSPCloud.senderId,
                        "FCM",
                        receiver
                    )
                }
            } else if (productCode == NotificationFCMConstants.NotificationFCMEnums.PMP.code) {
                // The PMP on-premise app is used for the PMP code.
                pmpFirebaseApp?.let {

                    // The fetch is started with the PMP sender ID.
                    NotificationAccessor.fetchFCMDeviceTokenAsync(
                        context,
                        it,
                        NotificationFCMConstants.NotificationFCMEnums.PMP.senderId,
                        "FCM",
                        receiver
                    )
                }
            } else if (productCode == NotificationFCMConstants.NotificationFCMEnums.PMPCloud.code) {
                // The PMP cloud app is used for the PMPCloud code.
                pmpCloudFirebaseApp?.let {

                    // The fetch is started with the PMPCloud sender ID.
                    NotificationAccessor.fetchFCMDeviceTokenAsync(
                        context,
                        it,
                        NotificationFCMConstants.NotificationFCMEnums.PMPCloud.senderId,
                        "FCM",
                        receiver
                    )
                }
            } else if (productCode == NotificationFCMConstants.NotificationFCMEnums.RAP.code) {
                // The RAP on-premise app is used for the RAP code.
                rapFirebaseApp?.let {

                    // The fetch is started with the RAP sender ID.
                    NotificationAccessor.fetchFCMDeviceTokenAsync(
                        context,
                        it,
                        NotificationFCMConstants.NotificationFCMEnums.RAP.senderId,
                        "FCM",
                        receiver
                    )
                }
            } else if (productCode == NotificationFCMConstants.NotificationFCMEnums.RAPCloud.code) {
                // The RAP cloud app is used for the RAPCloud code. Any other code falls through
                // with no request made.
                rapCloudFirebaseApp?.let {

                    // The fetch is started with the RAPCloud sender ID.
                    NotificationAccessor.fetchFCMDeviceTokenAsync(
                        context,
                        it,
                        NotificationFCMConstants.NotificationFCMEnums.RAPCloud.senderId,
                        "FCM",
                        receiver
                    )
                }
            }

            // This event is recorded whenever no exception was thrown, even if no app was
            // initialized or no code matched.
            TrackingService.addEvent(ZAEvents.Notification.Get_FCM_Device_Token_Async)

        } catch (e: Exception) {
            // The log tag and the tracking key below tell this failure apart from the
            // initialization and unregister failures.
            Log.d("Ex-FCM getDevTokenAsync", "" + e.toString())
            // The exception is tracked only. The receiver is not told about this synchronous
            // failure.
            TrackingService.addEvent(
                ZAEvents.Notification.FCM_DeviceToken_Fetch_Failure,
                hashMapOf("EX - getFCMDeviceTokenAsync" to e.toString())
            )
        }
    }

    /*  Unregister Notification Device Token from FCM for both the on-premise and the
     *  cloud Firebase apps of the product, using the corresponding Sender ID; invalidates
     *  the device token.
     *
     *  @param context - Context from which the method is called.
     *  @param productCode - Notification product code of Product.
     *  @param successHandler - Invoked block if device token has been invalidated successfully
     *  @param errorHandler - Receives the Exception if failed to invalidate the device token.
     */
    @JvmStatic
    fun unregisterFCM(
        context: Context, productCode: String, successHandler: (() -> Unit)? = null,
        errorHandler: ((Exception) -> Unit)? = null
    ) {
        // Exceptions thrown while starting either invalidation end up here, and errorHandler is
        // not called for them.
        try {

            // Both apps of the pair are handled whichever code of the pair is given, so the device
            // stops receiving through both sender IDs.
            if (productCode == NotificationFCMConstants.NotificationFCMEnums.EC.code || productCode == NotificationFCMConstants.NotificationFCMEnums.ECCloud.code) {
                // A null app is skipped without any handler being called, which leaves the other
                // app of the pair unaffected.
                ecFirebaseApp?.let {
                    // The same successHandler and errorHandler are passed to both calls, so for
                    // one unregister each handler can run up to twice, once per app.
                    NotificationAccessor.invalidateFCMDeviceToken(
                        context,
                        it,
                        NotificationFCMConstants.NotificationFCMEnums.EC.senderId,
                        "FCM",
                        successHandler, errorHandler
                    )
                }
                // The cloud app is invalidated separately, with its own sender ID.
                ecCloudFirebaseApp?.let {
                    // If the on-premise call above throws, this call does not run.
                    NotificationAccessor.invalidateFCMDeviceToken(
                        context,
                        it,
                        NotificationFCMConstants.NotificationFCMEnums.ECCloud.senderId,
                        "FCM",
                        successHandler, errorHandler
                    )
                }
            } else if (productCode == NotificationFCMConstants.NotificationFCMEnums.ECMSP.code || productCode == NotificationFCMConstants.NotificationFCMEnums.ECMSPCloud.code) {
                // MSP pair: the on-premise app is invalidated first, then the cloud app.
                ecMSPFirebaseApp?.let {
                    // Invalidation for MSP on-premise uses the ECMSP sender ID.
                    NotificationAccessor.invalidateFCMDeviceToken(
                        context,
                        it,
                        NotificationFCMConstants.NotificationFCMEnums.ECMSP.senderId,
                        "FCM",
                        successHandler, errorHandler
                    )
                }
                // The MSP cloud app is skipped if it was never initialized.
                ecMSPCloudFirebaseApp?.let {
                    // Invalidation for MSP cloud uses the ECMSPCloud sender ID.
                    NotificationAccessor.invalidateFCMDeviceToken(
                        context,
                        it,
                        NotificationFCMConstants.NotificationFCMEnums.ECMSPCloud.senderId,
                        "FCM",
                        successHandler, errorHandler
                    )
                }
            } else if (productCode == NotificationFCMConstants.NotificationFCMEnums.PMP.code || productCode == NotificationFCMConstants.NotificationFCMEnums.PMPCloud.code) {
                // PMP pair, handled in the same order as the other pairs.
                pmpFirebaseApp?.let {
                    // Invalidation for PMP on-premise uses the PMP sender ID.
                    NotificationAccessor.invalidateFCMDeviceToken(
                        context,
                        it,
                        NotificationFCMConstants.NotificationFCMEnums.PMP.senderId,
                        "FCM",
                        successHandler, errorHandler
                    )
                }
                // The PMP cloud app is skipped when it is null.
                pmpCloudFirebaseApp?.let {
                    // Invalidation for PMP cloud uses the PMPCloud sender ID.
                    NotificationAccessor.invalidateFCMDeviceToken(
                        context,
                        it,
                        NotificationFCMConstants.NotificationFCMEnums.PMPCloud.senderId,
                        "FCM",
                        successHandler,
                        errorHandler
                    )
                }
            } else if (productCode == NotificationFCMConstants.NotificationFCMEnums.RAP.code || productCode == NotificationFCMConstants.NotificationFCMEnums.RAPCloud.code) {
                // RAP pair. An unknown code reaches none of these branches and calls no handler.
                rapFirebaseApp?.let {
                    // Invalidation for RAP on-premise uses the RAP sender ID.
                    NotificationAccessor.invalidateFCMDeviceToken(
                        context,
                        it,
                        NotificationFCMConstants.NotificationFCMEnums.RAP.senderId,
                        "FCM",
                        successHandler, errorHandler
                    )
                }
                // The RAP cloud app is skipped when it is null.
                rapCloudFirebaseApp?.let {
                    // Invalidation for RAP cloud uses the RAPCloud sender ID.
                    NotificationAccessor.invalidateFCMDeviceToken(
                        context,
                        it,
                        NotificationFCMConstants.NotificationFCMEnums.RAPCloud.senderId,
                        "FCM",
                        successHandler, errorHandler
                    )
                }
            }

        } catch (e: Exception) {
            // Unlike the two methods above, a successful unregister records no tracking event
            // here, and only a failure is recorded.
            Log.d("Ex-FCM invalidate token", "" + e.toString())
            // The failure is tracked under its own event with the exception text attached.
            TrackingService.addEvent(
                ZAEvents.Notification.FCM_Unregister_DeviceToken_Failure,
                hashMapOf("EX - unregisterFCMDeviceToken" to e.toString())
            )
        }

    }

    /*
    Shows the current device token of the app in an alert
    dialog.*/
    @JvmStatic
    fun showNotificationDeviceTokenInAlertDialog(activity: Activity) {
        // The product code is looked up from the activity, so the token shown belongs to the app
        // that matches the current product, and nothing is shown if that app has not been
        // initialized.
        getFCMDeviceTokenAsync(
            activity,
            NotificationsUtility.getProductCodeForNotification(activity),
            object : NotificationDeviceTokenReceiver {

                // The token is displayed exactly as received, with no formatting.
                override fun onTokenFetchSuccess(token: String) {
                    // The receiver may be called away from the main thread, and dialogs and views
                    // have to be created and shown on it.
                    activity.runOnUiThread {
                        // Cancelable with a plain OK button whose listener is null, so either
                        // tapping OK or cancelling just dismisses the dialog.
                        var dialog = AlertDialog.Builder(activity).setMessage(token).setTitle("Notification Device token").setPositiveButton(
                            "OK", null
                        ).setCancelable(true).create()
                        // show() has to come before the button and message lookups below, because
                        // the dialog's views are built when it is shown.
                        dialog.show()
                        // The button lookup is checked for null before it is styled, so a missing
                        // positive button just leaves the default colour.
                        if(dialog.getButton(AlertDialog.BUTTON_POSITIVE)!=null){
                            // The colour is read through ContextCompat from the app's resources.
                            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(
                                ContextCompat.getColor(
                                    activity, R.color.alert_dialog_btn_blue_color
                                )
                            )
                        }
                        // If the window or the message view cannot be found, the dialog is still
                        // shown, just without selectable text.
                        try {
                            // The `!!` throws when the window is null, and the catch below absorbs
                            // that.
                            val msgTxt = dialog.window!!.decorView
                                .findViewById<TextView>(android.R.id.message)
                            // Selectable text lets the user copy the long token out of the dialog.
                            msgTxt.setTextIsSelectable(true)
                        } catch (e: Exception) {
                            //no operation
                        }
                    }
                }

                // A failed fetch shows nothing and gives the user no feedback.
                override fun onTokenFetchFailure(exception: Exception) {

                }

            }

        )
    }
}
