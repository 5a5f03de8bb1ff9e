/*
 * Feeds a list of action-history entries into RecentActivitiesItemViewHolder rows. For each
 * position it decides which timeline connectors to show, so the rows read as one continuous line.
 * Replacing the list rebinds every row, since no per-item change notifications are sent.
 */
package com.calvodex.uem.mdmcore.inventory.devices.details.recentactivities

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.uem.module.mdm.datamodels.actions.MDMInvActionCommandStatus

class RecentActivitiesListAdapter :RecyclerView.Adapter<RecyclerView.ViewHolder>(){
    @SuppressLint("NotifyDataSetChanged")
    var recentActivitiesList :List<MDMInvActionCommandStatus> = ArrayList()
        set(value) {
            // Any reassignment redraws all rows, even with the same list. Changing the list's
            // contents in place sends no notification.
            field = value
            notifyDataSetChanged()

        }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int): RecyclerView.ViewHolder {
        return RecentActivitiesItemViewHolder.from(parent)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int){
        val item = recentActivitiesList[position]
        // The cast holds because onCreateViewHolder only ever creates this holder type.
        val viewHolder = holder as RecentActivitiesItemViewHolder

        // Hide the timeline connector above the first item and below the last one
        if(position ==0){
            // A single row has no neighbours, so both connectors hide. With three items, position
            // 0 hides the top, position 2 hides the bottom and position 1 shows both; each branch
            // sets both views because holders are recycled.
            if(itemCount ==1){
                viewHolder.lineBeedTop.visibility = View.INVISIBLE
                viewHolder.lineBeedBottom.visibility = View.INVISIBLE
            }else {
                viewHolder.lineBeedTop.visibility = View.INVISIBLE
                viewHolder.lineBeedBottom.visibility = View.VISIBLE
            }
        } else if(position == itemCount-1){
            viewHolder.lineBeedBottom.visibility = View.INVISIBLE
            viewHolder.lineBeedTop.visibility = View.VISIBLE
        }else {
            viewHolder.lineBeedBottom.visibility = View.VISIBLE
            viewHolder.lineBeedTop.visibility = View.VISIBLE
        }
        viewHolder.bind(item)
    }

    override fun getItemCount(): Int {
        return recentActivitiesList.size
    }

}
