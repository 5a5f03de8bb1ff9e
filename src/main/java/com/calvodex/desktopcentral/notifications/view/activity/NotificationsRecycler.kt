/*
 * Shows stored notifications in a RecyclerView list, one cell per Notification. Each item's data
 * field is JSON whose "payload" value is itself a JSON string. The moduleId inside that payload
 * decides the cell's indicator icon, title, body layout and click target. The view holder rebuilds
 * every part of a recycled cell in bind. Navigation, paging and read-tracking go through the
 * shared NotificationRecyclerListener. setData swaps in a whole new list and redraws every row,
 * which is the only way the adapter's contents change.
 */
package com.calvodex.desktopcentral.notifications.view.activity

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import com.google.android.flexbox.FlexboxLayout
import com.calvodex.desktopcentral.Common.StringHelper
import com.calvodex.desktopcentral.Common.Utilities
import com.calvodex.desktopcentral.Inventory.Hardware.HardwareActivity
import com.calvodex.desktopcentral.Inventory.ManagedLicenses.ManagedLicensesActivity
import com.calvodex.desktopcentral.Inventory.ProhibitedSoftware.ProhibitiedSoftwareActivity
import com.calvodex.desktopcentral.Inventory.Software.SoftwareActivity
import com.calvodex.desktopcentral.Patch.view_configurations.ViewConfigurationsActivity
import com.calvodex.desktopcentral.R
import com.calvodex.desktopcentral.notifications.constants.NotificationConstants
import com.calvodex.desktopcentral.notifications.utility.NotificationHelper
import com.calvodex.notificationlibrary.persistence.Notification

import java.util.ArrayList
import java.util.regex.Pattern

import kotlin.math.roundToInt

import org.json.JSONObject

/**
 * The listener is handed to every bind call, so all navigation, paging and read callbacks from any
 * cell reach this one object.
 */
class NotificationsRecycler(val listener: NotificationRecyclerListener): RecyclerView.Adapter<NotificationsRecycler.NotificationsRecyclerViewHolder>() {
    /**
     * Starts empty, so getItemCount is 0 and nothing binds until setData supplies a list.
     */
    private var data: List<Notification> = ArrayList()

    class NotificationsRecyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        // Cells are recycled, so every visual attribute that one module sets has to be reset here
        // for the others: the background, the severity icon, the indicator's visibility and the
        // content container. A JSONException is thrown if data is not JSON, or lacks a "payload"
        // string or an integer moduleId.
        fun bind(item: Notification, position: Int, notificationRecycler: NotificationsRecycler, listener: NotificationRecyclerListener) {
            // The payload is stored as a JSON-encoded string inside the outer object, so it needs
            // a second parse to reach its fields.
            val jsonContent = JSONObject(item.data)
            val payload = JSONObject(jsonContent.getString("payload"))

            val moduleId: Int = payload.getInt("moduleId")
            // Only the module 13 branch fills this. The container click listener captures it and
            // passes it to onPatchSecurityNewsFeedClicked.
            var link = ""
            val notificationContainer = itemView.findViewById<RelativeLayout>(R.id.notificationContainer)
            // Unread items get the highlighted rounded background and read items get the plain
            // one.
            when (item.read) {
                false -> notificationContainer.background = ResourcesCompat.getDrawable(itemView.resources, R.drawable.notification_rounded_cell_highlighted, null)
                else -> notificationContainer.background = ResourcesCompat.getDrawable(itemView.resources, R.drawable.notification_rounded_cell, null)
            }
            // Hidden by default because only module 13 shows it again further down, and a reused
            // cell may still show it from an earlier item.
            itemView.findViewById<ImageView>(R.id.patch_severity_icon).visibility = View.GONE
            // Module 13 shows a 12dp link icon with 5dp side margins, and module 4 shows a 25dp
            // clickable-cell icon. Every other module hides the indicator.
            when(moduleId){
                13 -> {
                    val layoutParams: RelativeLayout.LayoutParams = itemView.findViewById<ImageView>(R.id.clickableCellIndicator).layoutParams as RelativeLayout.LayoutParams
                    layoutParams.width = Utilities.convertDpToPx(12f).roundToInt()
                    layoutParams.height = Utilities.convertDpToPx(12f).roundToInt()
                    layoutParams.marginStart = Utilities.convertDpToPx(5f).roundToInt()
                    layoutParams.marginEnd = Utilities.convertDpToPx(5f).roundToInt()
                    itemView.findViewById<ImageView>(R.id.clickableCellIndicator).layoutParams = layoutParams
                    itemView.findViewById<ImageView>(R.id.clickableCellIndicator).setImageResource(R.drawable.link_indicator)
                    itemView.findViewById<ImageView>(R.id.clickableCellIndicator).visibility = View.VISIBLE
                }
                4 -> {
                    val layoutParams: RelativeLayout.LayoutParams = itemView.findViewById<ImageView>(R.id.clickableCellIndicator).layoutParams as RelativeLayout.LayoutParams
                    layoutParams.width = Utilities.convertDpToPx(25f).roundToInt()
                    layoutParams.height = Utilities.convertDpToPx(25f).roundToInt()
                    itemView.findViewById<ImageView>(R.id.clickableCellIndicator).layoutParams = layoutParams
                    itemView.findViewById<ImageView>(R.id.clickableCellIndicator).setImageResource(R.drawable.clickable_cell_indicator)
                    itemView.findViewById<ImageView>(R.id.clickableCellIndicator).visibility = View.VISIBLE
                }
                else -> {
                itemView.findViewById<ImageView>(R.id.clickableCellIndicator).visibility = View.GONE
                }
            }
            // TITLE_TEMPLATES is indexed by moduleId, so it needs an entry for every module that
            // can arrive. Modules 1, 2, 4, 8, 9 and 10 format the template with the component name
            // taken from the title. Module 7 formats it with the raw title, and the rest use the
            // template unchanged.
            when(moduleId) {
                1, 2, 4, 8, 9,10 -> itemView.findViewById<TextView>(R.id.notificationTitle).text = java.lang.String.format(NotificationConstants.TITLE_TEMPLATES[moduleId], NotificationHelper.getComponentName(jsonContent.getString("title")))
                7 -> itemView.findViewById<TextView>(R.id.notificationTitle).text = java.lang.String.format(NotificationConstants.TITLE_TEMPLATES[moduleId], jsonContent.getString("title"))
                11 -> {
                    // Without an isException flag the module 11 title falls back to its normal
                    // template.
                    if (payload.optBoolean("isException", false)) {
                        itemView.findViewById<TextView>(R.id.notificationTitle).text = "Backup couldn't be stored at the specified location"
                    } else
                        itemView.findViewById<TextView>(R.id.notificationTitle).text = NotificationConstants.TITLE_TEMPLATES[moduleId]
                }
                else -> itemView.findViewById<TextView>(R.id.notificationTitle).text = NotificationConstants.TITLE_TEMPLATES[moduleId]
            }
            // Error-type modules get a red title and all others get the blue title color.
            if (NotificationHelper.isErrorTypeModule(moduleId)){
                itemView.findViewById<TextView>(R.id.notificationTitle).setTextColor(ContextCompat.getColor(itemView.context, R.color.md_red_700))
            }else{
                itemView.findViewById<TextView>(R.id.notificationTitle).setTextColor(ContextCompat.getColor(itemView.context, R.color.title_blue))
            }
            val times = StringHelper.getRelativeTimeSpanString(item.time)
            // This is the length of the plain title, measured before the time is appended, so the
            // spans below cover only the " • time" suffix. For example, a title "Backup completed"
            // has length 16, and the grey, smaller span runs from 16 to the end.
            val startColorIndex = itemView.findViewById<TextView>(R.id.notificationTitle).text.length
            // Spaces inside "• time" become non-breaking so the time phrase never wraps partway
            // through. The single ordinary space before the bullet stays as the one place the line
            // can break.
            val timeText = (itemView.findViewById<TextView>(R.id.notificationTitle).text.toString()) + " " + (("• $times").replace(" ", "\u00A0"))
            val styledTitleText = SpannableStringBuilder(timeText)
            val greyColor = Color.rgb(158, 158, 158)
            // Grey at 85% size sets the timestamp apart from the title while keeping both in one
            // TextView.
            styledTitleText.setSpan(ForegroundColorSpan(greyColor), startColorIndex, styledTitleText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            styledTitleText.setSpan(RelativeSizeSpan(0.85f), startColorIndex, styledTitleText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            itemView.findViewById<TextView>(R.id.notificationTitle).text = styledTitleText

            // Clears the content views added for whatever item this recycled cell showed before.
            itemView.findViewById<FlexboxLayout>(R.id.notificationContentContainer).removeAllViews()


            // Module 11 shows the message only when is_known is absent or true, and otherwise a
            // generic unknown-error string. A period is added unless the text already ends in '.'
            // or '!'.
            if (moduleId == 11) {
                val errorDetailsTextView = TextView(itemView.context).apply {
                    if (payload.optBoolean("is_known", true))
                    text = jsonContent.getString("message")
                    else
                    text = itemView.context.getString(R.string.dc_mobileapp_unknownError_occurred)
                    if (text.last() != '.' && text.last() != '!') {
                        append(".")
                    }
                    setTextColor(ContextCompat.getColor(itemView.context, R.color.textblack))
                }
                itemView.findViewById<FlexboxLayout>(R.id.notificationContentContainer).addView(errorDetailsTextView)
            }else if(moduleId == 12) {
                val notificationContentTextView = TextView(itemView.context)
                val notificationContent = jsonContent.getString("message")
                // Bolds each run of digits and colons, so "Scan scheduled at 10:30" shows "10:30"
                // in bold. A period is appended if the message does not end with one.
                val patternTime = Pattern.compile("([\\d:]+)")
                val matcherTime = patternTime.matcher(notificationContent)
                val spannableString = SpannableStringBuilder(notificationContent)
                while (matcherTime.find()) {
                    val start = matcherTime.start()
                    val end = matcherTime.end()
                    val boldSpan = StyleSpan(Typeface.BOLD)
                    spannableString.setSpan(boldSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                if (spannableString.last() != '.') {
                    spannableString.append('.')
                }
                notificationContentTextView.text =spannableString
                notificationContentTextView.setTextColor(ContextCompat.getColor(itemView.context, R.color.textblack))
                // Keeps the current extra spacing and sets the line-height multiplier to 1.15.
                notificationContentTextView.setLineSpacing(notificationContentTextView.lineSpacingExtra, 1.15f)
                itemView.findViewById<FlexboxLayout>(R.id.notificationContentContainer).addView(notificationContentTextView)

            } else if (moduleId == 6 || moduleId == 3) {
                val notificationContentTextView = TextView(itemView.context)
                val notificationContent = jsonContent.getString("message")

                // Only the first two pieces are used, so text after a second "on " is dropped. For
                // example, "Scan completed on PC-01" shows "PC-01" in bold, and a message without
                // "on " appears as plain text.
                val messageParts = notificationContent.split("on ")
                if (messageParts.size > 1) {
                    notificationContentTextView.text = StringHelper.fromHtml(messageParts[0] + " on <b>" + messageParts[1] + "</b>")
                } else {
                    notificationContentTextView.text = notificationContent
                }
                notificationContentTextView.layoutParams = ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT
                )
                // Padding and margins in this branch are raw pixels, not dp.
                notificationContentTextView.setPadding(0, 0, 0, 24)
                notificationContentTextView.setTextColor(ContextCompat.getColor(itemView.context,R.color.textblack))
                itemView.findViewById<FlexboxLayout>(R.id.notificationContentContainer).addView(notificationContentTextView)

                // One LayoutParams instance is shared by every chip in this cell.
                val layoutParams = ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    setMargins(0, 16, 32, 16)
                }
                // One chip per payload entry, skipping the internal bookkeeping keys
                val keys = payload.keys()
                while (keys.hasNext()) {
                    val key = keys.next()
                    // Every payload key other than these four becomes a "Name - value" chip.
                    if (key != "n_type" && key != "collectionId" && key != "moduleId" && key != "taskId") {
                        val keyTextView = TextView(itemView.context)
                        var keyName = StringHelper.splitCamelCaseWords(key)
                        // The order of checks matters: "psw" contains "sw", so it has to be
                        // matched before the generic "sw" replacement or it would read
                        // "pSoftware".
                        if (keyName.contains("hw", true)) {
                            keyName = keyName.replace("hw", "Hardware", true)
                        } else if (keyName.contains("psw", true)) {
                            keyName = keyName.replace("psw", "Prohibited Software", true)
                        } else if (keyName.contains("sw", true)) {
                            keyName = keyName.replace("sw", "Software", true)
                        }
                        keyTextView.text = keyName.capitalize() + " - " + payload.get(key)
                        keyTextView.background = ResourcesCompat.getDrawable(itemView.resources, R.drawable.rounded_corner, null)
                        keyTextView.layoutParams = layoutParams
                        keyTextView.setTextColor(ContextCompat.getColor(itemView.context, R.color.black))
                        // Routing checks "License" first, then "hw", then "sw". Only the exact key
                        // "psw" opens prohibited software, while any other key containing "sw"
                        // opens software. A key matching none of these does nothing when clicked.
                        keyTextView.setOnClickListener {
                            if (key.contains("License", true)) {
                                val intent = Intent(itemView.context.applicationContext, ManagedLicensesActivity::class.java)
                                intent.putExtra("Activity", "ManagedLicensesActivity")
                                listener.onNotificationClicked(itemView.context, intent)
                            } else if (key.contains("hw", true)) {
                                val intent = Intent(itemView.context.applicationContext, HardwareActivity::class.java)
                                intent.putExtra("Activity", "HardwareActivity")
                                listener.onNotificationClicked(itemView.context, intent)
                            } else if (key.contains("sw", true)) {
                                if (key == "psw") {
                                    val intent = Intent(itemView.context.applicationContext, ProhibitiedSoftwareActivity::class.java)
                                    intent.putExtra("Activity", "ProhibitedSoftwareActivity")
                                    listener.onNotificationClicked(itemView.context, intent)
                                } else {
                                    val intent = Intent(itemView.context.applicationContext, SoftwareActivity::class.java)
                                    intent.putExtra("Activity", "SoftwareActivity")
                                    listener.onNotificationClicked(itemView.context, intent)
                                }
                            }
                        }
                        // Navigable entries get a trailing arrow
                        if (key.contains("License", true) || key.contains("hw", true) || key.contains("sw", true)) {
                            val forwardDrawable = ResourcesCompat.getDrawable(itemView.resources, R.drawable.forward, null)
                            forwardDrawable?.setBounds(0, 0, keyTextView.lineHeight, keyTextView.lineHeight)
                            forwardDrawable?.setTint(ContextCompat.getColor(itemView.context, R.color.primary))
                            keyTextView.setCompoundDrawables(null, null, forwardDrawable, null)
                            keyTextView.compoundDrawablePadding = 20
                        }
                        itemView.findViewById<FlexboxLayout>(R.id.notificationContentContainer).addView(keyTextView)
                    }
                }

            }
            else if(moduleId == 13) {
                // Missing fields fall back to "-" for the description and to empty strings for the
                // link and severity.
                val description = payload.optString("Description", "-")
                link = payload.optString("Link", "")
                val severity = payload.optString("Severity", "")
                val content = TextView(itemView.context).apply {
                    text = description
                    textSize = 15f
                    setPadding(Utilities.convertDpToPx(0f).roundToInt(), Utilities.convertDpToPx(0f).roundToInt(), Utilities.convertDpToPx(5f).roundToInt(), Utilities.convertDpToPx(5f).roundToInt())
                }
                itemView.findViewById<FlexboxLayout>(R.id.notificationContentContainer).addView(content)
                // The severity string is mapped to an icon, and only this branch makes the icon
                // visible.
                val severityDrawable = NotificationHelper.getSeverityIcon(severity)
                itemView.findViewById<ImageView>(R.id.patch_severity_icon).setImageResource(severityDrawable)
                itemView.findViewById<ImageView>(R.id.patch_severity_icon).visibility = View.VISIBLE
            }else {
                // The remaining modules parse the message into (category, value) pairs. A module
                // with no case in parseMessage gets an empty list and so shows no chips.
                val notificationContentTextView = jsonContent.getString("message")
                val notificationContentTextViewParsed = parseMessage(moduleId, notificationContentTextView)
                val layoutParams = ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    setMargins(0, 16, 32, 16)
                }
                for (content in notificationContentTextViewParsed) {
                    val contentTextView = TextView(itemView.context).apply {
                        // Module 5 builds an HTML line so that its value appears in bold. The
                        // other modules use plain text.
                        if (moduleId == 5) {
                            val line = StringHelper.splitCamelCaseWords(content.first).capitalize() + " - <b>" + content.second+"</b>"
                            text = StringHelper.fromHtml(line)
                        }else {
                            text = StringHelper.splitCamelCaseWords(content.first).capitalize() + " - " + content.second
                        }
                        background = ResourcesCompat.getDrawable(itemView.resources, R.drawable.rounded_corner, null)
                        setLayoutParams(layoutParams)
                        setTextColor(ContextCompat.getColor(itemView.context,R.color.black))
                    }
                    itemView.findViewById<FlexboxLayout>(R.id.notificationContentContainer).addView(contentTextView)
                }
            }

            // Tapping the cell opens view configurations for module 4 and the news-feed link for
            // module 13. It does nothing for any other module.
            itemView.findViewById<RelativeLayout>(R.id.notificationContainer).setOnClickListener {
                if (moduleId == 4){
                    val intent = Intent(itemView.context.applicationContext, ViewConfigurationsActivity::class.java)
                    intent.putExtra("Activity","ViewConfigurationsActivity")
                    listener.onNotificationClicked(itemView.context,intent)
                }else if (moduleId == 13) {
                    listener.onPatchSecurityNewsFeedClicked(link)
                }
            }


            // Request the next page when a full page is loaded and the list is scrolled near its end
            if ((notificationRecycler.itemCount%200 ==0) &&
                (notificationRecycler.itemCount - position == 50)
            ){
                listener.loadMoreNotifications()
            }
            // Reported once per bind while the item is unread. The read flag is not changed here,
            // so a rebind before fresh data arrives reports the item again.
            if (!item.read)
                listener.onItemRead(moduleId.toString(), times.toString())
        }

        // Turns a message into (category, value) pairs for the chip layout. Each module has its
        // own format, and a part that fails to match is skipped rather than raising an error.
        private fun parseMessage(moduleId: Int, message: String): List<Pair<String, String>> {
            val result = mutableListOf<Pair<String, String>>()
            when (moduleId) {
                1, 4, 2 -> {
                    // Each comma-separated part needs spaces inside the parentheses. For example,
                    // "Installed ( 5 ), Removed ( 2 )" gives ("Installed","5") and
                    // ("Removed","2").
                    val regexSoftwareAndConfigurationsLog = Pattern.compile("([a-zA-Z\\s]+) \\( (\\d+) \\)")
                    val parts = message.split(",")

                    for (part in parts) {
                        val matcher = regexSoftwareAndConfigurationsLog.matcher(part)
                        if (matcher.find()) {
                            val category = matcher.group(1).trim()
                            val count = matcher.group(2)
                            result.add(Pair(category, count))
                        }
                    }
                }
                5 -> {
                    // The value is a number followed by a two-letter unit. For example, "Free
                    // Space:12.5 GB" gives ("Free Space","12.5 GB").
                    val regex = Pattern.compile("([a-zA-Z\\s]+):([\\d.]+ [a-zA-Z]{2})")
                    val matcher = regex.matcher(message)
                    while (matcher.find()) {
                        val category = matcher.group(1).trim()
                        val value = matcher.group(2).trim()
                        result.add(Pair(category, value))
                    }
                }
                7,8,10,9 -> {
                    // Finds every "words:digits" run. For example, "Added:3 Removed:1" gives
                    // ("Added","3") and then "Removed" after trimming its leading space.
                    val regex = Pattern.compile("([a-zA-Z\\s]+):(\\d+)")
                    val matcher = regex.matcher(message)
                    while (matcher.find()) {
                        val category = matcher.group(1).trim()
                        val count = matcher.group(2)
                        result.add(Pair(category, count))
                    }
                }
            }
            return result
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotificationsRecyclerViewHolder {
        // attachToRoot is false because the RecyclerView attaches the cell itself.
        return NotificationsRecyclerViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.notifications_recycler_cell, parent, false))
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: NotificationsRecyclerViewHolder, position: Int) {
        // Passes the adapter itself so bind can read the current item count for the paging check.
        holder.bind(data[position],position,this,listener)
    }

    fun setData(data: List<Notification>) {
        // Keeps the caller's list as it is.
        this.data = data
        // Rebinds every visible row, so unread items visible at that moment are reported through
        // onItemRead again.
        notifyDataSetChanged()
    }
}
