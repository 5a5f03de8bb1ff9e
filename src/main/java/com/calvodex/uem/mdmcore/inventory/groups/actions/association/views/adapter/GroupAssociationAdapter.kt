/*
 * Shows paged groups as selectable rows and keeps the selection in a set that decides whether each
 * row is drawn as checked. Tapping a row toggles that group in the set, redraws the row, and then
 * passes the group to the caller's callback. updateGroups replaces the whole selection from
 * outside and redraws every row. The comparator treats two rows as the same item when their
 * groupId matches, and redraws the row when the objects differ.
 */
package com.calvodex.uem.mdmcore.inventory.groups.actions.association.views.adapter

import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import com.calvodex.uem.mdmcore.R
import com.calvodex.uem.mdmcore.inventory.profiles.adapter.viewholder.AssociateItemViewHolder
import com.calvodex.uem.module.mdm.datamodels.devicemgmt.groups.GroupObject
import com.calvodex.uem.uisdk.dto.ListItemDetails
import com.calvodex.uem.uisdk.R as UISdkRes

class GroupAssociationAdapter(private val onItemClick:(group:GroupObject)->Unit):PagingDataAdapter<GroupObject, AssociateItemViewHolder>(ItemComparator) {

    /**
     * Whether a group counts as selected depends on GroupObject's equals and hashCode, not on
     * object identity.
     */
    private var selectedItems = mutableSetOf<GroupObject>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AssociateItemViewHolder = AssociateItemViewHolder.from(parent)

    override fun onBindViewHolder(holder: AssociateItemViewHolder, position: Int) {
        // getItem returns null for paging placeholders, and such rows are left unbound.
        getItem(position)?.let { selectedGroup ->

            val listItemDetails = ListItemDetails(
                primaryText = selectedGroup.groupName ?: "-",
                listItemDetailId = selectedGroup.groupId ?: "",
                secondaryText = "${holder.itemView.context.getString(R.string.mdm_groups_devices_count)} ${selectedGroup.memberCount?:0}",
                icon = R.drawable.group_device,
                iconBackground = UISdkRes.drawable.common_background,
                isSelected = selectedItems.contains(selectedGroup)
            )

            holder.bind(listItemDetails)

            holder.itemView.setOnClickListener {

                // The set is toggled before the row is redrawn, so the rebind reads the new
                // selection state.
                if (selectedItems.contains(selectedGroup)){
                    selectedItems.remove(selectedGroup)
                } else {
                    selectedItems.add(selectedGroup)
                }
                // notifyItemChanged rebinds this row so its checked state matches the set, and
                // only then is the callback invoked.
                this.notifyItemChanged(position)
                onItemClick.invoke(selectedGroup)
            }

        }

    }

    fun updateGroups(groups:Set<GroupObject>){
        // The set is cleared first so that it ends up holding exactly the given groups. Any
        // duplicates collapse into one entry.
        selectedItems.clear()
        selectedItems.addAll(groups)
        notifyDataSetChanged()
    }

    companion object{
        private val ItemComparator = object :DiffUtil.ItemCallback<GroupObject>(){
            // Rows match by groupId alone, so two groups with null ids count as the same item.
            override fun areItemsTheSame(oldItem: GroupObject, newItem: GroupObject): Boolean {
                return oldItem.groupId == newItem.groupId
            }

            override fun areContentsTheSame(oldItem: GroupObject, newItem: GroupObject): Boolean {
                return oldItem == newItem
            }

        }
    }
}
