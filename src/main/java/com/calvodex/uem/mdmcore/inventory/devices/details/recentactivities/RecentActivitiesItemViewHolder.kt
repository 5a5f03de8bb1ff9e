/*
 * Renders one action-history entry as a timeline row: the cell layout is inflated, its views are
 * looked up once at construction, and bind fills them from an MDMInvActionCommandStatus. The
 * entry's status drives three parallel mappings for the dot image, the status background and the
 * text colour. These mappings sort the five statuses into three visual groups: initiated or in
 * progress, failed or timed out, and success. The top and bottom connector views are public fields
 * that bind never touches, so the owning adapter controls them.
 */
package com.calvodex.uem.mdmcore.inventory.devices.details.recentactivities

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.uem.framework.localisation.getLocalString
import com.calvodex.uem.mdmcore.R
import com.calvodex.uem.module.mdm.actions.MDMActionHistoryStatus
import com.calvodex.uem.module.mdm.datamodels.actions.MDMInvActionCommandStatus

class RecentActivitiesItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * These connector segments sit above and below the dot. The caller must set their visibility
     * on every bind, or a recycled row keeps the previous row's setting.
     */
    var lineBeedTop: View = itemView.findViewById(R.id.lineBeedTop)
    var lineBeedBottom: View = itemView.findViewById(R.id.lineBeedBottom)

    var actionName: TextView = itemView.findViewById(R.id.recentActionTV)
    var actionBeedColor : ImageView = itemView.findViewById(R.id.recentActionBeedColorIV)
    var actionStatusBgIndicator:View = itemView.findViewById(R.id.recentActionStatusColorIndicatorView)
    var actionStatus: TextView = itemView.findViewById(R.id.recentActionStatusTV)
    var actionExecutedTime : TextView = itemView.findViewById(R.id.recentActionTimeTV)

    /**
     * The status label is looked up through getLocalString, using the enum's actionStatusName as
     * the key. The dot, the background and the text colour all come from the same enum value, so
     * they always agree.
     */
    fun bind(recentActivityItem: MDMInvActionCommandStatus) {
        actionName.text = recentActivityItem.actionName
        actionStatus.text = getLocalString(actionStatus.context,recentActivityItem.action_status_enum.actionStatusName)

        actionBeedColor.setImageDrawable(
            ContextCompat.getDrawable(
                actionBeedColor.context,
                recentActivityItem.action_status_enum.getActionBeedImage()
            )
        )
        actionStatusBgIndicator.setBackgroundResource(recentActivityItem.action_status_enum.getActionBgIndicator())
        actionStatus.setTextColor(
            actionStatus.context.getColor(recentActivityItem.action_status_enum.getActionColor())
        )
        // The time text is shown exactly as stored on the entry; no formatting happens here.
        actionExecutedTime.text = recentActivityItem.actionConvertedTime
    }

    companion object {
        /**
         * attachToRoot is false because RecyclerView attaches the row itself, while passing parent
         * still lets the root's layout params resolve.
         */
        fun from(parent: ViewGroup):RecentActivitiesItemViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.mob_recent_activities_cell, parent, false)
            return RecentActivitiesItemViewHolder(view)
        }
    }


    /**
     * The when has no else branch, so it must cover every MDMActionHistoryStatus value. Adding a
     * status breaks compilation here and in the two mappings below until it is mapped. These are
     * member extensions, so they can only be called inside this holder.
     */
    fun MDMActionHistoryStatus.getActionBeedImage(): Int {
        return when (this) {
            MDMActionHistoryStatus.INITIATED,MDMActionHistoryStatus.IN_PROGRESS -> {
                R.drawable.beed_circle_initiated
            }

            MDMActionHistoryStatus.FAILED,MDMActionHistoryStatus.COMMAND_TIME_OUT -> {
                R.drawable.beed_circle_failed
            }

            MDMActionHistoryStatus.SUCCESS -> {
                R.drawable.beed_circle_success
            }
        }
    }

    /**
     * Returns a colour resource id, not a colour value; bind turns it into a colour with
     * context.getColor.
     */
    fun MDMActionHistoryStatus.getActionColor(): Int {
        return when (this) {
            MDMActionHistoryStatus.INITIATED,MDMActionHistoryStatus.IN_PROGRESS -> {
                R.color.action_initiated
            }

            MDMActionHistoryStatus.FAILED,MDMActionHistoryStatus.COMMAND_TIME_OUT -> {
                R.color.action_failed
            }

            MDMActionHistoryStatus.SUCCESS -> {
                R.color.action_success
            }
        }
    }

    /**
     * Picks the background for the status indicator view; for example, COMMAND_TIME_OUT gets the
     * same failed drawable as FAILED.
     */
    fun MDMActionHistoryStatus.getActionBgIndicator(): Int {
        return when (this) {
            MDMActionHistoryStatus.INITIATED,MDMActionHistoryStatus.IN_PROGRESS -> {
                R.drawable.recent_actions_status_indicator_initiated
            }

            MDMActionHistoryStatus.FAILED,MDMActionHistoryStatus.COMMAND_TIME_OUT -> {
                R.drawable.recent_actions_status_indicator_failed
            }

            MDMActionHistoryStatus.SUCCESS -> {
                R.drawable.recent_actions_status_indicator_success
            }
        }
    }

}
