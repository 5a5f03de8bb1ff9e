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
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var list: List<GroupedActionListItemDetails> = emptyList()
        private set

    private var progressing = false
    private val statuses = mutableMapOf<Int, ActionStatus>()

    fun setList(newList: List<GroupedActionListItemDetails>) {
        list = newList
        statuses.clear()
        notifyDataSetChanged()
    }

    fun startProgress(position: Int) = setStatus(position, ActionStatus.LOADING)

    fun successResponse(position: Int) = setStatus(position, ActionStatus.SUCCESS)

    fun failureResponse(position: Int) = setStatus(position, ActionStatus.FAILED)

    fun stopProgress(position: Int) = clearStatus(position)

    fun clearStatus(position: Int) {
        statuses.remove(position)
        progressing = statuses.containsValue(ActionStatus.LOADING)
        if (position in list.indices) notifyItemChanged(position)
    }

    private fun setStatus(position: Int, status: ActionStatus) {
        if (position !in list.indices || list[position].actionDetails == null) return
        statuses[position] = status
        progressing = statuses.containsValue(ActionStatus.LOADING)
        notifyItemChanged(position)
    }

    override fun getItemViewType(position: Int): Int =
        if (list[position].actionDetails == null) TYPE_HEADER else TYPE_ACTION

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == TYPE_HEADER) {
            object : RecyclerView.ViewHolder(inflater.inflate(R.layout.common_list_header, parent, false)) {}
        } else {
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
        val item = list[position]
        val details = item.actionDetails
        if (details == null) {
            holder.itemView.findViewById<TextView>(R.id.header_text).text = item.sectionTitle
            holder.itemView.setOnClickListener(null)
            return
        }
        (holder as CommonActionsListBSAdapter.ActionItemViewHolder)
            .bind(details, statuses[position] == ActionStatus.LOADING, statuses[position])
        holder.itemView.setOnClickListener {
            if (!progressing) onClickAction.onClicked(details.itemDetails.itemId)
        }
    }

    override fun getItemCount(): Int = list.size

    private companion object {
        const val TYPE_HEADER = 0
        const val TYPE_ACTION = 1
    }
}
