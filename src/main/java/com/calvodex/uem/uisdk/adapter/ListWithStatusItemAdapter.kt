/*
 * Pages ListItemDetails rows and adds a long-press multi-select. Selection is kept as a set of
 * adapter positions. A toggle redraws its row and reports to the callback with isLongClick true.
 * Plain taps report (false, false, position) only when not selecting and when items are clickable.
 */
package com.calvodex.uem.uisdk.adapter

import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.uem.uisdk.dto.ListItemDetails

/**
 * Paged list of rows with a status. A long press (when allowSelection) starts multi-select. The
 * callback receives (isActionClick, isLongClick, position).
 */
open class ListWithStatusItemAdapter(
    private val allowSelection: Boolean,
    private val onItemClicked: (Boolean, Boolean, Int) -> Unit
) : PagingDataAdapter<ListItemDetails, ItemWithStatusViewHolder>(GenericListPagingAdapter.ItemComparator) {

    /**
     * Turned on by a long press and off when the last selected row is removed or when
     * clearSelectedItems runs.
     */
    private var isSelectionMode = false
    /**
     * Blocks only plain taps; taps while selecting still toggle.
     */
    private var areItemsClickable = true
    /**
     * Positions, not item ids, so the set only matches rows as long as the paged data keeps its
     * order.
     */
    private val selectedItems = mutableSetOf<Int>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemWithStatusViewHolder =
        ItemWithStatusViewHolder.from(parent)

    /**
     * Subclasses bind the row first and then call this, which sets the selection colour and the
     * click handling.
     */
    override fun onBindViewHolder(holder: ItemWithStatusViewHolder, position: Int) {
        // A placeholder with no loaded item is left unbound and gets no listeners.
        val item = getItem(position) ?: return
        val selected = selectedItems.contains(position)
        // The holder is re-bound only when the selection flag changes, so the item's isSelected
        // always follows the set.
        if (item.isSelected != selected) {
            item.isSelected = selected
            holder.bind(item)
        }
        holder.itemView.setOnClickListener {
            // Taps on a row that is being removed or is not yet laid out have no position and are
            // ignored.
            val pos = holder.bindingAdapterPosition
            if (pos == RecyclerView.NO_POSITION) return@setOnClickListener
            if (isSelectionMode) toggleSelection(pos)
            else if (areItemsClickable) onItemClicked(false, false, pos)
        }
        holder.itemView.setOnLongClickListener {
            // Returning false leaves the long press unconsumed, so the view's default handling
            // runs.
            if (!allowSelection) return@setOnLongClickListener false
            isSelectionMode = true
            // Uses the position the row was bound at; every toggle redraws that row and binds it
            // again.
            toggleSelection(position)
            true
        }
    }

    private fun toggleSelection(position: Int) {
        // remove returns false when the position is absent, in which case it is added: the same
        // call selects and deselects.
        if (!selectedItems.remove(position)) selectedItems.add(position)
        notifyItemChanged(position)
        // Deselecting the last row leaves selection mode, so the next plain tap opens the item
        // again.
        if (selectedItems.isEmpty()) isSelectionMode = false
        onItemClicked(false, true, position)
    }

    /**
     * The adapter is not notified, so highlighted rows keep their colour until they are bound
     * again.
     */
    fun clearSelectedItems() {
        selectedItems.clear()
        isSelectionMode = false
    }

    fun setItemsClickable(clickable: Boolean) {
        areItemsClickable = clickable
    }

    /**
     * Null for a placeholder or an unloaded page.
     */
    fun getListItemAtPosition(position: Int): ListItemDetails? = getItem(position)
}
