/*
 * Binds paged profile rows into list items and reports taps through onItemClick as a pair of
 * (long-click flag, upgrade-action flag) plus the profile. A plain tap redraws the tapped row and
 * the row in lastSelectedPosition. A long press is honoured only with profile write permission; it
 * enters a multi-select mode in which taps toggle adapter positions in selectedItems, and the mode
 * ends when that set empties. Binding reads selectedItems to set each row's selected state, so
 * selection follows positions, not profile ids.
 */
package com.calvodex.uem.mdmcore.inventory.profiles.list

import android.text.SpannableString
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.uem.framework.localisation.getLocalString
import com.calvodex.uem.framework.localisation.resources.SharedRes
import com.calvodex.uem.mdmcore.MDMCoreBuilder
import com.calvodex.uem.mdmcore.util.MDMCoreUtil
import com.calvodex.uem.module.mdm.MDMFWResHub
import com.calvodex.uem.module.mdm.datamodels.devicemgmt.profiles.ProfileObject
import com.calvodex.uem.module.mdm.helper.MDMEnumTypes
import com.calvodex.uem.uisdk.adapter.ItemViewHolder
import com.calvodex.uem.uisdk.commonutils.UiUtils
import com.calvodex.uem.uisdk.dto.ListItemDetails

class ProfilesPagingAdapter(
    private val onItemClick: (isLongClick: Pair<Boolean, Boolean>, ProfileObject) -> Unit
) : PagingDataAdapter<ProfileObject, ItemViewHolder>(ItemComparator) {
    private var isSelectionMode = false
    /**
     * Stays -1 until the first plain tap, and clearPreviousSelection skips the redraw while it
     * does.
     */
    private var lastSelectedPosition = -1
    /**
     * Holds adapter positions, so a row keeps its highlight by place even if a different profile
     * later loads there.
     */
    private val selectedItems = mutableSetOf<Int>()
    /**
     * Set through isItemClickable; when false, plain taps are ignored but long presses still work.
     */
    private var itemClickEnabled: Boolean = true

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        return ItemViewHolder.from(parent)
    }

    @Suppress("NAME_SHADOWING")
    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        getItem(position)?.let { profile ->
            val (poweredByIcon: Int?, poweredByTitle: SpannableString?) = if ((profile.isupgrade ?: false) == true) {
                com.calvodex.uem.uisdk.R.drawable.common_background to UiUtils.getSpannableTitle(SharedRes.getLocalString(holder.itemView.context, MDMFWResHub.strings.mdm_profiles_upgrade), holder.itemView.context, com.calvodex.uem.mdmcore.R.color.colorPrimary)
            } else
                Pair(null, null)

            val title = profile.profileId ?: ""
            val mainTitle = profile.name ?: "-"
            // Telecom expense profiles show a dash where the platform goes, e.g. "- | Version: 3".
            // Other profiles show the platform name, and the literal "null" if the platform enum
            // is null.
            val subTitle = when (profile.profileTypeEnum) {
                MDMEnumTypes.ProfileType.TELECOM_EXP -> "- | Version: ${profile.version ?: "-"}"
                else -> "${profile.platformTypeEnum?.platformName} | Version: ${profile.version ?: "-"}"
            }
            val rightIcon = com.calvodex.uem.uisdk.R.drawable.common_background
            val profileIcon = MDMCoreUtil.getProfileIcon(profile.profileTypeEnum)

            holder.bind(
                itemDetails = ListItemDetails(
                    primaryText = mainTitle,
                    secondaryText = subTitle,
                    icon = profileIcon,
                    endIcon = rightIcon,
                    listItemDetailId = title,
                    actionIconContainerBg = poweredByIcon,
                    actionText = poweredByTitle,
                    isSelected = selectedItems.contains(position)
                )
            )

            // The upgrade badge reports (false, true), telling it apart from a row tap.
            holder.actionIconContainer.setOnClickListener {
                notifyClick(false, profile, true)
            }

            holder.itemView?.setOnClickListener {
                // Read at click time, because the position captured at bind time goes stale after
                // inserts or removals. NO_POSITION means the row is leaving.
                val position = holder.bindingAdapterPosition
                if (itemClickEnabled && position != RecyclerView.NO_POSITION) {
                    handleClick(position, profile)
                }
            }

            holder.itemView?.setOnLongClickListener {
                val position = holder.bindingAdapterPosition
                // Returning false when there is no permission leaves the long press unconsumed.
                position != RecyclerView.NO_POSITION && handleLongClick(position, profile)
            }
        }
    }

    private fun handleClick(position: Int, profile: ProfileObject) {
        if (isSelectionMode){
           toggleSelection(position, profile)
        } else if (itemClickEnabled) {
            handleRegularClick(position, profile)
        }
    }

    private fun handleRegularClick(position: Int, profile: ProfileObject) {
        // Tapping the same row again skips the redraws but still reports the click.
        if (lastSelectedPosition != position) {
            selectItem(position)
        }
        notifyClick(false, profile)
    }

    private fun handleLongClick(position: Int, profile: ProfileObject): Boolean {
        if (MDMCoreBuilder.hasMDMProfileWritePermission()) {
            // The first permitted long press both starts the mode and selects that row. A long
            // press on a row that is already selected deselects it.
            if (!isSelectionMode) { isSelectionMode = true }
            toggleSelection(position, profile)
            return true
        }
        return false
    }

    private fun toggleSelection(position: Int, profile: ProfileObject) {
        if (selectedItems.contains(position)) {
            selectedItems.remove(position)
            setSelectedState(position)
        } else {
            selectedItems.add(position)
            setSelectedState(position)
        }

        if (selectedItems.isEmpty()){
            isSelectionMode = false
        }

        // Reported as a long click (true, false) after every toggle, including toggles from plain
        // taps in selection mode.
        notifyClick(true, profile)
    }

    fun clearSelectedItems() {
        // Empties the set without redrawing rows or changing isSelectionMode.
        selectedItems.clear()
    }

    /**
     * Redraws the new row and then the previous one before recording the new position.
     */
    private fun selectItem(position: Int) {
        notifyItemChanged(position)
        clearPreviousSelection()
        lastSelectedPosition = position
    }

    private fun setSelectedState(position: Int) {
        notifyItemChanged(position)
    }

    private fun notifyClick(
        isLongClick: Boolean,
        profile: ProfileObject,
        isProfileUpgradeClicked: Boolean = false
    ) {
        onItemClick(isLongClick to isProfileUpgradeClicked, profile)
    }

    private fun clearPreviousSelection() {
        if (lastSelectedPosition != -1) {
            setSelectedState(lastSelectedPosition)
        }
    }

    fun clearAllSelections() {
        // The copy keeps the cleared positions so each can be redrawn after the set is emptied,
        // now binding with isSelected false.
        val clearedSelections = selectedItems.toMutableSet()
        selectedItems.clear()
        clearedSelections.forEach { notifyItemChanged(it) }
        clearedSelections.clear()
        isSelectionMode = false
    }

    /**
     * Reads the currently loaded items and returns null for a position outside them.
     */
    fun getItemAtPosition(position: Int): ProfileObject? = snapshot().items.getOrNull(position)

    fun isItemClickable(isClickable: Boolean) {
        this.itemClickEnabled = isClickable
    }


    companion object {
        private val ItemComparator = object : DiffUtil.ItemCallback<ProfileObject>() {
            override fun areItemsTheSame(
                oldItem: ProfileObject,
                newItem: ProfileObject
            ): Boolean {
                // Rows count as the same item by profileId alone, and areContentsTheSame then uses
                // full equality to decide whether to rebind.
                return oldItem.profileId == newItem.profileId
            }

            override fun areContentsTheSame(
                oldItem: ProfileObject,
                newItem: ProfileObject
            ): Boolean = oldItem == newItem
        }

    }
}
