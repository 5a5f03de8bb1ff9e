/*
 * Mixes section headers and action rows in one status-tracking adapter. A row with null
 * actionDetails is a header: it gets its own view type, a plain header layout and no status.
 * Action rows reuse CommonActionsListBSAdapter's holder and layout.
 */
package com.calvodex.uem.uisdk.actionslist

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.uem.uisdk.R
import com.calvodex.uem.uisdk.dto.GroupedActionListItemDetails

/**
 * Actions sheet split into sections: header rows (sectionTitle) and action rows (actionDetails).
 * Positions passed to the status functions are adapter positions, headers included.
 */
class GroupedActionListBaseAdapter(
    private val onClickAction: OnClickAction
) : ActionStatusListAdapter<GroupedActionListItemDetails>() {

    /**
     * Lets the base class ignore status calls aimed at header rows.
     */
    override fun hasStatus(position: Int) = list[position].actionDetails != null

    /**
     * The view type comes from the same null test as hasStatus, so headers and status-less rows
     * always match.
     */
    override fun getItemViewType(position: Int): Int =
        if (list[position].actionDetails == null) TYPE_HEADER else TYPE_ACTION

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == TYPE_HEADER) {
            // The header needs no fields of its own; its text is looked up on each bind.
            object : RecyclerView.ViewHolder(inflater.inflate(R.layout.common_list_header, parent, false)) {}
        } else {
            // Reuses the action holder so action rows look the same as in ungrouped sheets.
            CommonActionsListBSAdapter.ActionItemViewHolder(
                inflater.inflate(R.layout.common_action_list_item, parent, false)
            )
        }
    }

    /**
     * A tap on an action reports that action's item id, not its position, since the headers shift
     * the positions.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // For example, with [header, A, B], startProgress(2) marks B, and a tap on B reports B's
        // itemId.
        val item = list[position]
        val details = item.actionDetails
        if (details == null) {
            holder.itemView.findViewById<TextView>(R.id.header_text).text = item.sectionTitle
            // Header rows do nothing when tapped.
            holder.itemView.setOnClickListener(null)
            return
        }
        (holder as CommonActionsListBSAdapter.ActionItemViewHolder)
            .bind(details, statusAt(position) == ActionStatus.LOADING, statusAt(position))
        holder.itemView.setOnClickListener {
            // Taps are dropped while any action in the sheet is still loading.
            if (!progressing) onClickAction.onClicked(details.itemDetails.itemId)
        }
    }

    private companion object {
        const val TYPE_HEADER = 0
        const val TYPE_ACTION = 1
    }
}
