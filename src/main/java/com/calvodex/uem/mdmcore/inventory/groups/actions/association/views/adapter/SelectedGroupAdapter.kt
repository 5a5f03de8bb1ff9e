/*
 * Lists the groups that are already chosen, each row always drawn as selected. The adapter reads
 * the set it was given by reference. Tapping a row first sends the group to the callback, then
 * removes it from that set and animates the row away, which also changes the caller's set.
 * updateGroups swaps in a new set and redraws everything. A null set shows no rows.
 */
package com.calvodex.uem.mdmcore.inventory.groups.actions.association.views.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.uem.mdmcore.R
import com.calvodex.uem.mdmcore.inventory.profiles.adapter.viewholder.AssociateItemViewHolder
import com.calvodex.uem.module.mdm.datamodels.devicemgmt.groups.GroupObject
import com.calvodex.uem.uisdk.dto.ListItemDetails
import com.calvodex.uem.uisdk.R as UISdkRes

class SelectedGroupAdapter(private var selectedGroups: MutableSet<GroupObject>?,private val onItemClick:(group: GroupObject)->Unit): RecyclerView.Adapter<AssociateItemViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AssociateItemViewHolder {
        return AssociateItemViewHolder.from(parent)
    }

    override fun onBindViewHolder(holder: AssociateItemViewHolder, position: Int) {

        // The row at a position is found with elementAt, so row order follows the set's iteration
        // order.
        selectedGroups?.elementAt(position)?.let {  selectedGroup ->

            val listItemDetails = ListItemDetails(
                primaryText = selectedGroup.groupName?: "-",
                listItemDetailId = selectedGroup.groupId ?: "",
                secondaryText = "${holder.itemView.context.getString(R.string.mdm_groups_devices_count)} ${selectedGroup.memberCount?:0}",
                icon = R.drawable.group_device,
                iconBackground = UISdkRes.drawable.common_background,
                isSelected = true
            )

            holder.bind(listItemDetails)

            // The callback runs while the group is still in the set, and the removal and animation
            // come after it.
            holder.itemView.setOnClickListener {
                onItemClick.invoke(selectedGroup)
                selectedGroups?.remove(selectedGroup)
                notifyItemRemoved(position)
            }

        }

    }

    /**
     * A null set gives zero rows.
     */
    override fun getItemCount(): Int = selectedGroups?.size?: 0

    fun updateGroups(newGroups: MutableSet<GroupObject>){
        selectedGroups = newGroups
        notifyDataSetChanged()
    }
}
