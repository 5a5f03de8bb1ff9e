/*
 * Binds paged AppItem rows to AssociateItemViewHolder and keeps a selection set inside the
 * adapter. A tap toggles an item's selection only while itemClickEnabled is true, redraws that
 * row, and then always calls onItemClick. The selection readers remove duplicates by appId, and
 * getSelectedAppDetails keeps only AppsTreeAppItem rows, paired with their release label. New
 * paging data does not reset the set. Only clearSelectedItems, clearAllSelections and selectAll
 * empty it.
 */
package com.calvodex.uem.mdmcore.inventory.apps

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil

import com.calvodex.uem.framework.log.LogMaster
import com.calvodex.uem.mdmcore.R
import com.calvodex.uem.mdmcore.inventory.profiles.adapter.viewholder.AssociateItemViewHolder
import com.calvodex.uem.uisdk.dto.ListItemDetails

class AppsPagingAdapter<T : AppItem>(
    private val onItemClick: ((T) -> Unit)? = null,
    private val onLongClick: ((Boolean, T) -> Unit)? = null,
    private val showSelectionIcon: Boolean = true
) : PagingDataAdapter<T, AssociateItemViewHolder>(AppDiffCallback<T>()) {

    companion object {
        private const val PLATFORM_ANDROID = "android"
        private const val PLATFORM_ANDROID_NUMERIC = "2"
        private const val PLATFORM_IOS = "ios"
        private const val PLATFORM_IOS_NUMERIC = "1"
    }

    /**
     * Membership uses the items' equals and hashCode, not appId. getSelectedApps therefore removes
     * duplicates by appId afterwards.
     */
    private var selectedItems = mutableSetOf<T>()
    private var itemClickEnabled = true

    private class AppDiffCallback<T : AppItem> : DiffUtil.ItemCallback<T>() {
        override fun areItemsTheSame(oldItem: T, newItem: T): Boolean {
            return oldItem.appId == newItem.appId
        }

        /**
         * A row is rebound only when one of these four fields differs. A change to status or type
         * alone leaves the shown secondary text as it was.
         */
        override fun areContentsTheSame(oldItem: T, newItem: T): Boolean {
            return oldItem.appId == newItem.appId &&
                    oldItem.displayName == newItem.displayName &&
                    oldItem.displayVersion == newItem.displayVersion &&
                    oldItem.platformType == newItem.platformType
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AssociateItemViewHolder {
        return AssociateItemViewHolder.from(parent)
    }

    override fun onBindViewHolder(holder: AssociateItemViewHolder, position: Int) {
        val app = getItem(position) ?: return

        LogMaster.debug("AppsPagingAdapter", "onBindViewHolder position=$position, app=${app.displayName}, itemClickEnabled=$itemClickEnabled")

        // Map platform type to drawable resource ID
        val platformIcon = when (app.platformType.lowercase()) {
            PLATFORM_ANDROID, PLATFORM_ANDROID_NUMERIC -> R.drawable.ic_android_app_icon
            PLATFORM_IOS, PLATFORM_IOS_NUMERIC -> R.drawable.ic_apple
            else -> R.drawable.ic_default
        }

        val listItem = ListItemDetails(
            primaryText = app.displayName,
            secondaryText = app.secondaryDisplayText,
            icon = platformIcon,
            iconBackground = com.calvodex.uem.uisdk.R.drawable.common_background,
            listItemDetailId = app.appId,
            isSelected = selectedItems.contains(app)
        )

        holder.bind(listItem)

        // Manage selection icon visibility
        val selectionIcon = holder.itemView.findViewById<ImageView>(R.id.selectionIcon)
        selectionIcon?.visibility = if (showSelectionIcon) View.VISIBLE else View.GONE

        // The listener captures app and position at bind time. notifyItemChanged then rebinds the
        // row so that isSelected is redrawn.
        holder.itemView.setOnClickListener {
            LogMaster.debug(
                "AppsPagingAdapter",
                "Click on app: ${app.displayName}, itemClickEnabled=$itemClickEnabled"
            )
            if (itemClickEnabled) {
                if (selectedItems.contains(app)) {
                    selectedItems.remove(app)
                } else {
                    selectedItems.add(app)
                }
                notifyItemChanged(position)
            }
            // onItemClick runs even while selection is disabled, so callers still hear every tap.
            onItemClick?.invoke(app)
        }
    }

    /**
     * Clears all selected items from the adapter's selection set.
     */
    fun clearSelectedItems() {
        selectedItems.clear()
    }

    /**
     * Clears all selected items from the adapter's selection set.
     */
    fun clearAllSelections() {
        selectedItems.clear()
    }

    /**
     * Gets item at specific position.
     */
    fun getItemAtPosition(position: Int): T? {
        return getItem(position)
    }

    /**
     * toList copies the set first. distinctBy then keeps the first item seen for each appId.
     */
    fun getSelectedApps(): List<T> = selectedItems.toList().distinctBy { it.appId }

    /**
     * Returns unique list of selected App IDs.
     */
    fun getSelectedAppIds(): List<String> {
        return getSelectedApps().map { it.appId }.distinct()
    }

    /**
     * Returns list of selected App details as Pairs (appId, releaseLabelId).
     */
    fun getSelectedAppDetails(): List<Pair<String, String>> {
        // Items that are not AppsTreeAppItem are dropped, so this list can be shorter than
        // getSelectedAppIds. An app with no label gets an empty releaseLabelId.
        return getSelectedApps()
            .filterIsInstance<AppsTreeAppItem>()
            .map { it.appId to it.releaseLabelId }
            .distinctBy { it.first } // Ensure unique appIds
    }

    /**
     * Checks if any apps are currently selected.
     */
    fun hasSelectedItems(): Boolean {
        return selectedItems.isNotEmpty()
    }

    /**
     * Selects all items currently in the adapter.
     */
    fun selectAll() {
        // Only loaded rows are added, because getItem returns null for positions without data and
        // those are skipped. Calling getItem for each position also gives Paging a load hint for
        // that position.
        selectedItems.clear()
        for (i in 0 until itemCount) {
            getItem(i)?.let { selectedItems.add(it) }
        }
    }

    /**
     * Controls whether item clicks are allowed.
     */
    fun isItemClickable(isClickable: Boolean) {
        // When false, taps no longer change the selection but are still passed to onItemClick.
        itemClickEnabled = isClickable
    }
}
