/*
 * Binds paged group members into shared ItemViewHolder rows and keeps a multi-select by member id
 * beside the paging data. Every tap checks that set. While it is empty, a click is a plain open.
 * Otherwise every click or long click toggles the row, redraws just that row and then tells the
 * caller.
 */
package com.calvodex.uem.mdmcore.inventory.groups.detail

import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import com.calvodex.uem.mdmcore.R
import com.calvodex.uem.module.mdm.datamodels.devicemgmt.groups.Member
import com.calvodex.uem.module.mdm.helper.MDMEnumTypes
import com.calvodex.uem.uisdk.adapter.ItemViewHolder
import com.calvodex.uem.uisdk.dto.ListItemDetails

/**
 * The members of one group: devices (name and platform) or users (name). A long click, or any
 * click while something is selected, toggles the row's selection and reports (true, member); a
 * plain click reports (false, member).
 */
class MembersPagingAdapter(
    private val groupType: MDMEnumTypes.GroupType,
    private val onItemClick: (isLongClick: Boolean, member: Member) -> Unit
) : PagingDataAdapter<Member, ItemViewHolder>(MemberComparator) {

    /**
     * Held by id so the checked state survives row recycling and page reloads.
     */
    private val selectedIds = mutableSetOf<String>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder = ItemViewHolder.from(parent)

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        // Rows not yet loaded are left unbound.
        val member = getItem(position) ?: return
        val isDevice = groupType == MDMEnumTypes.GroupType.DEVICE_GROUP
        holder.bind(
            ListItemDetails(
                primaryText = (if (isDevice) member.deviceName else member.user?.userName) ?: "-",
                secondaryText = if (isDevice) member.platformType else null,
                icon = if (isDevice) R.drawable.group_device else null,
                listItemDetailId = member.id,
                isSelected = selectedIds.contains(member.id)
            )
        )
        holder.itemView.setOnClickListener {
            // Listeners are reset on every bind so they capture this row's member; the position is
            // read at click time because the bound one can go stale.
            if (selectedIds.isNotEmpty()) toggle(member, holder.bindingAdapterPosition) else onItemClick(false, member)
        }
        holder.itemView.setOnLongClickListener {
            toggle(member, holder.bindingAdapterPosition)
            // Returning true consumes the long press so the plain click does not also fire.
            true
        }
    }

    private fun toggle(member: Member, position: Int) {
        // remove returns false when the id was absent, which then adds it; e.g. {a} with b toggled
        // becomes {a, b}, and toggling a again leaves {b}.
        if (!selectedIds.remove(member.id)) selectedIds.add(member.id)
        notifyItemChanged(position)
        onItemClick(true, member)
    }

    fun getItemAtPosition(position: Int): Member? = getItem(position)

    /** Drops the selection without redrawing; the next refresh shows it. */
    fun clearSelectedItems() = selectedIds.clear()

    /** Drops the selection and redraws the rows. */
    fun clearAllSelections() {
        selectedIds.clear()
        notifyItemRangeChanged(0, itemCount)
    }

    private object MemberComparator : DiffUtil.ItemCallback<Member>() {
        override fun areItemsTheSame(oldItem: Member, newItem: Member) = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: Member, newItem: Member) = oldItem == newItem
    }
}
