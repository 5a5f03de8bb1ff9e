/*
 * Binds ActionsListItemDetails rows for a bottom sheet and supplies the row holder that
 * GroupedActionListBaseAdapter also uses. Status changes from the base class redraw one row:
 * LOADING shows the spinner, while SUCCESS and FAILED show their icon. Taps go to OnClickAction
 * with the row's current position, and are dropped while progressing.
 */
package com.calvodex.uem.uisdk.actionslist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.uem.uisdk.R
import com.calvodex.uem.uisdk.dto.ActionsListItemDetails

/**
 * Rows of an actions bottom sheet. A tap reports the row's position, unless an action is running
 * (progressing). startProgress, successResponse, failureResponse and clearStatus show a row's
 * state.
 */
open class CommonActionsListBSAdapter(
    private val onClickAction: OnClickAction
) : ActionStatusListAdapter<ActionsListItemDetails>() {

    /**
     * Every row uses the same layout, so the view type is ignored.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        ActionItemViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.common_action_list_item, parent, false)
        )

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ActionItemViewHolder).bind(list[position], statusAt(position) == ActionStatus.LOADING, statusAt(position))
        // The listener is reset on each bind and reads the position at tap time, so rows shifted
        // by inserts or removals report their current place.
        holder.itemView.setOnClickListener {
            // progressing covers the whole sheet: while any row loads, every row's tap is dropped.
            if (!progressing) onClickAction.onClicked(holder.bindingAdapterPosition)
        }
    }

    /**
     * Row of layout common_action_list_item: icon, title, optional info icon, and a spinner or
     * status icon on the right.
     */
    open class ActionItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val icon: ImageView = view.findViewById(R.id.actionIcon)
        private val title: TextView = view.findViewById(R.id.actionTitle)
        private val infoIcon: ImageView = view.findViewById(R.id.actionInfoIcon)
        private val progress: ProgressBar = view.findViewById(R.id.actionProgress)
        private val statusIcon: ImageView = view.findViewById(R.id.actionStatusIcon)
        private val separator: View = view.findViewById(R.id.actionSeparator)

        /**
         * Sets every view's visibility on each call, so a recycled holder never keeps the previous
         * row's icons, spinner or status.
         */
        fun bind(details: ActionsListItemDetails, isInProgress: Boolean, status: ActionStatus? = null) {
            val item = details.itemDetails
            title.text = item.primaryText
            icon.visibility = if (item.icon == null) View.GONE else View.VISIBLE
            item.icon?.let { icon.setImageResource(it) }
            infoIcon.visibility = if (item.endIcon == null) View.GONE else View.VISIBLE
            item.endIcon?.let { infoIcon.setImageResource(it) }
            // The separator is drawn only when the item asks for one.
            separator.visibility = if (details.separator) View.VISIBLE else View.GONE
            progress.visibility = if (isInProgress) View.VISIBLE else View.GONE
            // LOADING has no drawable, so its status icon stays hidden while the spinner shows;
            // with SUCCESS the spinner is gone and the success icon shows.
            val statusImage = status?.img
            statusIcon.visibility = if (statusImage == null) View.GONE else View.VISIBLE
            statusImage?.let { statusIcon.setImageResource(it) }
        }
    }
}
