/*
 * Helpers for the push-notification flow. They gate the feature by server build and product, ask
 * for the POST_NOTIFICATIONS permission and re-check it, and map numeric module ids to user
 * permissions. They also format list titles, open screens or links when a notification is tapped,
 * and send analytics events through TrackingService. Every member lives in the companion object
 * and keeps no in-memory state. Persistent state sits in SharedPrefHelper flags: the
 * never-ask-again flag, the one-time permission-check flag, the tap-to-read flag and a running
 * product notification counter. Module ids 1 to 13 are used the same way in getValidModulesList,
 * checkPermissionsForModuleId and trackInvalidNotificationData, so a change to one mapping must be
 * made in all of them.
 */
package com.calvodex.desktopcentral.notifications.utility

import android.Manifest
import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.PowerManager
import android.provider.Settings
import android.text.SpannableStringBuilder
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.util.Log
import android.view.View
import android.webkit.URLUtil

import androidx.activity.result.ActivityResultLauncher
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.androidadvance.topsnackbar.TSnackbar
import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject
import com.calvodex.desktopcentral.Common.Framework.ErrorMessageBuilder
import com.calvodex.desktopcentral.Common.SharedPrefHelper
import com.calvodex.desktopcentral.Common.Utilities
import com.calvodex.desktopcentral.Common.constants.BuildConfigConstants.isDC
import com.calvodex.desktopcentral.Common.constants.BuildConfigConstants.isDCMSP
import com.calvodex.desktopcentral.Common.constants.BuildConfigConstants.isPMP
import com.calvodex.desktopcentral.Common.constants.BuildConfigConstants.isRAP
import com.calvodex.desktopcentral.Common.tracking.TrackingService
import com.calvodex.desktopcentral.Common.tracking.TrackingService.addEvent
import com.calvodex.desktopcentral.R
import com.calvodex.desktopcentral.logIn.UserPermissions
import com.calvodex.desktopcentral.notifications.constants.NotificationConstants.APD_EXPIRY_PUSH_NOTIFICATION
import com.calvodex.desktopcentral.notifications.constants.NotificationConstants.APD_FAILURE_PUSH_NOTIFICATION
import com.calvodex.desktopcentral.notifications.constants.NotificationConstants.APD_STATUS_PUSH_NOTIFICATION
import com.calvodex.desktopcentral.notifications.constants.NotificationConstants.CONFIG_PUSH_NOTIFICATION
import com.calvodex.desktopcentral.notifications.constants.NotificationConstants.INV_SCHEDULE_SCAN_PUSH_NOTIFICATION
import com.calvodex.desktopcentral.notifications.constants.NotificationConstants.MANUAL_PATCH_DEPLOY_PUSH_NOTIFICATION
import com.calvodex.desktopcentral.notifications.constants.NotificationConstants.PATCH_DB_CLEANUP_PUSH_NOTIFICATION
import com.calvodex.desktopcentral.notifications.constants.NotificationConstants.PATCH_DB_SYNC_PUSH_NOTIFICATION
import com.calvodex.desktopcentral.notifications.constants.NotificationConstants.PATCH_SECURITY_FEED_NOTIFICATION
import com.calvodex.desktopcentral.notifications.constants.NotificationConstants.PATCH_TEST_APPROVE_PUSH_NOTIFICATION
import com.calvodex.desktopcentral.notifications.constants.NotificationConstants.SCHEDULE_DB_BK_PUSH_NOTIFICATION
import com.calvodex.desktopcentral.notifications.constants.NotificationConstants.SERVER_MAINTENANCE_PUSH_NOTIFICATION
import com.calvodex.desktopcentral.notifications.constants.NotificationConstants.SW_PUSH_NOTIFICATION
import com.calvodex.desktopcentral.notifications.constants.NotificationFCMConstants.NotificationFCMEnums.EC
import com.calvodex.desktopcentral.notifications.constants.NotificationFCMConstants.NotificationFCMEnums.ECCloud
import com.calvodex.desktopcentral.notifications.constants.NotificationFCMConstants.NotificationFCMEnums.ECMSP
import com.calvodex.desktopcentral.notifications.constants.NotificationFCMConstants.NotificationFCMEnums.ECMSPCloud
import com.calvodex.desktopcentral.notifications.constants.NotificationFCMConstants.NotificationFCMEnums.PMP
import com.calvodex.desktopcentral.notifications.constants.NotificationFCMConstants.NotificationFCMEnums.PMPCloud
import com.calvodex.desktopcentral.notifications.constants.NotificationFCMConstants.NotificationFCMEnums.RAP
import com.calvodex.desktopcentral.notifications.constants.NotificationFCMConstants.NotificationFCMEnums.RAPCloud
import com.calvodex.desktopcentral.notifications.framework.NotificationReceiver
import com.calvodex.notificationlibrary.persistence.ReadNotificationAsync
import com.zoho.apptics.analytics.ZAEvents

import org.json.JSONObject

import java.util.HashMap
import java.util.Locale

class NotificationsUtility {
    companion object{
        /**
         * Exposed as a mutable ArrayList field, so any caller can change its contents. It holds
         * ids 1 to 13 plus 101, and getValidModulesList never returns 101.
         */
        @JvmField
        val predefinedModulesList: ArrayList<Int> = arrayListOf(
            1,
            2,
            3,
            4,
            5,
            6,
            7,
            8,
            9,
            10,
            11,
            12,
            13,
            101
        )

        @JvmStatic
        fun cancelNotifications(context: Context) {
            // The nullable cast lets a missing notification service be skipped silently. Only the
            // single id NotificationReceiver.bundleNotificationId is cancelled, not every
            // notification the app has posted.
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
            notificationManager?.cancel(NotificationReceiver.bundleNotificationId)
        }

        @RequiresApi(Build.VERSION_CODES.TIRAMISU)
        fun checkAndShowNotificationPermissionRationale(activity: Activity, requestPermissionLauncher: ActivityResultLauncher<String>) {
            // Once the never-ask-again flag is stored, the rationale is never shown again. The
            // same key is passed on to the rationale dialog below.
            if (SharedPrefHelper.getInstance(activity).getBoolean(activity.getString(R.string.dc_mobileapp_notification_permission_never_ask_again), false)) {
                return
            }
            // The platform returns true here only after the user has denied the permission at
            // least once. On a first request no dialog appears and the caller's launcher is not
            // used.
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    activity,
                    Manifest.permission.POST_NOTIFICATIONS
                )
            ) {
                Utilities.showPermissionRationaleDialog(
                    activity,
                    requestPermissionLauncher,
                    Manifest.permission.POST_NOTIFICATIONS,
                    R.string.dc_mobileapp_notification_permission_rationale_dialog_msg,
                    R.string.dc_mobileapp_notification_permission_never_ask_again
                )
            }
        }

        /**
         * check if the device is in power saver mode, then request to whitelist our app or it may not gracefully receive notifications
         * */
        fun checkAndWhitelistOurApp(context: Context, isNotified: Boolean, notifiedHandler: ((Boolean) -> Unit)) {
            // When isNotified is true, or the device is not in power saver mode, nothing is shown
            // and notifiedHandler is never invoked.
            if (!isNotified) {
                if (checkDeviceIsInPowerSaverMode(context)) {
                    val builder = AlertDialog.Builder(context)
                    // Because the dialog is cancelable, closing it with back or an outside tap
                    // calls neither button listener, so the handler gets no callback in that case.
                    builder.setCancelable(true)
                    builder.setMessage(context.getString(R.string.dc_mobileapp_notification_power_saver))
                    // The positive slot carries the cancel label and reports false; the negative
                    // slot opens settings and reports true.
                    builder.setPositiveButton(
                        context.getString(R.string.common_cancel)
                    ) { dialog, which -> notifiedHandler.invoke(false) }
                    builder.setNegativeButton(
                        context.getString(R.string.dc_mobileapp_common_open_settings)
                    ) { dialog, which ->
                        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        // A "package" URI with this app's package name makes the details screen
                        // open for this app.
                        val uri = Uri.fromParts("package", context.packageName, null)
                        intent.data = uri
                        // Without a resolvable settings activity, only a log line is written, but
                        // the handler still receives true.
                        if (intent.resolveActivity(context.packageManager) != null) {
                            context.startActivity(intent)
                        } else {
                            Log.i("checkAndWhitelistOurApp", "App Settings not available")
                        }
                        notifiedHandler.invoke(true)
                    }
                    val dialog = builder.create()
                    dialog.show()
                }
            }
        }

        fun checkDeviceIsInPowerSaverMode(context: Context): Boolean {
            // This is a non-null cast, so a context that returns no power service would throw
            // here.
            val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
            return powerManager.isPowerSaveMode
        }

        @JvmStatic
        fun checkForNotificationsFeature(context: Context): Boolean {
            // DC on a cloud connection needs build 101223001 or later, and DC on-premises needs
            // 100501. Every other product needs 111223901. The comparison is done by
            // Utilities.isBuildGreaterThanOrEqualTo.
            return when {
                isDC(context) -> {
                    if (Utilities.isCloudConnection(context)) Utilities.isBuildGreaterThanOrEqualTo(context,101223001)
                    else Utilities.isBuildGreaterThanOrEqualTo(context,100501)
                }
                else -> Utilities.isBuildGreaterThanOrEqualTo(context,111223901)
            }
        }

        fun checkPermissionsForModuleId(moduleId: Int, permissions: UserPermissions): Boolean {
            // Returns true when the user lacks the right needed for the module, so true means the
            // module is denied. For example, moduleId 7 with no PATCH read gives true. Ids 4 to 10
            // and 13 need PATCH read, and 11 needs COMMON write. Because && binds tighter than ||,
            // the range line groups as written. Id 12 and any id outside 1 to 13 always give
            // false.
            return (moduleId == 1 && !permissions.checkPermissions(UserPermissions.Permission.READ, UserPermissions.Module.CONFIGURATIONS))
                    || (moduleId == 2 && !permissions.checkPermissions(UserPermissions.Permission.READ, UserPermissions.Module.SWDEPLOY))
                    || (moduleId == 3 && !permissions.checkPermissions(UserPermissions.Permission.READ, UserPermissions.Module.INVENTORY))
                    || (4 <= moduleId && moduleId < 11) && !permissions.checkPermissions(UserPermissions.Permission.READ, UserPermissions.Module.PATCH)
                    || (moduleId == 11 && !permissions.checkPermissions(UserPermissions.Permission.WRITE, UserPermissions.Module.COMMON))
                    || (moduleId == 13 && !permissions.checkPermissions(UserPermissions.Permission.READ, UserPermissions.Module.PATCH))
        }

        fun getComponentName(title: String): CharSequence {
            // Splits on every hyphen and keeps only the second piece, trimmed. "Patch - KB123 -
            // Win" yields "KB123". A title with no hyphen comes back whole and untrimmed.
            val indexSplit = title.split("-")
            return if (indexSplit.size > 1) indexSplit[1].trim() else title
        }

        @JvmStatic
        fun getProductCodeForNotification(context: Context): String {
            val code: String
            // Product flags are checked in the order DC, DCMSP, PMP, RAP, and the first match
            // wins. Within that product, a cloud connection picks the Cloud enum's code. If no
            // flag matches, the result is an empty string.
            return when {
                isDC(context) -> {
                    code = if (Utilities.isCloudConnection(context)) ECCloud.code
                    else EC.code
                    code
                }
                isDCMSP(context) -> {
                    code = if (Utilities.isCloudConnection(context)) ECMSPCloud.code
                    else ECMSP.code
                    code
                }
                isPMP(context) -> {
                    code = if (Utilities.isCloudConnection(context)) PMPCloud.code
                    else PMP.code
                    code
                }
                isRAP(context) -> {
                    code = if (Utilities.isCloudConnection(context)) RAPCloud.code
                    else RAP.code
                    code
                }
                else -> ""
            }
        }

        fun getProductNotificationID(context: Context): Int {
            // The stored counter starts at 0, so the first call returns 1 and each later call
            // returns one more. The new value is saved before returning, so every caller gets a
            // fresh id.
            val productNotificationId = SharedPrefHelper.getInstance(context).getInt(context.getString(R.string.dc_mobileapp_notification_product_id), 0)
            val newProductNotificationId = productNotificationId + 1
            SharedPrefHelper.putInt(context, R.string.dc_mobileapp_notification_product_id, newProductNotificationId)
            return newProductNotificationId
        }

        @JvmStatic
        fun getValidModulesList(context: Context): List<Int> {
            // Module 12 is always included whatever the user's permissions are.
            val modules = arrayListOf(
                12
            )
            val userPermissions = UserPermissions(context)
            // For ids 1 to 13, an id is added here exactly when checkPermissionsForModuleId
            // returns false for it. The two methods must be edited together.
            if (userPermissions.checkPermissions(UserPermissions.Permission.READ, UserPermissions.Module.CONFIGURATIONS)) {
                modules.add(1)
            }
            if (userPermissions.checkPermissions(UserPermissions.Permission.READ, UserPermissions.Module.SWDEPLOY)) {
                modules.add(2)
            }
            if (userPermissions.checkPermissions(UserPermissions.Permission.READ, UserPermissions.Module.INVENTORY)) {
                modules.add(3)
            }
            if (userPermissions.checkPermissions(UserPermissions.Permission.READ, UserPermissions.Module.PATCH)) {
                // Patch read enables 4, 5, 6, 7, 8, 9, 10 and 13, appended in that order after any
                // earlier ids.
                modules.addAll(4..10)
                modules.add(13)
            }
            if (userPermissions.checkPermissions(UserPermissions.Permission.WRITE, UserPermissions.Module.COMMON)) {
                modules.add(11)
            }
            return modules
        }

        fun goToNotificationSettingsOfApp(context: Context, packageName: String, applicationInfo: ApplicationInfo) {
            val intent = Intent()
            when {
                // From Android O the public action and EXTRA_APP_PACKAGE are used. Older versions
                // take the raw action string with "app_package" and "app_uid" extras instead.
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> {
                    intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                    intent.putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
                }
                else -> {
                    intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                    intent.putExtra("app_package", packageName)
                    intent.putExtra("app_uid", applicationInfo.uid)
                }
            }
            // The tracking event is sent only after startActivity returns, so a thrown exception
            // skips it.
            context.startActivity(intent)
            addEvent(ZAEvents.Notification.Go_To_Notification_Settings_In_App)
        }

        fun isErrorTypeModule(moduleId: Int): Boolean {
            // These five module constants count as error-type notifications; any other id returns
            // false.
            return moduleId == PATCH_DB_CLEANUP_PUSH_NOTIFICATION.moduleId ||
                    moduleId == APD_FAILURE_PUSH_NOTIFICATION.moduleId || moduleId == APD_EXPIRY_PUSH_NOTIFICATION.moduleId ||
                    moduleId == SCHEDULE_DB_BK_PUSH_NOTIFICATION.moduleId || moduleId == SERVER_MAINTENANCE_PUSH_NOTIFICATION.moduleId
        }

        fun markNotificationAsRead(context: Context, userId: String, notificationId: Int, moduleKey: String = "unknown", time: String = "unknown") {
            // The read state is written by ReadNotificationAsync off the caller's path. The
            // analytics event is sent right away and does not wait for that write. Missing module
            // key and time are recorded as "unknown".
            ReadNotificationAsync(context, notificationId, userId).execute()
            addEvent(
                ZAEvents.Notification.Product_Notification_Read_Time,
                hashMapOf(
                    "Module_key" to moduleKey,
                    "Time" to time
                )
            )
        }

        fun onNotificationClicked(context: Context, intent: Intent) {
            // The "Activity" extra is used only as an analytics label, with null reported as
            // "unknown".
            val activityName = intent.getStringExtra("Activity")
            addEvent(ZAEvents.Notification.Clickable_Notification_Tap, hashMapOf("Activity Name" to (activityName ?: "unknown")))
            // The flags and the HAS_BACK_ACTIVITY_KEY extra are added to the caller's own Intent
            // object before it is started.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            intent.putExtra("HAS_BACK_ACTIVITY_KEY", true)
            context.startActivity(intent)
        }

        fun onNotificationLinkClicked(context: Context, link: String) {
            // Empty or malformed links do nothing. A valid link also does nothing unless
            // Utilities.isExplicitAppIntentSupported accepts the view intent.
            if (link.isNotEmpty() && URLUtil.isValidUrl(link)) {
                val webpageIntent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
                if (Utilities.isExplicitAppIntentSupported(context, webpageIntent)) {
                    context.startActivity(webpageIntent)
                }
            }
        }

        fun setRelativeTimeForNotifications(index: Int, notificationTitleText: String, relativeTime: String): SpannableStringBuilder {
            // index must be a valid offset into the built string, usually the title's length, or
            // setSpan throws. For example, title "Scan done" (9 chars) with "2 min ago" becomes
            // "Scan done •" followed by "2 min ago" joined with non-breaking spaces. With index 9,
            // the grey and 85% size styling starts at the space before the bullet.
            var appendedString = notificationTitleText + " "
            // non-breaking spaces keep the relative time on one line
            appendedString += "\u2022 $relativeTime".replace(" ", "\u00a0")
            // The title's own spaces are left as they are; only the bullet and time part had its
            // spaces replaced.
            val boldRelativeTime = SpannableStringBuilder(appendedString)
            boldRelativeTime.setSpan(
                ForegroundColorSpan(Color.rgb(158, 158, 158)),
                index, boldRelativeTime.length,
                SPAN_EXCLUSIVE_EXCLUSIVE
            )
            boldRelativeTime.setSpan(RelativeSizeSpan(0.85f), index, boldRelativeTime.length, SPAN_EXCLUSIVE_EXCLUSIVE)
            return boldRelativeTime
        }

        fun showNotificationPermissionWarnSnackbar(context: Context, builder: ErrorMessageBuilder, snackBarLayout: View, packageName: String, applicationInfo: ApplicationInfo) {
            // The warning is built only while POST_NOTIFICATIONS is not granted. LENGTH_INDEFINITE
            // keeps it up until the user acts or it is dismissed.
            if (ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.POST_NOTIFICATIONS
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                val tSnackbar = builder.buildSnackBar(
                    context.getString(R.string.dc_mobileapp_notification_permission_warnMsg),
                    ContextCompat.getColor(context,
                        R.color.no_internet_connection_warning_yellow
                    ),
                    ContextCompat.getColor(context, R.color.black),
                    TSnackbar.LENGTH_INDEFINITE, snackBarLayout
                )
                // The action sends the user to the app's notification settings, which also records
                // the settings tracking event.
                tSnackbar.setAction(
                    context.getString(R.string.dc_mobileapp_common_open_settings)
                ) { view: View? ->
                    goToNotificationSettingsOfApp(
                        context,
                        packageName,
                        applicationInfo
                    )
                }
                tSnackbar.setActionTextColor(ContextCompat.getColor(context, R.color.primaryColor))
            }
        }

        fun showTapToReadSnackbar(context: Context, builder: ErrorMessageBuilder) {
            val sp = SharedPrefHelper.getInstance(context)
            // The flag defaults to true and is cleared right after the first display, so the hint
            // appears once per stored preferences.
            if (sp.getBoolean(context.getString(R.string.dc_mobileapp_notification_tap_to_read_id), true)) {
                builder.snackBarBuilder(ErrorObject.NOTIFICATION_TAP_TO_READ)
                SharedPrefHelper.putBoolean(context, R.string.dc_mobileapp_notification_tap_to_read_id, false)
            }
        }

        fun trackInvalidNotificationData(title: String?, message: String?, payload: String?): Pair<String, String> {
            // Builds a text that names each null field followed by a comma, and a module id
            // string. Both are returned as a pair for error tracking.
            var notificationErrorEventInfo = "Notification "
            var moduleId = "0"
            payload?.let {
                // With a payload, moduleId comes from its "moduleId" field. A missing field gives
                // 0, and a malformed payload makes JSONObject throw.
                moduleId = JSONObject(payload).optInt("moduleId").toString()
                if (title == null) {
                    notificationErrorEventInfo += "title,"
                }
                if (message == null) {
                    notificationErrorEventInfo += "message,"
                }
            } ?: apply {
                notificationErrorEventInfo += "payload,"
                if (title != null) {
                    if (message == null) {
                        notificationErrorEventInfo += "message,"
                    }
                    // without a payload, the module is guessed from the title
                    moduleId = when {
                        // Exact titles are tested first, so "patch database sync completed" maps
                        // to 6 before the broader "patch.+" pattern can claim it as 4.
                        title.lowercase(Locale.US) == "security news" -> {
                            "13"
                        }
                        title.lowercase(Locale.US) == "scheduled inventory scan is completed" -> {
                            "3"
                        }
                        title.lowercase(Locale.US) == "patch database size limit has exceeded" -> {
                            "5"
                        }
                        title.lowercase(Locale.US) == "patch database sync completed" -> {
                            "6"
                        }
                        title.lowercase(Locale.US) == "database backup failure" -> {
                            "11"
                        }
                        title.lowercase(Locale.US) == "scheduled server maintenance" -> {
                            "12"
                        }
                        // matches requires the whole lowercased title to fit, and ".+" needs at
                        // least one character after the prefix. For example, "configuration" alone
                        // falls through to the else branch and becomes "7".
                        title.lowercase(Locale.US).matches(Regex("configuration.+")) -> {
                            "1"
                        }
                        title.lowercase(Locale.US).matches(Regex("software deploy.+")) -> {
                            "2"
                        }
                        title.lowercase(Locale.US).matches(Regex("patch.+")) -> {
                            "4"
                        }
                        // The failure and expiry patterns must stay ahead of the general
                        // "automated patch deployment.+" pattern, which would otherwise match them
                        // as 9.
                        title.lowercase(Locale.US).matches(Regex("automated patch deployment.+ failure status")) -> {
                            "8"
                        }
                        title.lowercase(Locale.US).matches(Regex("automated patch deployment.+ task expired")) -> {
                            "10"
                        }
                        title.lowercase(Locale.US).matches(Regex("automated patch deployment.+")) -> {
                            "9"
                        }
                        else -> {
                            "7"
                        }
                    }
                } else {
                    // A null payload and a null title together leave moduleId at "0".
                    notificationErrorEventInfo += "title,"
                    if (message == null) {
                        notificationErrorEventInfo += "message,"
                    }
                }
            }
            // Each named field ends with a comma, so this strip turns "Notification
            // payload,message," into "Notification payload,message" before " is null" is appended.
            if (notificationErrorEventInfo.last() == ',') {
                notificationErrorEventInfo = notificationErrorEventInfo.substring(0, notificationErrorEventInfo.length - 1)
            }
            notificationErrorEventInfo += " is null"
            // A module id of 0, whether read from the payload or left as the default, is reported
            // as "Cannot be found".
            if (moduleId == "0") {
                moduleId = "Cannot be found"
            }
            return Pair(notificationErrorEventInfo, moduleId)
        }

        fun trackOldNotificationWithModuleId(moduleId: Int) {
            // Each known module constant maps to its own analytics event, checked in this order.
            // An id matching none of them records nothing.
            if (moduleId == CONFIG_PUSH_NOTIFICATION.moduleId) {
                addEvent(ZAEvents.Notification.CONFIG_PUSH_NOTIFICATION)
            } else if (moduleId == SW_PUSH_NOTIFICATION.moduleId) {
                addEvent(ZAEvents.Notification.SW_PUSH_NOTIFICATION)
            } else if (moduleId == INV_SCHEDULE_SCAN_PUSH_NOTIFICATION.moduleId) {
                addEvent(ZAEvents.Notification.INV_SCHEDULE_SCAN_PUSH_NOTIFICATION)
            } else if (moduleId == MANUAL_PATCH_DEPLOY_PUSH_NOTIFICATION.moduleId) {
                addEvent(ZAEvents.Notification.MANUAL_PATCH_DEPLOY_PUSH_NOTIFICATION)
            } else if (moduleId == PATCH_DB_CLEANUP_PUSH_NOTIFICATION.moduleId) {
                addEvent(ZAEvents.Notification.PATCH_DB_CLEANUP_PUSH_NOTIFICATION)
            } else if (moduleId == PATCH_DB_SYNC_PUSH_NOTIFICATION.moduleId) {
                addEvent(ZAEvents.Notification.PATCH_DB_SYNC_PUSH_NOTIFICATION)
            } else if (moduleId == PATCH_TEST_APPROVE_PUSH_NOTIFICATION.moduleId) {
                addEvent(ZAEvents.Notification.PATCH_TEST_APPROVE_PUSH_NOTIFICATION)
            } else if (moduleId == APD_FAILURE_PUSH_NOTIFICATION.moduleId) {
                addEvent(ZAEvents.Notification.APD_FAILURE_PUSH_NOTIFICATION)
            } else if (moduleId == APD_EXPIRY_PUSH_NOTIFICATION.moduleId) {
                addEvent(ZAEvents.Notification.APD_EXPIRY_PUSH_NOTIFICATION)
            } else if (moduleId == APD_STATUS_PUSH_NOTIFICATION.moduleId) {
                addEvent(ZAEvents.Notification.APD_STATUS_PUSH_NOTIFICATION)
            } else if (moduleId == SCHEDULE_DB_BK_PUSH_NOTIFICATION.moduleId) {
                addEvent(ZAEvents.Notification.SCHEDULE_DB_BK_PUSH_NOTIFICATION)
            } else if (moduleId == SERVER_MAINTENANCE_PUSH_NOTIFICATION.moduleId) {
                addEvent(ZAEvents.Notification.SERVER_MAINTENANCE_PUSH_NOTIFICATION)
            } else if (moduleId == PATCH_SECURITY_FEED_NOTIFICATION.moduleId) {
                addEvent(ZAEvents.Notification.PATCH_SECURITY_FEED_NOTIFICATION)
            }
        }

        fun trackTotalNotificationsReceived(data: Map<String, String>?) {
            // The payload entries are copied as the event's parameters.
            val mapToShowAsEvent: HashMap<String, String> = hashMapOf();
            data?.let {
                mapToShowAsEvent.putAll(it)
            } ?: apply {
                // A null data map is still counted, with one "error" entry in place of the
                // payload.
                mapToShowAsEvent["error"] = "notification object/data received is null"
            }
            TrackingService.addEvent(ZAEvents.Notification.Total_Notifications_received, mapToShowAsEvent)
        }

        /**
         * checks if app has notification permission(for android 13+ only!. for below OS, automatically granted at install time)
         * & requests to enable once if it is not granted
         * */
        @JvmStatic
        @RequiresApi(Build.VERSION_CODES.TIRAMISU)
        fun checkAndRequestNotificationPermissionOnce(context: Context, requestPermissionLauncher: ActivityResultLauncher<String>) {
            // The no-argument Handler posts to the calling thread's Looper, so this must be called
            // on a thread that has one, such as the main thread. The check runs 2000 ms later and
            // keeps context alive until then.
            Handler().postDelayed({
                val sp = SharedPrefHelper.getInstance(context)
                val isNotificationPermissionAlreadyCheckedOnceForActivity =
                    sp.getBoolean(context.getString(R.string.dc_mobileapp_initial_notification_permission_one_time_check), false)

                // The feature gate and the SDK check are made again inside the delayed block, even
                // though the method is annotated for API 33.
                if (checkForNotificationsFeature(context) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (!isNotificationPermissionAlreadyCheckedOnceForActivity &&
                        !sp.getBoolean(context.getString(R.string.dc_mobileapp_notification_permission_never_ask_again), false)
                    ) {
                        if (ContextCompat.checkSelfPermission(
                                context,
                                Manifest.permission.POST_NOTIFICATIONS
                            ) != PackageManager.PERMISSION_GRANTED
                        ) {
                            // The one-time flag is set only when the request is actually launched.
                            // If the permission is already granted, nothing is stored and a later
                            // call will check again.
                            requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                            SharedPrefHelper.putBoolean(
                                context,
                                R.string.dc_mobileapp_initial_notification_permission_one_time_check,
                                true
                            )
                        }
                    }
                }
            }, 2000)
        }

        fun getSeverityIcon(severity: String?): Int {
            // The match is exact and case-sensitive. "critical" uses the error icon, "important"
            // the critical icon and "moderate" the warning icon. Null or any other value uses the
            // low icon.
            return when (severity) {
                "critical" -> R.drawable.notification_type_error_icon
                "important" -> R.drawable.notification_type_critical_icon
                "moderate" -> R.drawable.notification_type_warning_icon
                else -> R.drawable.notification_type_low_icon
            }
        }
    }
}
