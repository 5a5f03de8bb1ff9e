/*
 * Binds stored push notifications into RecyclerView cells. Each cell's title, icon, body views and
 * click behaviour are built from the JSON carried in Notification.data. The adapter keeps the
 * current list and hands each item to NotificationsRecyclerViewHolder.bind. bind splits on whether
 * the module id is in NotificationsUtility.predefinedModulesList: predefined modules use fixed
 * title templates and module-specific body parsing, and all other ids use a generic path that
 * renders HTML, summary chips or tables, and footers. Both paths report read-taps, navigation
 * intents, links and paging requests back through NotificationRecyclerListener, so the hosting
 * screen owns navigation and data loading.
 */
package com.calvodex.desktopcentral.notifications.view.activity

import android.content.Intent
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayout
import com.calvodex.desktopcentral.Common.StringHelper
import com.calvodex.desktopcentral.Common.Utilities
import com.calvodex.desktopcentral.Common.tracking.TrackingService
import com.calvodex.desktopcentral.Inventory.Hardware.HardwareActivity
import com.calvodex.desktopcentral.Inventory.ManagedLicenses.ManagedLicensesActivity
import com.calvodex.desktopcentral.Inventory.ProhibitedSoftware.ProhibitiedSoftwareActivity
import com.calvodex.desktopcentral.Inventory.Software.SoftwareActivity
import com.calvodex.desktopcentral.Patch.view_configurations.ViewConfigurationsActivity
import com.calvodex.desktopcentral.R
import com.calvodex.desktopcentral.configurations.ConfigurationsUtility
import com.calvodex.desktopcentral.configurations.viewconfigurations.activity.ConfigActivity
import com.calvodex.desktopcentral.notifications.constants.NotificationConstants
import com.calvodex.desktopcentral.notifications.constants.NotificationType
import com.calvodex.desktopcentral.notifications.framework.NotificationData
import com.calvodex.desktopcentral.notifications.utility.NotificationsUtility
import com.calvodex.notificationlibrary.persistence.Notification
import com.zoho.apptics.analytics.ZAEvents
import org.json.JSONObject
import java.util.regex.Pattern
import kotlin.math.roundToInt

/**
 * Adapter for the notification list. It keeps only the list and the listener, and all per-row work
 * happens in the view holder's bind.
 */
class NotificationsRecyclerAdapter(val listener: NotificationRecyclerListener) : RecyclerView.Adapter<NotificationsRecyclerAdapter.NotificationsRecyclerViewHolder>() {
    /**
     * Current rows, replaced as a whole by setData. It starts empty, so getItemCount is 0 until
     * the first setData call.
     */
    private var data: List<Notification> = ArrayList()

    /**
     * Stores the caller's list by reference and redraws every row. There is no diffing, so each
     * call rebinds all visible cells.
     */
    fun setData(data: List<Notification>) {
        this.data = data
        notifyDataSetChanged()
    }

    /**
     * Holds one inflated notifications_recycler_cell. Because holders are recycled, bind resets
     * the title, icon, indicator, body container and background on every call.
     */
    class NotificationsRecyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Turns a predefined module's message text into (label, value) pairs that bind shows as
         * chips. Module ids with no case here return an empty list, so such rows get no body views
         * from the chip loop.
         */
        private fun parseMessage(moduleId: Int, message: String): List<Pair<String, String>> {
            val data = mutableListOf<Pair<String, String>>()
            when (moduleId) {
                NotificationConstants.CONFIG_PUSH_NOTIFICATION.moduleId, NotificationConstants.SW_PUSH_NOTIFICATION.moduleId, NotificationConstants.MANUAL_PATCH_DEPLOY_PUSH_NOTIFICATION.moduleId -> {

                    // Each comma-separated section is matched on its own, and only the first match
                    // per section is kept.
                    val commaSeparatedSections = message.split(",")


                    // The pattern needs exactly one space around the count inside the parentheses.
                    // For example, "Success ( 5 ), Failed ( 2 )" splits into "Success ( 5 )" and "
                    // Failed ( 2 )", and those become ("Success","5") and ("Failed","2"), with
                    // trim removing the leading space.
                    val resultPattern = "([a-zA-Z\\s]+) \\( (\\d+) \\)"
                    val regex = Pattern.compile(resultPattern)

                    for (section in commaSeparatedSections) {
                        val matcher = regex.matcher(section)
                        if (matcher.find()) {
                            val operationName = matcher.group(1).trim()
                            val number = matcher.group(2).trim()
                            data.add(Pair(operationName, number))
                        }
                    }
                }

                NotificationConstants.PATCH_TEST_APPROVE_PUSH_NOTIFICATION.moduleId, NotificationConstants.APD_FAILURE_PUSH_NOTIFICATION.moduleId, NotificationConstants.APD_EXPIRY_PUSH_NOTIFICATION.moduleId, NotificationConstants.APD_STATUS_PUSH_NOTIFICATION.moduleId -> {


                    // Scans the whole message for every label:digits pair. Commas are not in the
                    // label character class, so "Approved:3, Declined:1" yields ("Approved","3")
                    // and, after trimming " Declined", ("Declined","1").
                    val resultPattern = "([a-zA-Z\\s]+):(\\d+)"
                    val regex = Pattern.compile(resultPattern)

                    val matcher = regex.matcher(message)
                    while (matcher.find()) {
                        val operationName = matcher.group(1).trim()
                        val number = matcher.group(2)
                        data.add(Pair(operationName, number))
                    }
                }

                NotificationConstants.PATCH_DB_CLEANUP_PUSH_NOTIFICATION.moduleId -> {

                    // The value is a decimal number, a space and exactly two letters. For example,
                    // "Freed Space:12.5 MB" gives ("Freed Space","12.5 MB"), while a one-letter
                    // unit such as "12 B" does not match.
                    val resultPattern = "([a-zA-Z\\s]+):([\\d.]+ [a-zA-Z]{2})"
                    val regex = Pattern.compile(resultPattern)

                    val matcher = regex.matcher(message)
                    while (matcher.find()) {
                        val operationName = matcher.group(1).trim()
                        val number = matcher.group(2).trim()
                        data.add(Pair(operationName, number))
                    }

                }
            }

            return data
        }
        /**
         * Fills one cell from a Notification. Exceptions anywhere in binding, such as malformed
         * JSON in item.data, are caught at the end and reported, so one bad row does not crash the
         * list. The adapter is passed in only to read itemCount for the paging check.
         */
        fun bind(
            item: Notification,
            position: Int,
            notificationRecyclerAdapter: NotificationsRecyclerAdapter,
            listener: NotificationRecyclerListener
        ) {
            try {
                // item.data holds the JSON text, and NotificationData exposes moduleId, title,
                // message, payload and notificationType from it.
                val notification = JSONObject(item.data)
                val notificationObj = NotificationData(notification)
                // Computed once and reused for the title suffix and for every
                // tapToReadNotification call made from this row.
                val relativeTime = StringHelper.getRelativeTimeSpanString(item.time)
                // Module ids in this list get template titles and module-specific bodies. Any
                // other id falls to the generic rendering in the else branch.
                if (NotificationsUtility.predefinedModulesList.contains(notificationObj.moduleId)) {
                    val notificationConstant = NotificationConstants.getNotificationConstant(notificationObj.moduleId)
                    // Filled only by the security-feed body branch below. It is captured by the
                    // container click listener, which opens it for that module.
                    var link = ""
                    when (notificationObj.moduleId) {
                        // For these modules, the component name is taken from the raw title and
                        // formatted into the module's title template.
                        NotificationConstants.CONFIG_PUSH_NOTIFICATION.moduleId, NotificationConstants.SW_PUSH_NOTIFICATION.moduleId, NotificationConstants.MANUAL_PATCH_DEPLOY_PUSH_NOTIFICATION.moduleId, NotificationConstants.APD_FAILURE_PUSH_NOTIFICATION.moduleId, NotificationConstants.APD_STATUS_PUSH_NOTIFICATION.moduleId, NotificationConstants.APD_EXPIRY_PUSH_NOTIFICATION.moduleId -> {
                            val componentName = NotificationsUtility.getComponentName(notificationObj.title)
                            itemView.findViewById<TextView>(R.id.notificationTitle).text = String.format(notificationConstant.titleTemplate, componentName)
                        }
                        NotificationConstants.PATCH_TEST_APPROVE_PUSH_NOTIFICATION.moduleId -> {
                            itemView.findViewById<TextView>(R.id.notificationTitle).text = String.format(notificationConstant.titleTemplate, notificationObj.title)
                        }
                        NotificationConstants.SCHEDULE_DB_BK_PUSH_NOTIFICATION.moduleId -> {
                            // A missing payload or missing "isException" counts as success, so the
                            // regular template is used. Only an explicit true shows the alternate
                            // failure title.
                            val isScheduleBackupFailed: Boolean = notificationObj.payload?.optBoolean("isException", false) == true
                            if (isScheduleBackupFailed) {
                                itemView.findViewById<TextView>(R.id.notificationTitle).text = NotificationConstants.SCHEDULE_DB_BK_PUSH_NOTIFICATION.alternateTitle
                            } else {
                                itemView.findViewById<TextView>(R.id.notificationTitle).text = notificationConstant.titleTemplate
                            }

                        }
                        else -> {
                            itemView.findViewById<TextView>(R.id.notificationTitle).text = notificationConstant.titleTemplate
                        }
                    }
                    // Error-type modules get the error colour and icon. The security-feed branch
                    // later replaces this icon with a severity icon, so that step must stay after
                    // this one.
                    if (NotificationsUtility.isErrorTypeModule(notificationObj.moduleId)) {
                        itemView.findViewById<TextView>(R.id.notificationTitle).setTextColor(ContextCompat.getColor(itemView.context, R.color.notification_error_title_color))
                        itemView.findViewById<ImageView>(R.id.notification_icon).setImageResource(R.drawable.notification_type_error_icon)
                    } else {
                        itemView.findViewById<TextView>(R.id.notificationTitle).setTextColor(ContextCompat.getColor(itemView.context, R.color.title_blue))
                        itemView.findViewById<ImageView>(R.id.notification_icon).setImageResource(R.drawable.notification_type_info_icon)
                    }
                    // Combines the finished title text with the relative time. It must run after
                    // the title is chosen, because it reads the title back from the TextView.
                    val notificationTitle = NotificationsUtility.setRelativeTimeForNotifications(
                        itemView.findViewById<TextView>(R.id.notificationTitle).text.length,
                        itemView.findViewById<TextView>(R.id.notificationTitle).text.toString(),
                        relativeTime
                    )
                    itemView.findViewById<TextView>(R.id.notificationTitle).text = notificationTitle

                    // && binds tighter than ||. Manual patch deploy always shows the 25dp arrow,
                    // while config notifications show it only when checkForConfigModule allows it.
                    // The same check gates navigation in the click listener, so the arrow matches
                    // clickability.
                    if (notificationObj.moduleId == NotificationConstants.MANUAL_PATCH_DEPLOY_PUSH_NOTIFICATION.moduleId ||
                        notificationObj.moduleId == NotificationConstants.CONFIG_PUSH_NOTIFICATION.moduleId && ConfigurationsUtility.checkForConfigModule(itemView.context)
                    ) {
                        val layoutParams = itemView.findViewById<ImageView>(R.id.clickableCellIndicator).layoutParams as RelativeLayout.LayoutParams
                        layoutParams.width = Utilities.convertDpToPx(25f).roundToInt()
                        layoutParams.height = Utilities.convertDpToPx(25f).roundToInt()
                        itemView.findViewById<ImageView>(R.id.clickableCellIndicator).layoutParams = layoutParams
                        itemView.findViewById<ImageView>(R.id.clickableCellIndicator).setImageResource(R.drawable.clickable_cell_indicator)
                        itemView.findViewById<ImageView>(R.id.clickableCellIndicator).visibility = View.VISIBLE
                    }
                    else if (notificationObj.moduleId == NotificationConstants.PATCH_SECURITY_FEED_NOTIFICATION.moduleId) {
                        val layoutParams = itemView.findViewById<ImageView>(R.id.clickableCellIndicator).layoutParams as RelativeLayout.LayoutParams
                        layoutParams.width = Utilities.convertDpToPx(15f).roundToInt()
                        layoutParams.height = Utilities.convertDpToPx(15f).roundToInt()
                        layoutParams.marginStart = Utilities.convertDpToPx(5f).roundToInt()
                        layoutParams.marginEnd = Utilities.convertDpToPx(5f).roundToInt()
                        itemView.findViewById<ImageView>(R.id.clickableCellIndicator).layoutParams = layoutParams
                        itemView.findViewById<ImageView>(R.id.clickableCellIndicator).setImageResource(R.drawable.link_indicator_icon)
                        itemView.findViewById<ImageView>(R.id.clickableCellIndicator).visibility = View.VISIBLE
                    } else {
                        // Every other module hides the indicator, because a recycled cell may
                        // still show one from an earlier row.
                        itemView.findViewById<ImageView>(R.id.clickableCellIndicator).visibility = View.GONE
                    }
                    // Clears body views left by the previous row this holder showed, before new
                    // text or chip views are added.
                    itemView.findViewById<FlexboxLayout>(R.id.notificationContentContainer).removeAllViews()
                    val inflater = LayoutInflater.from(itemView.context)
                    // A single text view is inflated up front. Only some branches below add it to
                    // the container.
                    val notification_text_view = inflater.inflate(R.layout.notification_text_view, null, false)
                    val notificationTextView = notification_text_view.findViewById<TextView>(R.id.notification_text_view)
                    when (notificationObj.moduleId) {
                        NotificationConstants.SCHEDULE_DB_BK_PUSH_NOTIFICATION.moduleId -> {
                            // A missing payload or missing "is_known" flag counts as known, so the
                            // server message is shown. Only an explicit false replaces it with the
                            // generic unknown-error string.
                            if (notificationObj.payload?.optBoolean("is_known", true) == true)
                                notificationTextView.text = notificationObj.message
                            else
                                notificationTextView.text = itemView.context.getString(R.string.dc_mobileapp_unknownError_occurred)

                            // Ends the sentence with a period unless it already ends in '.' or
                            // '!'. For example, "Backup done" becomes "Backup done.".
                            if ((notificationTextView.text.last() != '.') && (notificationTextView.text.last() != '!')){
                                notificationTextView.append(".")
                            }
                            itemView.findViewById<FlexboxLayout>(R.id.notificationContentContainer).addView(notification_text_view)
                        }
                        NotificationConstants.SERVER_MAINTENANCE_PUSH_NOTIFICATION.moduleId -> {
                            // Bolds every run of digits and colons. For example, in "Downtime from
                            // 10:30 to 11:00", both "10:30" and "11:00" become bold spans.
                            val pattern = Pattern.compile("([\\d:]+)")
                            val matcher = pattern.matcher(notificationObj.message)
                            val spannableString = SpannableStringBuilder(notificationObj.message)
                            while (matcher.find()) {
                                spannableString.setSpan(StyleSpan(Typeface.BOLD), matcher.start(), matcher.end(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                            }
                            // Adds a final period when missing. Unlike the backup branch, a
                            // trailing '!' still gets a period.
                            if (spannableString.last() != '.') {
                                spannableString.append('.')
                            }
                            notificationTextView.text = spannableString
                            itemView.findViewById<FlexboxLayout>(R.id.notificationContentContainer).addView(notification_text_view)
                        }
                        NotificationConstants.INV_SCHEDULE_SCAN_PUSH_NOTIFICATION.moduleId, NotificationConstants.PATCH_DB_SYNC_PUSH_NOTIFICATION.moduleId -> {
                            // Bolds the part after the first "on " as HTML. For example, "Scan
                            // completed on Monday" becomes plain "Scan completed " followed by
                            // bold "Monday". Without "on ", the raw message is used.
                            val values: List<String> = notificationObj.message.split("on ")
                            val message = if (values.size > 1) {
                                StringHelper.fromHtml("${values[0]} on <b>${values[1]}</b>")
                            } else {
                                notificationObj.message
                            }
                            notificationTextView.text = message
                            itemView.findViewById<FlexboxLayout>(R.id.notificationContentContainer).addView(notification_text_view)
                            var payload = notificationObj.payload
                            if (payload != null) {
                                // When a non-null "summary" is present, its text is parsed as the
                                // object to list. optString returns a nested object's JSON text,
                                // so both an embedded object and a JSON string work here.
                                if (payload.has("summary") && !payload.isNull("summary")) {
                                    payload = JSONObject(payload.optString("summary"))
                                }
                                val keys = payload.keys()
                                while (keys.hasNext()) {
                                    val key = keys.next()
                                    // Skips metadata keys so that only count-like entries become
                                    // chips.
                                    if (key != "n_type" && key != "nType" && key != "collectionId" && key != "moduleId" && key != "taskId" && key != "notificationType" && key != "version") {
                                        val notification_chip_view = inflater.inflate(R.layout.notification_chip_view, null, false)
                                        val notificationChipView = notification_chip_view.findViewById<TextView>(R.id.notification_chip_view)
                                        var hashKeyValue = StringHelper.splitCamelCaseWords(key)
                                        // Only the first matching branch applies, and "psw" is
                                        // tested before "sw". So a key containing "psw" reads
                                        // "Prohibited Software" instead of having only its "sw"
                                        // part replaced.
                                        when {
                                            hashKeyValue.contains("hw", true) -> {
                                                hashKeyValue = hashKeyValue.replace("hw", "Hardware", true)
                                            }
                                            hashKeyValue.contains("psw", true) -> {
                                                hashKeyValue = hashKeyValue.replace("psw", "Prohibited Software", true)
                                            }
                                            hashKeyValue.contains("sw", true) -> {
                                                hashKeyValue = hashKeyValue.replace("sw", "Software", true)
                                            }
                                        }
                                        notificationChipView.text = hashKeyValue.capitalize() + " - " + payload.get(key)
                                        // These keys get the clickable chip style. Chips for other
                                        // keys still receive the listener below, but a tap on them
                                        // only marks the notification read.
                                        if (key.contains("License", true) || key.contains("hw", true) || key.contains("sw", true)) {
                                            notificationChipView.background = ResourcesCompat.getDrawable(itemView.resources, R.drawable.notification_clickable_chip_bg, null)
                                            notificationChipView.setTextColor(ContextCompat.getColor(itemView.context, R.color.clickable_notification_chip_text_color))
                                        }
                                        notificationChipView.setOnClickListener {
                                            when {
                                                key.contains("License", true) -> {
                                                    val intent = Intent(itemView.context, ManagedLicensesActivity::class.java)
                                                    intent.putExtra("Activity", "ManagedLicensesActivity")
                                                    listener.onNotificationClicked(intent)
                                                }
                                                key.contains("hw", true) -> {
                                                    val intent = Intent(itemView.context, HardwareActivity::class.java)
                                                    intent.putExtra("Activity", "HardwareActivity")
                                                    listener.onNotificationClicked(intent)
                                                }
                                                key.contains("sw", true) -> {
                                                    // Only the exact key "psw" opens prohibited
                                                    // software. Any other key containing "sw" opens the
                                                    // software inventory.
                                                    if (key == "psw") {
                                                        val intent = Intent(itemView.context, ProhibitiedSoftwareActivity::class.java)
                                                        intent.putExtra("Activity", "ProhibitedSoftwareActivity")
                                                        listener.onNotificationClicked(intent)
                                                    } else {
                                                        val intent = Intent(itemView.context, SoftwareActivity::class.java)
                                                        intent.putExtra("Activity", "SoftwareActivity")
                                                        listener.onNotificationClicked(intent)
                                                    }
                                                }
                                            }
                                            // A tap on a chip also marks an unread notification
                                            // read, using the module's key and the same relative
                                            // time as the row.
                                            if (!item.read) {
                                                listener.tapToReadNotification(item.notificationID, notificationConstant.moduleKey, relativeTime)
                                            }
                                        }
                                        itemView.findViewById<FlexboxLayout>(R.id.notificationContentContainer).addView(notification_chip_view)
                                    }
                                }
                            }
                        }
                        NotificationConstants.PATCH_SECURITY_FEED_NOTIFICATION.moduleId -> {
                            // With no payload, description is null and the link is empty, so the
                            // text view shows nothing and the container tap passes an empty link.
                            val description: String? = notificationObj.payload?.optString("Description", "-")
                             link = notificationObj.payload?.optString("Link", "")?:""
                            notificationTextView.text = description
                            itemView.findViewById<FlexboxLayout>(R.id.notificationContentContainer).addView(notification_text_view)
                            val severity: String? = notificationObj.payload?.optString("Severity", "")
                            // Replaces the info or error icon chosen earlier with one chosen by
                            // the payload's "Severity" value.
                            itemView.findViewById<ImageView>(R.id.notification_icon).setImageResource(NotificationsUtility.getSeverityIcon(severity))
                        }

                        else -> {
                            // Remaining predefined modules show one chip per parsed (label, value)
                            // pair, in message order.
                            val operationList: List<Pair<String, String>> = parseMessage(notificationObj.moduleId, notificationObj.message)
                            for (operation in operationList) {
                                val notification_chip_view = inflater.inflate(R.layout.notification_chip_view, null, false)
                                val notificationChipView = notification_chip_view.findViewById<TextView>(R.id.notification_chip_view)
                                // Database-cleanup sizes are bolded through HTML, and other
                                // modules show plain "Label - value" text.
                                if (notificationObj.moduleId == NotificationConstants.PATCH_DB_CLEANUP_PUSH_NOTIFICATION.moduleId) {
                                    notificationChipView.text = StringHelper.fromHtml(StringHelper.splitCamelCaseWords(operation.first).capitalize() + " - <b>" + operation.second + "</b>")
                                } else {
                                    notificationChipView.text = StringHelper.splitCamelCaseWords(operation.first).capitalize() + " - " + operation.second
                                }
                                itemView.findViewById<FlexboxLayout>(R.id.notificationContentContainer).addView(notification_chip_view)
                            }
                        }
                    }
                    // Tapping the row marks it read first and then chooses navigation by module.
                    // Modules not named below only get the read update.
                    itemView.findViewById<RelativeLayout>(R.id.notificationContainer).setOnClickListener {
                        if (!item.read) {
                            listener.tapToReadNotification(item.notificationID, notificationConstant.moduleKey, relativeTime)
                        }
                        if (notificationObj.moduleId == NotificationConstants.CONFIG_PUSH_NOTIFICATION.moduleId && ConfigurationsUtility.checkForConfigModule(itemView.context)) {
                            val intent = Intent(itemView.context, ConfigActivity::class.java)
                            intent.putExtra("Activity", "ConfigurationsActivity")
                            listener.onNotificationClicked(intent)
                        } else if (notificationObj.moduleId == NotificationConstants.MANUAL_PATCH_DEPLOY_PUSH_NOTIFICATION.moduleId) {
                            // Manual patch deploy always navigates, to ConfigActivity when the
                            // config module check passes and to ViewConfigurationsActivity
                            // otherwise, with the same "Activity" extra in both cases.
                            val intent = if (ConfigurationsUtility.checkForConfigModule(itemView.context)) {
                                Intent(itemView.context, ConfigActivity::class.java)
                            } else {
                                Intent(itemView.context, ViewConfigurationsActivity::class.java)
                            }
                            intent.putExtra("Activity", "PatchConfigurationsActivity")
                            listener.onNotificationClicked(intent)
                        } else if (notificationObj.moduleId == NotificationConstants.PATCH_SECURITY_FEED_NOTIFICATION.moduleId) {
                            listener.onNotificationLinkClicked(link)
                        }
                    }
                } else {
                    // Generic path: title colour and icon come from the NotificationType resolved
                    // from notificationType, and the message is treated as HTML.
                    val inflater = LayoutInflater.from(itemView.context)
                    val type = NotificationType.setNotificationType(notificationObj.notificationType)
                    itemView.findViewById<TextView>(R.id.notificationTitle).text = notificationObj.title
                    itemView.findViewById<TextView>(R.id.notificationTitle).setTextColor(ContextCompat.getColor(itemView.context, type.titleTxtColor))
                    itemView.findViewById<ImageView>(R.id.notification_icon).setImageResource(type.icon)
                    val notificationTitle = NotificationsUtility.setRelativeTimeForNotifications(
                        itemView.findViewById<TextView>(R.id.notificationTitle).text.length,
                        itemView.findViewById<TextView>(R.id.notificationTitle).text.toString(),
                        relativeTime
                    )
                    itemView.findViewById<TextView>(R.id.notificationTitle).text = notificationTitle
                    itemView.findViewById<FlexboxLayout>(R.id.notificationContentContainer).removeAllViews()
                    // A message containing a footer block skips the main HTML body entirely. Only
                    // the footer text is shown, and it is added after any summary below.
                    if(!(Regex("<footer>(.+?)</footer>").containsMatchIn(notificationObj.message))) {
                        val view = inflater.inflate(R.layout.notification_text_view, null, false)
                        // Rewrites "</br>" (case-insensitive) as "<br/>" before HTML parsing.
                        view.findViewById<TextView>(R.id.notification_text_view).text = StringHelper.fromHtml(notificationObj.message.replace("</br>","<br/>",true))
                        itemView.findViewById<FlexboxLayout>(R.id.notificationContentContainer).addView(view)
                    }

                    // The generic payload uses the lowercase "link" key. A non-empty link shows
                    // the link indicator and makes the row tap open it.
                    var link =  notificationObj.payload?.optString("link", "")?:""
                    if (link.isNotEmpty()) {
                        val layoutParams = itemView.findViewById<ImageView>(R.id.clickableCellIndicator).layoutParams as RelativeLayout.LayoutParams
                        layoutParams.width = Utilities.convertDpToPx(15f).roundToInt()
                        layoutParams.height = Utilities.convertDpToPx(15f).roundToInt()
                        layoutParams.marginStart = Utilities.convertDpToPx(5f).roundToInt()
                        layoutParams.marginEnd = Utilities.convertDpToPx(5f).roundToInt()
                        itemView.findViewById<ImageView>(R.id.clickableCellIndicator).layoutParams = layoutParams
                        itemView.findViewById<ImageView>(R.id.clickableCellIndicator).setImageResource(R.drawable.link_indicator_icon)
                        itemView.findViewById<ImageView>(R.id.clickableCellIndicator).visibility = View.VISIBLE
                    } else {
                        itemView.findViewById<ImageView>(R.id.clickableCellIndicator).visibility = View.GONE
                    }

                    var payload = notificationObj.payload
                    if (payload != null) {
                        // Here "summary" must be a nested object. optJSONObject returns null for a
                        // string value, and then no summary is drawn.
                        if (payload.has("summary") && !payload.isNull("summary")) {
                            payload = payload.optJSONObject("summary")
                            if (payload != null) {
                                if (payload.length() != 0) {
                                    // A summary_type of 1 renders the other keys as key/value
                                    // table rows. Any other value, or no summary_type, renders
                                    // every key as a chip, summary_type included when present.
                                    if (payload.has("summary_type") && payload.optInt("summary_type", -1) == 1) {
                                        val tableView = inflater.inflate(R.layout.notification_table_layout, null, false)
                                        val notificationTableView = tableView.findViewById<TableLayout>(R.id.notification_table_view)
                                        // The map only records whether a row was added. If
                                        // summary_type was the only key, the empty table is not
                                        // attached.
                                        val map = HashMap<String, String>()
                                        val keys = payload.keys()
                                        while (keys.hasNext()) {
                                            val key = keys.next() as String
                                            if(key != "summary_type") {
                                                map[key] = payload.get(key).toString()
                                                val tableRow = inflater.inflate(R.layout.notification_table_row_layout, null, false)
                                                val notificationTableRow = tableRow.findViewById<TableRow>(R.id.notification_table_row)
                                                val keyTextView = notificationTableRow.findViewById<TextView>(R.id.key_textView)
                                                val valueTextView = notificationTableRow.findViewById<TextView>(R.id.value_textView)
                                                keyTextView.text = key
                                                valueTextView.text = payload.get(key).toString()
                                                notificationTableView.addView(notificationTableRow)

                                            }

                                        }
                                        if(map.isNotEmpty()) {
                                            itemView.findViewById<FlexboxLayout>(R.id.notificationContentContainer).addView(notificationTableView)
                                        }
                                    }
                                   else {
                                        val keys = payload.keys()
                                        while (keys.hasNext()) {
                                            val key = keys.next() as String
                                            val notification_chip_view = inflater.inflate(R.layout.notification_chip_view, null, false)
                                            val notificationChipView = notification_chip_view.findViewById<TextView>(R.id.notification_chip_view)
                                            notificationChipView.text = StringHelper.splitCamelCaseWords(key).capitalize() + " - " + payload.get(key)
                                            itemView.findViewById<FlexboxLayout>(R.id.notificationContentContainer).addView(notification_chip_view)
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Each non-greedy footer match becomes its own padded text view. DOTALL lets a
                    // footer span lines. For example, "<footer>A</footer>x<footer>B</footer>"
                    // yields two views, "A" and "B".
                    if(Regex("<footer>(.+?)</footer>").containsMatchIn(notificationObj.message)) {
                        val pattern = Pattern.compile("<footer>(.+?)</footer>", Pattern.DOTALL)
                        val matcher = pattern.matcher(notificationObj.message)
                        val textList = mutableListOf<String>()
                        while(matcher.find()){
                            matcher.group(1)?.let { textList.add(it) }
                        }
                        for(text in textList){
                            val view = inflater.inflate(R.layout.notification_text_view, null, false)
                            val txtView = view.findViewById<TextView>(R.id.notification_text_view)
                            txtView.text = text
                            // Footer text is set as plain text at 15.5sp, so any markup inside the
                            // footer is shown literally.
                            txtView.textSize = 15.5f
                            txtView.setPadding(Utilities.convertDpToPx(10f).roundToInt(),Utilities.convertDpToPx(5f).roundToInt(),Utilities.convertDpToPx(10f).roundToInt(),Utilities.convertDpToPx(5f).roundToInt())
                            itemView.findViewById<FlexboxLayout>(R.id.notificationContentContainer).addView(view)
                        }
                    }
                    // Generic rows are marked read under the fixed key "GENERIC_NEW_NOTIFICATION".
                    // They open a link only when the payload supplied one.
                    itemView.findViewById<RelativeLayout>(R.id.notificationContainer).setOnClickListener {
                        if (!item.read) {
                            listener.tapToReadNotification(
                                item.notificationID,
                                "GENERIC_NEW_NOTIFICATION",
                                relativeTime
                            )
                        }
                        if (link.isNotEmpty())
                        {
                            listener.onNotificationLinkClicked(link)
                        }
                    }
                }
                // The read state picks the background for both paths, so recycled cells always get
                // it reset.
                if (!item.read) {
                    itemView.findViewById<RelativeLayout>(R.id.notificationContainer).background = ResourcesCompat.getDrawable(itemView.resources, R.drawable.unread_notification_bg, null)
                } else {
                    itemView.findViewById<RelativeLayout>(R.id.notificationContainer).background = ResourcesCompat.getDrawable(itemView.resources, R.drawable.read_notification_bg, null)
                }
                // Asks for more rows when the list size is a multiple of 200 and the row 50 from
                // the end is bound. For example, with 400 items, binding position 350 triggers the
                // request, while 410 items never does.
                if ((notificationRecyclerAdapter.itemCount % 200 == 0) && (notificationRecyclerAdapter.itemCount - position == 50)) {
                    listener.loadMoreNotifications()
                }
            } catch (e: Exception) {
                // Binding stops at the failing step, and the exception text is recorded as a
                // tracking event.
                TrackingService.addEvent(ZAEvents.Notification.Notification_Recycler_Adapter_Error, hashMapOf("Exception" to "$e"))
            }
        }
    }

    /**
     * Passes the item, its position, this adapter and the shared listener to the holder.
     */
    override fun onBindViewHolder(holder: NotificationsRecyclerViewHolder, position: Int) {
        holder.bind(data[position], position, this, listener)
    }

    /**
     * Inflates the cell with the parent for layout params but without attaching it, as
     * RecyclerView requires.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotificationsRecyclerViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.notifications_recycler_cell, parent, false)
        return NotificationsRecyclerViewHolder(view)
    }

    override fun getItemCount() = data.size

}
