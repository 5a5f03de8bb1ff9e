/*
 * Turns an incoming push message into Android notifications for a logged-in user who has the right
 * permission. showNotification checks the message in a fixed order: build and connection, required
 * keys, payload JSON, login, module id, then permission. It records a tracking event at each
 * rejection, and trackInvalidNotificationData builds the error text for the missing-field case.
 * Marketing messages ("mktg") load an image and post a picture or text notification. Product
 * messages ("prod") are stored in the local database and posted only if the module's switch in the
 * notification settings is on. Both paths build the item with getNonSummaryNotification and end in
 * displayNotification, which takes ids from a counter shared by every instance.
 */
package com.calvodex.desktopcentral.notifications.framework

import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat

import com.calvodex.desktopcentral.Common.Utilities
import com.calvodex.desktopcentral.Common.constants.BuildConfigConstants
import com.calvodex.desktopcentral.Common.tracking.TrackingService
import com.calvodex.desktopcentral.LogIn.LoginActionHandler
import com.calvodex.desktopcentral.LogIn.UserPermissions
import com.calvodex.desktopcentral.R
import com.calvodex.desktopcentral.notifications.constants.NotificationConstants
import com.calvodex.desktopcentral.notifications.utility.NotificationHelper
import com.calvodex.desktopcentral.notifications.utility.NotificationSettingsTools
import com.calvodex.desktopcentral.notifications.view.activity.NotificationsActivity
import com.calvodex.desktopcentral.notifications.view.browser.MarketingNotification
import com.calvodex.notificationlibrary.RemoteMessageWrapper
import com.calvodex.notificationlibrary.persistence.Notification
import com.calvodex.notificationlibrary.persistence.PopulateDbAsync
import com.zoho.zanalytics.ZAEvents

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern

import org.json.JSONException
import org.json.JSONObject

/**
 * Holds only the Context; the id counters live in the companion, so separate receiver instances
 * share them.
 */
class DCNotificationReceiver(private val context: Context) {

    /**
     * Process-wide state shared by all receivers; it is not reset between messages.
     */
    companion object {
        /**
         * Per-item ids start above this value, which keeps them away from the default summary id
         * 0.
         */
        private const val counterBeginning = 100
        private const val PAYLOAD_KEY_CONST = "payload"
        private const val TITLE_KEY_CONST = "title"
        private const val MESSAGE_KEY_CONST = "message"
        /**
         * Bumped before each post, so the first notification gets id 101 and later ones never
         * replace earlier ones.
         */
        private var singleNotificationId = counterBeginning
        /**
         * Public and mutable from other code; every summary is posted under this one id, so a new
         * summary replaces the previous one.
         */
        @JvmField var bundleNotificationId: Int = 0
    }

    /**
     * A null message is ignored. Every other early return records a tracking event first, except
     * the build and connection check on the next lines.
     */
    fun showNotification(remoteMessage: RemoteMessageWrapper?) {
        if (remoteMessage != null) {
            // Proceeds only when BuildConfigConstants.isDC is true and Utilities.isCloudConnection
            // is false; otherwise it returns silently.
            if (!BuildConfigConstants.isDC(context)|| Utilities.isCloudConnection(context)) {
                return
            }

            // Track and drop messages missing any of the required fields
            if (remoteMessage.data?.get(PAYLOAD_KEY_CONST) == null || remoteMessage.data?.get(TITLE_KEY_CONST) == null || remoteMessage.data?.get(MESSAGE_KEY_CONST) == null) {
                // Any of the three values may be null here. The helper returns the error text and
                // the module id it derived, as strings.
                val (errorMessage, moduleId) = trackInvalidNotificationData(remoteMessage.data?.get(TITLE_KEY_CONST), remoteMessage.data?.get(MESSAGE_KEY_CONST), remoteMessage.data?.get(PAYLOAD_KEY_CONST))
                TrackingService.addEvent(
                    ZAEvents.Notification.Invalid_Notification_Data,
                    hashMapOf(
                        "Error" to errorMessage,
                        "ModuleId" to moduleId
                    )
                )
                return
            }

            // Every data entry is copied as a string into jsonContent. That whole object is what
            // gets stored in the database and handed to the data classes.
            val jsonContent = JSONObject()

            for (key in remoteMessage.data?.keys.orEmpty()) {
                jsonContent.put(key, remoteMessage.data?.get(key))
            }

            // A payload that is not valid JSON is tracked and dropped before the login check below.
            // A missing "n_type" reads as null, which posts nothing further down.
            val payloadData = try {
                JSONObject(remoteMessage.data?.get("payload"))
            } catch (e: JSONException) {
                TrackingService.addEvent(ZAEvents.Notification.Invalid_Notification_Data, hashMapOf("Error" to "Invalid Payload"))
                return
            }
            val notificationType: Any? = payloadData.opt("n_type")

            // A logged-out device unregisters from push, so later messages should stop arriving
            // instead of being dropped one by one.
            if (!LoginActionHandler.isAppLoggedIn(context)) {
                TrackingService.addEvent(ZAEvents.Notification.Invalid_Notification_Logout)
                NotificationHandler.unRegisterNotification(context)
                return
            }

            // getInt throws JSONException if moduleId is absent or not numeric, and nothing in
            // this method catches it.
            val moduleId: Int = payloadData.getInt("moduleId")
            val permissions = UserPermissions(context.applicationContext)

            // Ids 12 and 101 pass this list but match no branch of the permission check below, so
            // they need no permission.
            if (!(listOf(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 101).contains(moduleId))) {
                val errorMessage = remoteMessage.data?.toString()?: "Notification Data is null"
                TrackingService.addEvent(
                    ZAEvents.Notification.Invalid_Notification_Data,
                    hashMapOf(
                        "Error" to "Invalid Module Id",
                        "Notification" to errorMessage
                    )
                )
                return
            }


            // Module 1 needs READ on CONFIGURATIONS, 2 needs SWDEPLOY, 3 needs INVENTORY, 4 to 10
            // and 13 need PATCH, and 11 needs WRITE on COMMON.
            if ((moduleId == 1 && !permissions.checkPermissions(
                    UserPermissions.Permission.READ,
                    UserPermissions.Module.CONFIGURATIONS
                )) || (moduleId == 2 && !permissions.checkPermissions(
                    UserPermissions.Permission.READ,
                    UserPermissions.Module.SWDEPLOY
                )) || (moduleId == 3 && !permissions.checkPermissions(
                    UserPermissions.Permission.READ,
                    UserPermissions.Module.INVENTORY
                )) || (moduleId in 4..10 && !permissions.checkPermissions(
                    UserPermissions.Permission.READ,
                    UserPermissions.Module.PATCH
                )) || (moduleId == 11 && !permissions.checkPermissions(
                    UserPermissions.Permission.WRITE,
                    UserPermissions.Module.COMMON
                )) || (moduleId == 13 && !permissions.checkPermissions(
                    UserPermissions.Permission.READ,
                    UserPermissions.Module.PATCH
                ))
            ) {
                TrackingService.addEvent(
                    ZAEvents.Notification.Invalid_Notification_Permissions,
                    hashMapOf(
                        "ModuleId" to moduleId.toString()
                    )
                )

                return
            }

            // Marketing notifications are only posted, not stored; any n_type other than "mktg" or
            // "prod" passes every check yet posts nothing.
            if (notificationType == "mktg") {
                getMarketingNotification(
                    MarketingNotificationData(
                        jsonContent,
                        payloadData
                    )
                )

                TrackingService.addEvent(ZAEvents.Notification.Marketing_Notification)
            } else if (notificationType == "prod") {

                // Stored before the settings check below, so the notification list keeps it even
                // when the popup for that module is switched off.
                val notification = Notification(
                    moduleId,
                    jsonContent.toString(),
                    Utilities.getCurrentUserId(context),
                    System.currentTimeMillis()
                )

                val task = PopulateDbAsync(context, notification)
                task.execute()

                TrackingService.addEvent(
                    ZAEvents.Notification.Product_Notification,
                    hashMapOf(
                        "ModuleId" to moduleId.toString()
                    ))

                // The module's on/off flag is read from the settings JSON saved in shared
                // preferences.
                if (NotificationSettingsTools.getSettingsJsonObject(
                        NotificationSettingsTools.getSettingsSharedPreferences(context)
                    )
                        .getBoolean(NotificationConstants.MODULES[(payloadData.optInt("moduleId"))])
                ) {
                    getProductNotification(
                        ProductNotificationData(
                            jsonContent,
                            payloadData
                        )
                    )
                }
            }
        } else {
            return
        }
    }


    /**
     * Called only when at least one of the three values is null. If the payload exists its
     * moduleId is used; otherwise the module is inferred from the title text.
     */
    private fun trackInvalidNotificationData(title: String?, message: String?, payload: String?): Pair<String, String> {
        var errorMessage = "Notification "
        var moduleId: String

        // if payload exists
        if(payload != null) {
            // optInt yields 0 when the key is missing, which later becomes "Cannot be found". A
            // payload that is not valid JSON makes the JSONObject constructor throw here.
            moduleId = JSONObject(payload).optInt("moduleId").toString()

            if(title == null) errorMessage += "title,"
            if(message == null) errorMessage += "message,"

        } else {     // If payload doesnt exist

            errorMessage += "payload,"

            if(title != null) {
                if(message == null) errorMessage += "message,"

                // Exact titles are tried first, after lowercasing with Locale.US. For example,
                // "Security News" with no payload gives "13".
                moduleId = when(title.lowercase(Locale.US)) {
                    "patch database size limit has exceeded" -> "5"
                    "security news" -> "13"
                    "database backup failure" -> "11"
                    "scheduled server maintenance" -> "12"
                    "scheduled inventory scan is completed" -> "3"
                    "patch database sync completed" -> "6"
                    else -> when {
                        title.lowercase(Locale.US).matches("configuration.+".toRegex()) -> "1"
                        title.lowercase(Locale.US).matches("software deploy.+".toRegex()) -> "2"
                        title.lowercase(Locale.US).matches("patch.+".toRegex()) -> "4"
                        title.lowercase(Locale.US).matches("automated patch deployment.+ failure status".toRegex()) -> "8"
                        title.lowercase(Locale.US).matches("automated patch deployment.+ task expired".toRegex()) -> "10"
                        title.lowercase(Locale.US).matches("automated patch deployment.+".toRegex()) -> "9"
                        else -> "7"
                    }
                }

            } else {
                errorMessage += "title,"
                if(message == null) errorMessage += "message,"
                moduleId = "0"
            }
        }

        // Drops the trailing comma. With no payload, title "Security News" and no message,
        // "Notification payload,message," becomes "Notification payload,message is null".
        if(errorMessage.last() == ',') errorMessage = errorMessage.substring(0, errorMessage.length - 1)
        errorMessage += " is null"

        // 0 comes from a payload without moduleId or from a missing title, and is reported as
        // text.
        if(moduleId == "0") moduleId = "Cannot be found"

        return Pair(errorMessage, moduleId)
    }



    @Suppress("DEPRECATION")
    @SuppressLint("CheckResult")
    private fun getMarketingNotification(data: MarketingNotificationData) {
        // The builder's default click intent is replaced by the marketing intent below.
        val builder = getNonSummaryNotification(
            channel = data.channel,
            groupName = data.groupName
        ).setContentTitle(data.title)

        val notificationIntent = Intent(context, MarketingNotification::class.java)
        notificationIntent.putExtra(
            "MARKETING_ONCLICK_URL",
            data.contentURL
        )

        builder.setContentIntent(
            PendingIntent.getActivity(
                context,
                (System.currentTimeMillis()).toInt(),
                notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        )

        // Posting happens inside the load callback, so nothing shows until the image load
        // finishes. A null bitmap falls back to a plain big-text notification.
        LoadMarketingNotification(data.imageURL) { bitmap ->
            bitmap?.let {
                builder.setStyle(
                    NotificationCompat.BigPictureStyle()
                        .bigPicture(bitmap)
                        .setBigContentTitle(data.message)
                )
            } ?: run {
                builder.setContentText(data.message)
                builder.setStyle(
                    NotificationCompat.BigTextStyle()
                        .bigText(data.message)
                )
            }

            builder.setWhen(System.currentTimeMillis())

            displayNotification(
                notification = builder.build(),
                groupName = data.groupName,
                channelName = data.channel
            )
        }.execute()

    }

    private fun getProductNotification(data: ProductNotificationData) {
        val title: String

        title = when (data.moduleId) {
            // Module 7 fills its template with the raw title; most other modules insert the
            // component name taken from the title.
            7 -> String.format(NotificationConstants.EXTERNAL_NOTIFICATION_TITLE_TEMPLATES[data.moduleId], data.title)
            // Module 12 fills the template with the time left until the first HH:mm:ss time in
            // the message, against the device clock. For example, expiry
            // 23:30:00 at 22:00:00 gives 5400 s, which becomes "1 hour 30 mins".
            12 -> {
                var duration = ""
                val currentTimeParts =
                    SimpleDateFormat("HH:mm:ss").format(Date()).split(":").map { it.toInt() }
                Pattern.compile("(\\d+:\\d+:\\d+)").matcher(data.message).run {
                    if (find()) {
                        val expiryTimeParts = group().split(":").map { it.toInt() }
                        var durationInSec =
                            ((expiryTimeParts[0] * 3600) + (expiryTimeParts[1] * 60) + (expiryTimeParts[2])) - ((currentTimeParts[0] * 60 * 60) + (currentTimeParts[1] * 60) + (currentTimeParts[2]))

                        // Wraps past midnight. For example, expiry 01:00:00 at 23:00:00 gives
                        // -79200 s, and adding 86400 makes 7200 s, shown as "2 hours".
                        if (durationInSec < 0) {
                            durationInSec += (24 * 3600)
                        }

                        // Seconds are dropped: 3660 s gives hour 1 and min 1, so "1 hour 1 min",
                        // while 59 s gives 0 and 0.
                        val hour = (durationInSec / 3600) % 24
                        val min = (durationInSec / 60) % 60

                        duration += when (hour) {
                            1 -> "$hour hour "
                            in 2..23 -> "$hour hours "
                            else -> ""
                        }

                        duration += when (min) {
                            1 -> "$min min"
                            in 2..60 -> "$min mins"
                            else -> ""
                        }

                        // A time that is found but rounds to zero minutes reads "a short while",
                        // not the default.
                        if (duration.isEmpty()) {
                            duration += "a short while"
                        }
                    }
                    if (duration.isEmpty()) {
                        duration +=
                            "2 hours" // default when no time could be read from the message
                    }
                    String.format(NotificationConstants.EXTERNAL_NOTIFICATION_TITLE_TEMPLATES[data.moduleId], duration)
                }
            }
            11 -> {
                // When the data flags an exception, this fixed title replaces the template.
                if (data.isException) "Backup couldn't be stored at the specified location"
                else String.format(
                    NotificationConstants.EXTERNAL_NOTIFICATION_TITLE_TEMPLATES[data.moduleId],
                    NotificationHelper.getComponentName(data.title)
                )
            }
            // Module 13 uses its template unchanged, with no placeholder filled.
            13 -> NotificationConstants.EXTERNAL_NOTIFICATION_TITLE_TEMPLATES[data.moduleId]
            else -> String.format(
                NotificationConstants.EXTERNAL_NOTIFICATION_TITLE_TEMPLATES[data.moduleId],
                NotificationHelper.getComponentName(data.title)
            )
        }

        val builder = getNonSummaryNotification(
            channel = data.channel,
            groupName = data.groupName,
            isPriorityMax = true
        ).setContentTitle(title)

        // Only modules 3 and 6 insert the message text into their template; 13 prefers its own
        // description when there is one.
        val message = when (data.moduleId) {
            3,
            6 -> {
                String.format(
                    NotificationConstants.EXTERNAL_NOTIFICATION_MESSAGE_TEMPLATES[data.moduleId],
                    data.message
                )
            }

            13 -> if (data.description.isNotEmpty()) data.description else NotificationConstants.EXTERNAL_NOTIFICATION_MESSAGE_TEMPLATES[data.moduleId]

            else -> NotificationConstants.EXTERNAL_NOTIFICATION_MESSAGE_TEMPLATES[data.moduleId]
        }

        // When the message is empty, no content text or big-text style is set, so the notification
        // shows only its title.
        if (message.isNotEmpty()) {
            builder.setContentText(message)
                .setStyle(
                    NotificationCompat.BigTextStyle()
                        .bigText(message)
                )
        }

        // The error-type check runs first, so module 13 gets its severity icon only if
        // isErrorTypeModule does not flag it.
        val largeIcon = if (NotificationHelper.isErrorTypeModule(data.moduleId))
            BitmapFactory.decodeResource(
                context.resources,
                R.drawable.notification_failure
            )
        else if (data.moduleId == 13)
            BitmapFactory.decodeResource(context.resources, NotificationHelper.getSeverityIcon(data.severity))
        else
            BitmapFactory.decodeResource(
                context.resources,
                R.drawable.notification_success
            )

        builder.setLargeIcon(largeIcon)

        displayNotification(
            notification = builder.build(),
            groupName = data.groupName,
            channelName = data.channel
        )

    }

    /**
     * Both posting paths start from this builder. By default a tap opens NotificationsActivity
     * with its parent back stack.
     */
    private fun getNonSummaryNotification(
        channel: ChannelName,
        groupName: String?,
        isPriorityMax: Boolean = false
    ): NotificationCompat.Builder {

        val onClickNotificationIntent = Intent(context, NotificationsActivity::class.java)

        val stackBuilder = TaskStackBuilder.create(context)
        stackBuilder.addNextIntentWithParentStack(onClickNotificationIntent)
        // Request code 0 is shared by every post. This works because the intent carries no extras,
        // so each notification opens the same screen.
        val pendingIntent = stackBuilder.getPendingIntent(
            0,
            PendingIntent.FLAG_UPDATE_CURRENT
        )

        // Auto-cancel removes the notification once it is tapped.
        return NotificationCompat.Builder(context, channel.id).apply {
            setAutoCancel(true)
            setSmallIcon(getNotificationIcon())
            color = ContextCompat.getColor(context, R.color.primary)
            priority =
                if (isPriorityMax) NotificationCompat.PRIORITY_MAX else NotificationCompat.PRIORITY_DEFAULT
            setGroupSummary(false)
            setGroup(groupName)
            priority = NotificationCompat.PRIORITY_MAX
            setWhen(System.currentTimeMillis())
            setContentIntent(pendingIntent)
        }
    }

    private fun displayNotification(
        notification: android.app.Notification,
        groupName: String?,
        channelName: ChannelName
    ) {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Channels exist only from Android O. Creating a channel with an id that already exists
        // does not add a second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(
                NotificationChannel(
                    channelName.id,
                    channelName.name,
                    NotificationManager.IMPORTANCE_DEFAULT
                ).apply {
                    enableLights(true)
                })
        }

        // The summary gets the same tap target as the items in its group.
        val onClickNotificationIntent = Intent(context, NotificationsActivity::class.java)
        val stackBuilder = TaskStackBuilder.create(context)
        stackBuilder.addNextIntentWithParentStack(onClickNotificationIntent)
        val pendingIntent = stackBuilder.getPendingIntent(
            0,
            PendingIntent.FLAG_UPDATE_CURRENT
        )

        //Summary notification settings
        val summaryBuilder = NotificationCompat.Builder(context, channelName.id).apply {
            setContentTitle("CalvoDex Desktop Central")
            setContentText("You have 1 new notification and 1 alert")
            color = ContextCompat.getColor(context, R.color.primary)
            setStyle(
                NotificationCompat.BigTextStyle()
                    .bigText("You have 1 new notification and 1 alert")
            )
            setSmallIcon(getNotificationIcon())
            setAutoCancel(true)
            setGroup(groupName)
            setGroupSummary(true)
            setContentIntent(pendingIntent)
        }

        //Notifying the user
        singleNotificationId += 1
        NotificationManagerCompat.from(context).apply {
            notify(singleNotificationId, notification)
            // The summary is posted only from Android N, where grouped notifications are bundled
            // under their summary.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                notify(bundleNotificationId, summaryBuilder.build())
            }
        }
    }

    /**
     * The same small icon is used for both the single notifications and the group summary.
     */
    private fun getNotificationIcon(): Int {
        return R.drawable.icon_silhouette
    }
}
