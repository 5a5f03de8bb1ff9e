/*
 * Turns incoming push messages into Android system notifications: each message's data map is
 * copied into a JSON object, parsed into NotificationData, then gated by feature, login and
 * permission checks. Messages for predefined modules go to either the marketing path or the
 * product path, depending on nType, and anything else with a title goes to the generic path. The
 * marketing, product and generic paths each start from getNonSummaryNotification, add their own
 * title, text, style and icon, and end in displayNotification. displayNotification posts the child
 * under a fresh id and refreshes one shared group summary. The product and generic paths also
 * store the raw JSON through PopulateDbAsync before showing anything.
 */
package com.calvodex.desktopcentral.notifications.framework

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat

import com.calvodex.desktopcentral.Common.StringHelper
import com.calvodex.desktopcentral.Common.Utilities
import com.calvodex.desktopcentral.Common.tracking.TrackingService
import com.calvodex.desktopcentral.R
import com.calvodex.desktopcentral.logIn.LoginActionHandler
import com.calvodex.desktopcentral.logIn.UserPermissions
import com.calvodex.desktopcentral.notifications.constants.NotificationConstants
import com.calvodex.desktopcentral.notifications.constants.NotificationType
import com.calvodex.desktopcentral.notifications.utility.NotificationSettingsUtility
import com.calvodex.desktopcentral.notifications.utility.NotificationsUtility
import com.calvodex.desktopcentral.notifications.view.activity.NotificationsActivity
import com.calvodex.desktopcentral.notifications.view.browser.MarketingNotification
import com.calvodex.notificationlibrary.RemoteMessageWrapper
import com.calvodex.notificationlibrary.persistence.PopulateDbAsync
import com.zoho.apptics.analytics.ZAEvents

import org.json.JSONException
import org.json.JSONObject

import java.text.SimpleDateFormat
import java.util.Date
import java.util.regex.Pattern

/**
 * Holds only a Context; the notification ids it posts under live in the companion object, so they
 * are shared by every instance in the process.
 */
class NotificationReceiver(private val context: Context) {
    companion object {
        /**
         * Id used for the group summary; because every display reuses it, each new summary
         * replaces the previous one instead of stacking.
         */
        @JvmField
       var bundleNotificationId = 0
       /**
        * Incremented before every child post, so the first child gets id 101 and later children
        * never replace earlier ones while the process lives.
        */
       private var singleNotificationId = 100
    }

    /**
     * Generic path: ignores module constants and builds the notification straight from the
     * payload's title, message and icon type, under the PRODUCT channel and group with maximum
     * priority.
     */
    private fun constructGenericNotification(title: String, message: String, notificationType: NotificationType) {
        // This id only travels as the Notification_ID intent extra; the id Android posts under
        // comes from singleNotificationId inside displayNotification.
        val notificationID = NotificationsUtility.getProductNotificationID(context)
        val builder = getNonSummaryNotification(
                ChannelName.PRODUCT,
                GroupName.PRODUCT.id,
                "GENERIC_NEW_NOTIFICATION",
                true,
                notificationID)
        builder.setContentTitle(title)
        // Empty messages leave the text and big-text style unset, so only the title shows;
        // otherwise the message is parsed as HTML for both the collapsed and the expanded text.
        if (message.isNotEmpty()) {
            builder.setContentText(StringHelper.fromHtml(message)).
            setStyle(NotificationCompat.BigTextStyle().bigText(StringHelper.fromHtml(message)))
        }
        // The large icon comes from the NotificationType picked from the payload's
        // notificationType field by the caller.
        builder.setLargeIcon(BitmapFactory.decodeResource(context.resources, notificationType.icon))
        val notification = builder.build()
        displayNotification(notification, GroupName.PRODUCT.id, ChannelName.PRODUCT, "GENERIC_NEW_NOTIFICATION", notificationID)
    }

    /**
     * Posts an already-built child and then the group summary; notificationId defaults to -10 when
     * the caller has none and is used only as an intent extra.
     */
    private fun displayNotification(notification: Notification, groupName: String, channelName: ChannelName, moduleKey: String, notificationId: Int = -10) {
        val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Channels exist from Android O on; the channel is created on every display with default
        // importance, and the child and summary are both built against the same channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create the NotificationChannel
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val mChannel = NotificationChannel(channelName.id, channelName.name, importance)
            mChannel.enableLights(true)
            notificationManager.createNotificationChannel(mChannel)
        }

        // opens the notifications activity when the summary is clicked
        val intent = Intent(context, NotificationsActivity::class.java)
        // The summary opens NotificationsActivity with the same three extras as the children, so
        // tapping it behaves like tapping a product notification of that module.
        intent.apply {
            intent.putExtra("Through_Notification_Drawer", true)
            intent.putExtra("Module_key", moduleKey)
            intent.putExtra("Notification_ID", notificationId)
        }

        // The request code is the current time cut down to an Int, so pending intents made in
        // different milliseconds stay separate and FLAG_UPDATE_CURRENT does not overwrite the
        // extras of earlier ones; FLAG_IMMUTABLE is only passed from API 23 on.
        val pendingIntent: PendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PendingIntent.getActivity(context, System.currentTimeMillis().toInt(), intent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        } else {
            PendingIntent.getActivity(context, System.currentTimeMillis().toInt(), intent,
                    PendingIntent.FLAG_UPDATE_CURRENT)
        }

        // Summary text is fixed and does not reflect how many children are actually in the group.
        val summaryNotification = NotificationCompat.Builder(context, channelName.id)
                .setContentTitle("CalvoDex Endpoint Central")
                .setContentText("You have 1 new notification and 1 alert")
                .setColor(ContextCompat.getColor(context, R.color.primary))
                .setStyle(NotificationCompat.BigTextStyle().bigText("You have 1 new notification and 1 alert"))
                .setSmallIcon(getNotificationIcon())
                .setAutoCancel(true)
                .setGroup(groupName)
                .setGroupSummary(true)
                .setContentIntent(pendingIntent)

        // Must run before notify so each child gets an id not used by any earlier post.
        singleNotificationId++
        val notificationManagerNotificationCompat = NotificationManagerCompat.from(context)
        notificationManagerNotificationCompat.notify(singleNotificationId, notification)

        // The summary is posted only from Android N on; below that only the child is shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            notificationManagerNotificationCompat.notify(bundleNotificationId, summaryNotification.build())
        }
    }

    /**
     * Marketing path: builds a default-priority child, replaces its content intent with one
     * opening MarketingNotification, and defers display until the image load reports back.
     */
    private fun getMarketingNotification(data: MarketingNotificationData) {
        //creates non summary marketing notification
        val builder = getNonSummaryNotification(data.channel, data.groupName.id, "MARKETING_NOTIFICATION", false)
                //sets content title
                .setContentTitle(data.notificationData!!.title)
        //opens the marketing page when the notification is clicked
        val intent = Intent(context, MarketingNotification::class.java)
        // The MarketingNotification screen receives the page to open through this extra.
        intent.putExtra("MARKETING_ONCLICK_URL", data.contentURL)
        val pendingIntent: PendingIntent
        pendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PendingIntent.getActivity(context, System.currentTimeMillis().toInt(), intent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        } else {
            PendingIntent.getActivity(context, System.currentTimeMillis().toInt(), intent,
                    PendingIntent.FLAG_UPDATE_CURRENT)
        }
        builder.setContentIntent(pendingIntent)
        //load marketing notification and let it handle the rest
        val marketingNotification = LoadMarketingNotification(data.imageURL) {
            if (it != null) {
                //set description as big form content of the image
                builder.setStyle(NotificationCompat.BigPictureStyle().bigPicture(it).setBigContentTitle(data.notificationData!!.message))
            } else {
                //if no image is specified, big text style notification
                builder
                        .setContentText(data.notificationData!!.message)
                        .setStyle(NotificationCompat.BigTextStyle().bigText(data.notificationData!!.message))
            }
            // Resets the timestamp to when the image finished loading rather than when the builder
            // was created.
            builder.setWhen(System.currentTimeMillis())
            val notification = builder.build()
            //displays the notification
            displayNotification(notification, data.groupName.id, data.channel, "MARKETING_NOTIFICATION")
        }
        // Runs asynchronously, so getMarketingNotification returns before anything is displayed.
        marketingNotification.execute()
    }

    /**
     * Shared base for every child: auto-cancel, app icon and colour, group membership, current
     * time and a content intent to NotificationsActivity carrying moduleKey and notificationId;
     * callers add the title, text and style.
     */
    private fun getNonSummaryNotification(channel: ChannelName, groupName: String, moduleKey: String, isPriorityMax: Boolean, notificationId: Int = -10): NotificationCompat.Builder {

        // opens the notifications activity when the notification is clicked
        val intent = Intent(context, NotificationsActivity::class.java)
        intent.apply {
            intent.putExtra("Through_Notification_Drawer", true)
            intent.putExtra("Module_key", moduleKey)
            intent.putExtra("Notification_ID", notificationId)
        }
        val pendingIntent: PendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PendingIntent.getActivity(context, System.currentTimeMillis().toInt(), intent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        } else {
            PendingIntent.getActivity(context, System.currentTimeMillis().toInt(), intent,
                    PendingIntent.FLAG_UPDATE_CURRENT)
        }

        val notificationCompat = NotificationCompat.Builder(context, channel.id)
                .setAutoCancel(true)
                .setSmallIcon(getNotificationIcon())
                .setColor(ContextCompat.getColor(context, R.color.primary))
                .setPriority(if (isPriorityMax) NotificationCompat.PRIORITY_MAX else NotificationCompat.PRIORITY_DEFAULT)
                .setGroupSummary(false)
                .setGroup(groupName)
                .setWhen(System.currentTimeMillis())
                .setContentIntent(pendingIntent)
        return notificationCompat
    }

    /**
     * Product path: picks title, message and large icon by moduleId using the module's
     * NotificationConstants templates, then posts with the module key so a tap opens
     * NotificationsActivity for that module.
     */
    private fun getProductNotification(data: ProductNotificationData) {
        var pendingJobsCount: String
        val notificationConstants = NotificationConstants.getNotificationConstant(data.notificationData!!.moduleId)
        //create title
        val title: String?
        if (data.notificationData!!.moduleId == 7) {
            // Module 7 formats the payload title into the title template directly, without the
            // getComponentName step used by the other modules.
            title = String.format(notificationConstants.externalNotificationTitleTemplate, data.notificationData!!.title)
        } else if (data.notificationData!!.moduleId == 12) {
            pendingJobsCount = ""
            var hours: String
            var minutes: String
            var seconds: String
            val timeFormat = "HH:mm:ss"
            // HH gives a 24-hour clock, so the current time splits into hours 0–23, minutes and
            // seconds.
            val sdf = SimpleDateFormat(timeFormat)
            val date = Date()
            val currentTime = sdf.format(date).split(":")
            hours = currentTime[0]
            minutes = currentTime[1]
            seconds = currentTime[2]
            val patternForPending =
                    Pattern.compile("(\\d+:\\d+:\\d+)")
            // Takes the first three colon-separated numbers in the message as the end time, as
            // in "18:30:00".
            val matcherForPending = patternForPending.matcher(data.notificationData!!.message)
            // Without a match pendingJobsCount stays empty and falls through to the "2 hours"
            // default below.
            if (matcherForPending.find()) {
                val requiredRegex = matcherForPending.group()
                val endTime = requiredRegex.split(":")
                /**
                 * Finds the time left until the end time in seconds
                 */
                var pendingJobsCountinSeconds = endTime[0].toInt() * 3600 + endTime[1].toInt() * 60 + endTime[2].toInt() - (hours.toInt() * 3600 + minutes.toInt() * 60 + seconds.toInt())
                if (pendingJobsCountinSeconds < 0) {
                    pendingJobsCountinSeconds += 86400 //end time falls on the next day
                }

                /**
                 * Get the remaining time in hours
                 */
                val hoursofPending = (pendingJobsCountinSeconds / 3600) % 24 //Converting seconds to Hours
                if (hoursofPending == 1) {
                    // The trailing space separates the hour part from a minute part that may be
                    // appended next.
                    pendingJobsCount = hoursofPending.toString() + " hour "
                } else if (hoursofPending > 1) {
                    pendingJobsCount = hoursofPending.toString() + " hours "
                }

                /**
                 * Get the remaining time in minutes
                 */
                val minutesofPeding = (pendingJobsCountinSeconds / 60) % 60 //Converting seconds to minutes
                if (minutesofPeding == 1) {
                    pendingJobsCount += "$minutesofPeding min"
                } else if (minutesofPeding > 1) {
                    pendingJobsCount += "$minutesofPeding mins"
                }
                // Under 60 seconds left, including an end time equal to now, produces neither
                // part, so the text becomes "a short while".
                if (pendingJobsCount.isEmpty()) {
                    pendingJobsCount += "a short while"
                }
            }
            if (pendingJobsCount.isEmpty()) {
                pendingJobsCount += "2 hours"
            }
            // The computed phrase, for example "44 mins", is substituted into the module's title
            // template.
            title = String.format(notificationConstants.externalNotificationTitleTemplate, pendingJobsCount)
        } else if ((data.notificationData!!.moduleId == NotificationConstants.SCHEDULE_DB_BK_PUSH_NOTIFICATION.moduleId)) {
            // When the payload marks an exception, the fixed alternate title is used instead of
            // the component name.
            if (data.isException) {
                title = NotificationConstants.SCHEDULE_DB_BK_PUSH_NOTIFICATION.alternateTitle
            } else {
                title = String.format(notificationConstants.externalNotificationTitleTemplate, NotificationsUtility.getComponentName(data.notificationData!!.title))
            }
        } else if ((data.notificationData!!.moduleId == NotificationConstants.PATCH_SECURITY_FEED_NOTIFICATION.moduleId)) {
            // The patch security feed template is used as-is, with nothing formatted into it.
            title = notificationConstants.externalNotificationTitleTemplate
        } else {
            title = String.format(notificationConstants.externalNotificationTitleTemplate, NotificationsUtility.getComponentName(data.notificationData!!.title))
        }

        //create message
        val message: CharSequence
        // Only modules 3 and 6 put the payload message into the message template; the patch feed
        // uses its description when one is present, and every other case shows the template text
        // unchanged.
        message = if (data.notificationData!!.moduleId == 3 || data.notificationData!!.moduleId == 6) {
            String.format(notificationConstants.externalNotificationMessageTemplate, data.notificationData!!.message)
        } else if ((data.notificationData!!.moduleId == NotificationConstants.PATCH_SECURITY_FEED_NOTIFICATION.moduleId) && data.description.isNotEmpty()) {
            data.description
        } else {
            notificationConstants.externalNotificationMessageTemplate
        }

        //creates non summary product notification
        val builder = getNonSummaryNotification(data.channel, data.groupName.id, notificationConstants.moduleKey, true, data.notificationId)
                //sets content title
                .setContentTitle(title)
        //only sets content text and style if message is not empty
        if (message.isNotEmpty()) {
            builder.setContentText(message)
                    //sets big text style for notifications
                    .setStyle(NotificationCompat.BigTextStyle().bigText(message))
        }

        // Error-type modules get the error icon, the patch feed gets an icon chosen by severity,
        // and all other modules get the info icon.
        builder.setLargeIcon(if (NotificationsUtility.isErrorTypeModule(data.notificationData!!.moduleId)) BitmapFactory.decodeResource(context.resources, R.drawable.notification_type_error_icon) else if (data.notificationData!!.moduleId == NotificationConstants.PATCH_SECURITY_FEED_NOTIFICATION.moduleId) BitmapFactory.decodeResource(context.resources, NotificationsUtility.getSeverityIcon(data.severity)) else BitmapFactory.decodeResource(context.resources, R.drawable.notification_type_info_icon))

        val notification = builder.build()

        //displays product notification
        displayNotification(notification, data.groupName.id, data.channel, notificationConstants.moduleKey, data.notificationId)

    }

    //entry point for displaying a received notification
    fun showNotification(remoteMessage: RemoteMessageWrapper?) {
        // Counted before any check, so the total includes messages that are later dropped.
        NotificationsUtility.trackTotalNotificationsReceived(remoteMessage?.data)

        // tracking to understand notification funnel behaviour. whether user receives or not.
        // printed even if notification feature is disabled for user.
        if (!NotificationsUtility.checkForNotificationsFeature(context)) return

        // A logged-out device unregisters from push and drops the message, so no further
        // notifications arrive for a session that has ended.
        if (!LoginActionHandler.isAppLoggedIn(context)) {
            TrackingService.addEvent(ZAEvents.Notification.Invalid_Notification_Logout)
            NotificationAPIHandler.unRegisterNotification(context)
            return
        }

        // Null is checked only after the login check, so a null message on a logged-out device is
        // reported as a logout, not as invalid data.
        if (remoteMessage == null) {
            TrackingService.addEvent(ZAEvents.Notification.Invalid_Notification_Data, hashMapOf("error" to "remote message is null"))
            return
        }

        val notificationJSONObject = JSONObject()
        //copies the datamap to json object
        for (key in remoteMessage.data?.keys.orEmpty()) {
            notificationJSONObject.put(key, remoteMessage.data?.get(key))
        }

        // A JSONException raised while parsing drops the message and is tracked; other exceptions
        // are not caught here.
        val notificationData = try {
            NotificationData(notificationJSONObject)
        } catch (e: JSONException) {
            TrackingService.addEvent(ZAEvents.Notification.Invalid_Notification_Data, hashMapOf("error" to "payload is not valid JSON"))
            return
        }

        // Modules outside the predefined list skip the permission check and are shown only when
        // they carry a title.
        if (NotificationsUtility.predefinedModulesList.contains(notificationData.moduleId)) {
            //swithes between product/marketing notifications based on the notification type
            //checks user role permissions for displaying module based notifications
            val userPermissions = UserPermissions(context)
            val permission = NotificationsUtility.checkPermissionsForModuleId(notificationData.moduleId, userPermissions)
            // When checkPermissionsForModuleId returns true, the permissions event is tracked and
            // nothing is shown or stored.
            if (permission) {
                TrackingService.addEvent(ZAEvents.Notification.Invalid_Notification_Permissions, hashMapOf("ModuleId" to notificationData.moduleId.toString()))
                return
            }
            // Any nType other than "mktg" or "prod" is ignored without tracking.
            when (notificationData.nType) {
                "mktg" -> {
                    // A missing payload shows nothing, but the marketing event below is still
                    // tracked.
                    notificationData.payload?.let { payload ->
                        val marketingNotificationData = MarketingNotificationData(notificationData, payload)
                        getMarketingNotification(marketingNotificationData)
                    }
                    TrackingService.addEvent(ZAEvents.Notification.Marketing_Notification)
                }
                "prod" -> {
                    TrackingService.addEvent(ZAEvents.Notification.Valid_Product_Notification, hashMapOf("ModuleId" to notificationData.moduleId.toString()))
                    // tracks the module id for the old notification framework
                    NotificationsUtility.trackOldNotificationWithModuleId(notificationData.moduleId)
                    //persist the notification in the DB
                    PopulateDbAsync(context, com.calvodex.notificationlibrary.persistence.Notification(notificationData.moduleId, notificationJSONObject.toString(), Utilities.getCurrentUserId(context), System.currentTimeMillis())).execute()
                    // Fetched before the settings check, so an id is taken even if nothing ends up
                    // displayed.
                    val notificationId = NotificationsUtility.getProductNotificationID(context)
                    val productNotificationConstant = NotificationConstants.getNotificationConstant(notificationData.moduleId)

                    // shows the notification only if it is enabled in the notification settings
                    if (NotificationSettingsUtility.getSettingsJsonObject(NotificationSettingsUtility.getSettingsSharedPreferences(context)).getBoolean(productNotificationConstant.moduleKey)) {
                        // The settings JSON is read with getBoolean, which throws if the module
                        // key is missing; a missing payload skips display silently.
                        notificationData.payload?.let { payload ->
                            val productNotificationData = ProductNotificationData(notificationId, notificationData, payload)
                            getProductNotification(productNotificationData)
                        }
                    }
                }
            }
        } else {
            //generic notification branch rendering any notification adhering to title, message, icon schemes
            if (notificationData.title.isNotEmpty()) {
                // Generic messages are tracked both as valid product notifications and as generic
                // ones, then stored and displayed; an empty title drops the message without
                // tracking.
                TrackingService.addEvent(ZAEvents.Notification.Valid_Product_Notification, hashMapOf("ModuleId" to notificationData.moduleId.toString()))
                TrackingService.addEvent(ZAEvents.Notification.NEW_GENERIC_NOTIFICATION)
                //persist the notification in the DB
                PopulateDbAsync(context, com.calvodex.notificationlibrary.persistence.Notification(notificationData.moduleId, notificationJSONObject.toString(), Utilities.getCurrentUserId(context), System.currentTimeMillis())).execute()

                // The payload's notificationType string picks the NotificationType whose icon
                // becomes the large icon.
                constructGenericNotification(notificationData.title, notificationData.message, NotificationType.setNotificationType(notificationData.notificationType))
            }
        }
    }

    /**
     * Small icon shared by the children and the summary.
     */
    private fun getNotificationIcon(): Int = R.drawable.icon_silhouette
}
