/*
 * Lists history entries in a RecyclerView, one row per HistoryItemDetails, with the computer name
 * above and the logon user, start time and duration below. Binding a row also sets a click handler
 * that passes the row's RCHistoryModel to onHistoryItemClicked. On tablets, one row stays
 * highlighted: selectedPosition records which one, and clearAndHighlightAt flips the items'
 * isSelected flags and asks for partial rebinds.
 */
package com.calvodex.uem.toolscore.ui.history

import android.annotation.SuppressLint
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import com.calvodex.uem.framework.helper.AndroidUtils
import com.calvodex.uem.framework.helper.Utilities.toCheckedLong
import com.calvodex.uem.module.rap.datamodels.history.RCHistoryModel
import com.calvodex.uem.toolscore.R

class HistoryListAdapter(
    private val isTablet: Boolean,
    private val onHistoryItemClicked: (RCHistoryModel) -> Unit,
) : RecyclerView.Adapter<HistoryListAdapter.CustomViewHolder>() {

    /**
     * Assigning a new list rebinds every row. selectedPosition is not reset, so it can still point
     * into the new list until clearSelectedPosition is called.
     */
    var historyList: List<HistoryItemDetails> = ArrayList()
        @SuppressLint("NotifyDataSetChanged")
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    private var selectedPosition = -1

    override fun onBindViewHolder(holder: CustomViewHolder, position: Int) {
        val historyItemDetails = historyList[position]
        holder.bind(historyItemDetails)

        holder.itemView.setOnClickListener {
            // On a tablet, tapping the row that is already highlighted does nothing. On a phone,
            // every tap calls back.
            if (selectedPosition == position && isTablet) {
                return@setOnClickListener
            }

            if (isTablet) {
                clearAndHighlightAt(position)
            }

            onHistoryItemClicked(historyItemDetails.rcHistoryData)
        }
        // A row flagged as selected in the data but not recorded in selectedPosition fires the
        // callback during binding. For example, a list that arrives with item 2 preselected opens
        // that item when row 2 is bound, and opens it again on each later rebind. After a tap this
        // does not happen, because selectedPosition already holds that row.
        if (historyItemDetails.isSelected == true && selectedPosition != position) {
            onHistoryItemClicked(historyItemDetails.rcHistoryData)
        }
    }

    /**
     * Marks the new row, unmarks the old one, then stores the new index. For example, moving from
     * 1 to 4 leaves item 4 true, item 1 false and selectedPosition at 4.
     */
    private fun clearAndHighlightAt(position: Int) {
        if (position != -1) {
            highlightSelectedView(true, position)
        }

        if (selectedPosition != -1) {
            highlightSelectedView(false, selectedPosition)
        }

        selectedPosition = position
    }

    /**
     * The flag is written onto the shared item in historyList, so it survives later rebinds.
     * notifyItemChanged then redraws only this row.
     */
    private fun highlightSelectedView(isSelected: Boolean, position: Int) {
        val notificationCenterItemDetails = historyList[position]
        notificationCenterItemDetails.isSelected = isSelected
        notifyItemChanged(position, notificationCenterItemDetails)
    }

    /**
     * This only forgets the index. The items' isSelected flags stay as they are, so the next tap
     * will not unmark the previous row.
     */
    fun clearSelectedPosition() {
        selectedPosition = RecyclerView.NO_POSITION
    }

    override fun getItemCount(): Int {
        return historyList.size
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): CustomViewHolder {
        return CustomViewHolder.from(parent)
    }

    class CustomViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val primaryText: TextView = itemView.findViewById(R.id.primary_text)
        private val secondaryText: TextView = itemView.findViewById(R.id.secondary_text)
        private val clItemView: ConstraintLayout = itemView.findViewById(R.id.clItemView)

        fun bind(historyItemDetails: HistoryItemDetails) {
            primaryText.text = historyItemDetails.rcHistoryData.computer_name

            // A zero from toCheckedLong counts as a missing time. The text becomes "user | start ~
            // duration" when both times are present, "user | start" when only the start is, and
            // just the user name otherwise.
            val isDurationAvailable = toCheckedLong(historyItemDetails.rcHistoryData.start_time) != 0L &&
                    toCheckedLong(historyItemDetails.rcHistoryData.end_time) != 0L

            val isStartTimeAvailable = toCheckedLong(historyItemDetails.rcHistoryData.start_time) != 0L

            val secondaryLastText = if (isDurationAvailable) {
                historyItemDetails.rcHistoryData.logon_user_name + " | " +
                        AndroidUtils.convertLongToTimeStamp(toCheckedLong(historyItemDetails.rcHistoryData.start_time)) + " ~ " +
                        AndroidUtils.calcTimeDifference(
                            startTimeStamp = toCheckedLong(historyItemDetails.rcHistoryData.start_time),
                            endTimeStamp = toCheckedLong(historyItemDetails.rcHistoryData.end_time)
                        )
            } else if (isStartTimeAvailable) {
                historyItemDetails.rcHistoryData.logon_user_name + " | " +
                        AndroidUtils.convertLongToTimeStamp(toCheckedLong(historyItemDetails.rcHistoryData.start_time))
            } else {
                historyItemDetails.rcHistoryData.logon_user_name
            }

            if (isDurationAvailable || isStartTimeAvailable) {
                val spannedString = SpannableStringBuilder(secondaryLastText)

                val colorSpan = ForegroundColorSpan(
                    ResourcesCompat.getColor(
                        itemView.context.resources,
                        com.calvodex.uem.uisdk.R.color.color_primary,
                        null
                    )
                )

                // The span starts at the name length plus 2, which is the space after the bar. For
                // the name "ann", colouring runs from index 5 to the end.
                spannedString.setSpan(
                    colorSpan,
                    historyItemDetails.rcHistoryData.logon_user_name.length + 2,
                    spannedString.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                secondaryText.text = spannedString
            } else {
                secondaryText.text = secondaryLastText
            }
            // Null clears the recycled view's background, the same as an unselected row.
            if (historyItemDetails.isSelected != null) {
                if (historyItemDetails.isSelected == true) {
                    clItemView.setBackgroundColor(
                        ResourcesCompat.getColor(
                            clItemView.resources,
                            com.calvodex.uem.uisdk.R.color.tablet_select_color,
                            null
                        )
                    )
                } else {
                    clItemView.setBackgroundColor(Color.TRANSPARENT)
                }
            } else {
                clItemView.setBackgroundColor(Color.TRANSPARENT)
            }
        }

        companion object {
            fun from(parent: ViewGroup): CustomViewHolder {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.history_viewholder, parent, false)
                return CustomViewHolder(view)
            }
        }
    }
}
