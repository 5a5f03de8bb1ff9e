/*
 * Pages member rows into the shared member view holder, with the selected background and no remove
 * icon. Rows whose id is in selectedItemIDs are marked checked, and a tap toggles a row's check
 * state unless clicks are turned off.
 */
package com.calvodex.uem.mdmcore.inventory.groups.members.list

import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import com.calvodex.uem.mdmcore.inventory.groups.members.adapter.MembersPreviewAdapter.MemberItemAdapterViewHolder
import com.calvodex.uem.uisdk.dto.ListItemModel

internal class MembersListAdapter(
    private val selectedItemIDs: HashSet<String>?,
    private val onItemClicked: (ListItemModel) -> Unit
) :
    PagingDataAdapter<ListItemModel, MemberItemAdapterViewHolder>(ItemComparator) {

    private var areItemsClickable = true

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MemberItemAdapterViewHolder {
        return MemberItemAdapterViewHolder.from(parent = parent, toShowRemoveIcon = false, toShowSelectedBg = true)
    }

    override fun onBindViewHolder(holder: MemberItemAdapterViewHolder, position: Int) {

        val currItem = getItem(position) ?: return
        // Preselection only ever sets isChecked to true on the item itself, so a row is never
        // unchecked here and later taps keep their state on the model.
        if (selectedItemIDs != null && selectedItemIDs.contains(currItem.id)) {
            currItem.isChecked = true
        }
        holder.bind(currItem)

        holder.itemView.setOnClickListener {
            if (areItemsClickable) {
                // The state is flipped first. The row at the position captured at bind time is
                // then redrawn, and the item is reported with its new state.
                currItem.isChecked = !currItem.isChecked
                notifyItemChanged(position)
                onItemClicked(currItem)
            }
        }

    }

    fun areItemsClickable(isClickable: Boolean) {
        this.areItemsClickable = isClickable
    }

    internal object ItemComparator : DiffUtil.ItemCallback<ListItemModel>() {

        override fun areItemsTheSame(oldItem: ListItemModel, newItem: ListItemModel): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: ListItemModel, newItem: ListItemModel): Boolean {
            return oldItem == newItem
        }

    }

}
