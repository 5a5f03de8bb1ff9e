/*
 * Shows paged groups as list rows and turns each tap or long press into a callback that says
 * whether selection mode is on. The click handlers share four fields: the selection mode flag, the
 * set of selected ids, the last tapped position and the click switch. A long press turns selection
 * mode on, and later taps toggle rows until the set is empty. Each row works out its selected look
 * from the id set when it is bound, so every change to the selection calls notifyItemChanged to
 * redraw. Callers read the selection with hasSelectedItems or getSelectedGroups and reset it with
 * clearAllSelections.
 */
package com.calvodex.uem.mdmcore.inventory.groups.list

import android.content.Context
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.uem.mdmcore.R
import com.calvodex.uem.module.mdm.datamodels.devicemgmt.groups.Group
import com.calvodex.uem.module.mdm.helper.MDMEnumTypes
import com.calvodex.uem.uisdk.adapter.ItemViewHolder
import com.calvodex.uem.uisdk.dto.ListItemDetails

/**
 * Paged list of groups. A tap reports a plain click, and a long press starts multi-select.
 * Selection is tracked by group id.
 */
class GroupsListPagingAdapter(
    private val onItemClick: (isSelectionMode: Boolean, item: Group) -> Unit
) : PagingDataAdapter<Group, ItemViewHolder>(ItemComparator) {

    /**
     * While true, taps toggle selection instead of sending a regular click; it turns false when
     * the selected set empties or clearAllSelections runs.
     */
    private var isSelectionMode = false
    /**
     * This holds group ids, so a refresh that shifts items keeps the selection on the same groups.
     */
    private val selectedItems = mutableSetOf<String?>()
    /**
     * Position of the last row opened by a regular tap, or -1 for none; it is used only to redraw
     * that row when a different row is tapped.
     */
    private var lastSelectedPosition = -1
    /**
     * When false, every tap is dropped, even in selection mode, but long presses still select
     * rows.
     */
    private var itemClickEnabled = true

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        return ItemViewHolder.from(parent)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        // getItem returns null for a placeholder, and then nothing is bound and no listeners are
        // set.
        getItem(position)?.let { item ->
            holder.bind(
                ListItemDetails(
                    primaryText        = item.name ?: "-",
                    secondaryText     = getSecondaryText(
                        holder.itemView.context,
                        type = item.groupType?.toString() ?: 6.toString(),
                        item
                    ),
                    icon         = getIconBasedOnGroupType(item),
                    listItemDetailId                = item.groupId ?: "",
                    iconBackground = com.calvodex.uem.uisdk.R.drawable.common_background,
                    isSelected        = selectedItems.contains(item.groupId)
                )
            )

            // The listener reads the holder's current position when the event happens.
            holder.itemView.setOnClickListener {
                val pos = holder.bindingAdapterPosition
                if (pos != RecyclerView.NO_POSITION && itemClickEnabled) handleClick(pos, item)
            }
            holder.itemView.setOnLongClickListener {
                val pos = holder.bindingAdapterPosition
                // Returning true consumes the long press, so the tap listener does not also fire;
                // with no valid position it returns false.
                pos != RecyclerView.NO_POSITION && handleLongClick(pos, item)
            }
        }
    }

    private fun handleClick(position: Int, item: Group) {
        if (isSelectionMode) toggleSelection(position, item)
        else if (itemClickEnabled) handleRegularClick(position, item)
    }

    private fun handleRegularClick(position: Int, item: Group) {
        // Tapping the same row again redraws nothing. For example, with 2 as the last position,
        // tapping row 5 redraws row 5, then row 2, and stores 5.
        if (lastSelectedPosition != position) selectItem(position)
        notifyClick(isSelectionMode = false, item)
    }

    private fun handleLongClick(position: Int, item: Group): Boolean {
        if (!isSelectionMode) isSelectionMode = true
        // A long press on a row that is already selected deselects it, which can end selection
        // mode at once.
        toggleSelection(position, item)
        return true
    }

    private fun toggleSelection(position: Int, item: Group) {
        if (selectedItems.contains(item.groupId)) {
            selectedItems.remove(item.groupId)
            setSelectedState(position)
        } else {
            selectedItems.add(item.groupId)
            setSelectedState(position)
        }
        // If this removal empties the set, the mode turns off, yet the callback below still
        // reports true for this final toggle.
        if (selectedItems.isEmpty()) isSelectionMode = false
        notifyClick(isSelectionMode = true, item)
    }

    /**
     * This indexes only the loaded items, so a position out of range gives null instead of
     * throwing.
     */
    fun getListItemAtPosition(position: Int) = snapshot().items.getOrNull(position)

    private fun selectItem(position: Int) {
        notifyItemChanged(position)
        clearPreviousSelection()
        // This is stored last because clearPreviousSelection must still read the old position.
        lastSelectedPosition = position
    }

    /**
     * This clears the selection without redrawing rows or leaving selection mode. clearAllSelections
     * does both.
     */
    fun clearSelectedItems() { selectedItems.clear() }

    private fun setSelectedState(position: Int) { notifyItemChanged(position) }

    private fun notifyClick(isSelectionMode: Boolean, item: Group) {
        onItemClick(isSelectionMode, item)
    }

    private fun clearPreviousSelection() {
        if (lastSelectedPosition != -1) setSelectedState(lastSelectedPosition)
    }

    fun clearAllSelections() {
        selectedItems.clear()
        // This redraws every counted row so each one rebinds with isSelected false;
        // lastSelectedPosition is not reset.
        notifyItemRangeChanged(0, itemCount)
        isSelectionMode = false
    }

    private fun getIconBasedOnGroupType(item: Group?): Int {
        // A null item or a null groupType gets the device icon, and any id not mapped to
        // DEVICE_GROUP gets the user icon.
        val groupTypeID = item?.groupType ?: return com.calvodex.uem.mdmcore.R.drawable.ic_devices
        return when (MDMEnumTypes.GroupType.getGroupTypeByID(groupTypeID)) {
            MDMEnumTypes.GroupType.DEVICE_GROUP -> com.calvodex.uem.mdmcore.R.drawable.ic_devices
            else -> com.calvodex.uem.mdmcore.R.drawable.group_user
        }
    }

    private fun getGroup(itemDetails: Group): MDMEnumTypes.GroupType {
        return if (itemDetails.groupType == "6") {
            MDMEnumTypes.GroupType.DEVICE_GROUP
        } else {
            MDMEnumTypes.GroupType.USER_GROUP
        }
    }

    private fun getSecondaryText(context: Context, type: String, item: Group): String {
        val summary = item.summary
        // A missing or empty count shows as "0". For example, memberCout "12" with a null appCount
        // gives 12 and 0.
        var memberCount = summary?.memberCout?.takeIf { it.isNotEmpty() } ?: "0"
        val profileCount = summary?.profileCout?.takeIf { it.isNotEmpty() } ?: "0"
        val appCount = summary?.appCount?.takeIf { it.isNotEmpty() } ?: "0"

        // Both branches pass the same six arguments in the same order, label then count, and only
        // the member label differs.
        return when (MDMEnumTypes.GroupType.getGroupTypeByID(type)) {
            MDMEnumTypes.GroupType.DEVICE_GROUP -> {
                context.getString(R.string.groups_list_summary_format,
                    context.getString(R.string.mdmfw_group_device_count), memberCount,
                    context.getString(R.string.mdm_profiles), profileCount,
                    context.getString(R.string.apps_tab), appCount)
            }
            else -> {
                context.getString(R.string.groups_list_summary_format,
                    context.getString(R.string.mdm_users), memberCount,
                    context.getString(R.string.mdm_profiles), profileCount,
                    context.getString(R.string.apps_tab), appCount)
            }
        }
    }

    fun isItemClickable(isClickable: Boolean) { this.itemClickEnabled = isClickable }

    /**
     * A group with a null groupId is stored as a null entry, so all such groups share one
     * selection slot.
     */
    fun hasSelectedItems(): Boolean = selectedItems.isNotEmpty()

    /**
     * Ids are resolved against the items loaded now, and groups no longer loaded are skipped. The
     * order follows when each group was selected.
     */
    fun getSelectedGroups(): MutableList<Group> {
        val selectedGroupList = mutableListOf<Group>()
        selectedItems.forEach { id ->
            snapshot().items.firstOrNull { it.groupId == id }?.let { selectedGroupList.add(it) }
        }
        return selectedGroupList
    }

    private object ItemComparator : DiffUtil.ItemCallback<Group>() {
        /**
         * Rows are matched by groupId, so two groups with null ids count as the same item; a
         * matched row rebinds only when equals reports a change.
         */
        override fun areItemsTheSame(oldItem: Group, newItem: Group): Boolean =
            oldItem.groupId == newItem.groupId

        override fun areContentsTheSame(oldItem: Group, newItem: Group): Boolean =
            oldItem == newItem
    }
}
