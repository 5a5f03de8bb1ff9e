/*
 * Provides the same tap, long-press and multi-selection handling over paged ListItemDetails, but
 * events leave the adapter differently. onItemClicked is optional and receives (isActionClick,
 * isLongClick, position) instead of the item, and a separate target, actionIconContainer, reports
 * an action click. Long presses start selection mode only when allowSelection is true; in that
 * mode each tap toggles a position in the public selectedItems set until it empties. Outside
 * selection mode the single highlight moves only when TabletUtils reports a non-tablet device.
 * Every handler is public, and handleLongClick and notifyClick are open for subclasses.
 */
package com.calvodex.uem.uisdk.adapter

import android.content.res.Resources
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.uem.uisdk.dto.ListItemDetails
import com.calvodex.uem.uisdk.tablet.TabletUtils

open class GenericListPagingAdapter(
    private val allowSelection: Boolean,
    private val onItemClicked: ((Boolean, Boolean, Int) -> Unit)?
) : PagingDataAdapter<ListItemDetails, ItemViewHolder>(ItemComparator) {

    private var isSelectionMode = false
    private var areItemsClickable = true
    private var lastSelectedPosition = -1
    /**
     * Public so callers can read the chosen positions; clearSelectedItems empties it without
     * resetting items' isSelected or leaving selection mode.
     */
    val selectedItems = mutableSetOf<Int>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder =
        ItemViewHolder.from(parent)

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        getItem(position)?.let {
            it.isSelected = selectedItems.contains(position)
            holder.itemView.setOnClickListener {
                val current = holder.bindingAdapterPosition
                if (current != RecyclerView.NO_POSITION) handleClick(current, holder.itemView.resources)
            }
            holder.itemView.setOnLongClickListener {
                val current = holder.bindingAdapterPosition
                current != RecyclerView.NO_POSITION && handleLongClick(current, allowSelection)
            }
            // The action icon bypasses selection mode and setItemsClickable, reporting an action
            // click straight away.
            holder.actionIconContainer.setOnClickListener {
                val current = holder.bindingAdapterPosition
                if (current != RecyclerView.NO_POSITION) notifyClick(false, current, true)
            }
        }
    }

    fun handleClick(position: Int, resources: Resources) {
        if (isSelectionMode) {
            toggleSelection(position)
        } else if (areItemsClickable) {
            handleRegularClick(position, resources)
        }
    }

    fun handleRegularClick(position: Int, resources: Resources) {
        // The highlight moves only on non-tablet devices; the click is reported either way.
        if (!TabletUtils.isTablet(resources) && lastSelectedPosition != position) {
            selectItem(position)
        }
        notifyClick(false, position)
    }

    /**
     * This parameter shadows the constructor property; onBindViewHolder passes the property, but
     * an override or direct caller can pass its own value.
     */
    open fun handleLongClick(position: Int, allowSelection: Boolean): Boolean {
        if (!allowSelection) return false
        if (!isSelectionMode) {
            isSelectionMode = true
        }
        toggleSelection(position)
        return true
    }

    fun clearSelectedItems() {
        selectedItems.clear()
    }

    fun toggleSelection(position: Int) {
        if (selectedItems.contains(position)) {
            selectedItems.remove(position)
            setSelectedState(position, false)
        } else {
            selectedItems.add(position)
            setSelectedState(position, true)
        }

        if (selectedItems.isEmpty()) {
            isSelectionMode = false
        }

        // Reports isLongClick true with isActionClick false, even when the toggle came from a
        // plain tap in selection mode.
        notifyClick(true, position)
    }

    fun selectItem(position: Int) {
        getListItemAtPosition(position)?.isSelected = true
        notifyItemChanged(position)
        clearPreviousSelection()
        lastSelectedPosition = position
    }

    fun setSelectedState(position: Int, isSelected: Boolean) {
        getListItemAtPosition(position)?.isSelected = isSelected
        notifyItemChanged(position)
    }

    /**
     * The callback takes the action flag first, so the arguments are reordered on invoke; a null
     * onItemClicked makes this a no-op.
     */
    open fun notifyClick(isLongClick: Boolean, position: Int, isActionClick: Boolean = false) {
        onItemClicked?.invoke(isActionClick, isLongClick, position)
    }

    fun clearPreviousSelection() {
        if (lastSelectedPosition != -1) {
            setSelectedState(lastSelectedPosition, false)
        }
    }

    fun clearAllSelections() {
        // Unlike clearSelectedItems, this also clears isSelected on each item, rebinds those rows
        // and ends selection mode.
        selectedItems.forEach { position ->
            getListItemAtPosition(position)?.isSelected = false
            notifyItemChanged(position)
        }
        selectedItems.clear()
        isSelectionMode = false
    }

    /**
     * PagingDataAdapter.getItem can return null for placeholders and may trigger loading of the
     * page around that position.
     */
    fun getListItemAtPosition(position: Int): ListItemDetails? {
        return getItem(position)
    }

    fun setItemsClickable(clickable: Boolean) {
        areItemsClickable = clickable
    }

    /**
     * Identity here is listItemDetailId rather than itemId; contents still compare by
     * ListItemDetails equality.
     */
    object ItemComparator : DiffUtil.ItemCallback<ListItemDetails>() {
        override fun areItemsTheSame(oldItem: ListItemDetails, newItem: ListItemDetails): Boolean {
            return oldItem.listItemDetailId == newItem.listItemDetailId
        }

        override fun areContentsTheSame(oldItem: ListItemDetails, newItem: ListItemDetails): Boolean {
            return oldItem == newItem
        }
    }
}
