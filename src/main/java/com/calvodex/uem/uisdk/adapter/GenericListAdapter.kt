/*
 * Renders ListItemDetails rows in a RecyclerView and turns taps into either a plain click or a
 * multi-selection toggle, reporting both through onItemClicked with a long-click flag. A long
 * press, when enableClick and enableLongClick are both true, enters selection mode; while in it,
 * each tap toggles that row in selectedItems until the set empties and the mode ends. Outside
 * selection mode, taps on a tablet also move a single highlight tracked by lastSelectedPosition.
 * Selection is kept as positions and written into each item's isSelected flag, so the items
 * themselves are mutated.
 */
package com.calvodex.uem.uisdk.adapter

import android.content.res.Resources
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.uem.uisdk.dto.ListItemDetails
import com.calvodex.uem.uisdk.tablet.TabletUtils

/**
 * onItemClicked receives true for selection toggles and false for plain clicks, together with the
 * item at the clicked position.
 */
class GenericListAdapter(
    val enableClick: Boolean,
    val enableLongClick: Boolean,
    val onItemClicked: (Boolean, ListItemDetails) -> Unit
) : ListAdapter<ListItemDetails, ItemViewHolder>(ItemComparator) {

    private var isSelectionMode = false
    private var areItemsClickable = true
    /**
     * -1 means no single highlight; only handleRegularClick on a tablet sets it.
     */
    private var lastSelectedPosition = -1
    /**
     * Holds adapter positions rather than item ids, matched against the bound position on each
     * bind.
     */
    private val selectedItems = mutableSetOf<Int>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        return ItemViewHolder.from(parent)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        getItem(position)?.let {
            // isSelected is recomputed from selectedItems before bind reads it, so a recycled
            // holder shows this row's state.
            it.isSelected = selectedItems.contains(position)
            holder.bind(it)
            holder.itemView.setOnClickListener {
                // bindingAdapterPosition is read at click time rather than captured at bind, so
                // the handler sees the row's current position; NO_POSITION is ignored.
                val current = holder.bindingAdapterPosition
                if (current != RecyclerView.NO_POSITION) handleClick(current, holder.itemView.resources)
            }
            holder.itemView.setOnLongClickListener {
                val current = holder.bindingAdapterPosition
                // Returning false leaves the long press unconsumed when the row has no position or
                // long-click selection is disabled.
                current != RecyclerView.NO_POSITION && handleLongClick(current)
            }
        }
    }

    private fun handleClick(position: Int, resources: Resources) {
        // Selection mode is checked first, so toggling still works after setItemsClickable(false).
        if (isSelectionMode) {
            toggleSelection(position)
        } else if (areItemsClickable) {
            handleRegularClick(position, resources)
        }
    }

    private fun handleRegularClick(position: Int, resources: Resources) {
        // Re-clicking the highlighted row skips selectItem but still reports the click.
        if (TabletUtils.isTablet(resources) && lastSelectedPosition != position) {
            selectItem(position)
        }
        notifyClick(false, position)
    }

    private fun handleLongClick(position: Int): Boolean {
        // enableClick gates selection as well, so with it false no long press starts selection
        // mode.
        if (!enableClick) return false
        if (!enableLongClick) return false
        if (!isSelectionMode) {
            isSelectionMode = true
        }
        toggleSelection(position)
        return true
    }

    /**
     * Example: selected {2}; long-press 5 gives {2,5}; tap 2 gives {5}; tap 5 empties the set and
     * ends selection mode. Every toggle reports with the long-click flag true.
     */
    private fun toggleSelection(position: Int) {
        if (!enableClick) return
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

        notifyClick(true, position)
    }

    private fun selectItem(position: Int) {
        getListItemAtPosition(position)?.isSelected = true
        notifyItemChanged(position)
        // The new row is marked before the old one is cleared; the caller's position check keeps
        // the two from being the same row.
        clearPreviousSelection()
        lastSelectedPosition = position
    }

    private fun setSelectedState(position: Int, isSelected: Boolean) {
        getListItemAtPosition(position)?.isSelected = isSelected
        notifyItemChanged(position)
    }

    private fun clearPreviousSelection() {
        if (lastSelectedPosition != -1) {
            setSelectedState(lastSelectedPosition, false)
        }
    }

    private fun notifyClick(isLongClick: Boolean, position: Int) {
        onItemClicked(isLongClick, getListItemAtPosition(position))
    }

    fun clearAllSelections() {
        selectedItems.forEach { position ->
            if (position < itemCount) {
                getListItemAtPosition(position)?.isSelected = false
                notifyItemChanged(position)
            }
        }
        selectedItems.clear()
        isSelectionMode = false
    }

    fun setItemsClickable(clickable: Boolean) {
        areItemsClickable = clickable
    }

    fun getListItemAtPosition(position: Int) = getItem(position)

    /**
     * Rows are the same item when itemId matches; contents compare by ListItemDetails equality,
     * which decides whether a changed row is rebound.
     */
    object ItemComparator : DiffUtil.ItemCallback<ListItemDetails>() {
        override fun areItemsTheSame(oldItem: ListItemDetails, newItem: ListItemDetails): Boolean =
            oldItem.itemId == newItem.itemId

        override fun areContentsTheSame(oldItem: ListItemDetails, newItem: ListItemDetails): Boolean =
            oldItem == newItem
    }
}
