/*
 * Paging adapter for ListItemDetails rows with two selection styles. A plain tap reports the item
 * through onItemClicked and, on non-tablet screens, keeps one highlighted row tracked by
 * lastSelectedPosition. With multiselect enabled and permissions present, a long press enters
 * selection mode, after which taps toggle adapter positions in selectedItems until the set
 * empties.
 */
package com.calvodex.desktopcentral.ui.adapter

import android.content.res.Resources
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.desktopcentral.helper.actions.ActionHelper
import com.calvodex.uem.laaf.core.permission.UserPermission
import com.calvodex.uem.uisdk.R
import com.calvodex.uem.uisdk.adapter.ItemViewHolder
import com.calvodex.uem.uisdk.dto.ListItemDetails
import com.calvodex.uem.uisdk.tablet.TabletUtils

class CommonListPagingAdapter(
    private val onItemClicked: (ListItemDetails?) -> Unit,
    private val enableMultiselect: Boolean = false,
    private val enableTouchBasedClick: Boolean = false
) : PagingDataAdapter<ListItemDetails, ItemViewHolder>(ItemComparator) {

    /**
     * Holds adapter positions, not item ids, and onBindViewHolder rebuilds each item's isSelected
     * flag from this set.
     */
    private val selectedItems = mutableSetOf<Int>()
    /**
     * Set by a long press and cleared once selectedItems empties or clearAllSelections runs.
     */
    private var isSelectionMode = false
    private var areItemsClickable = true
    /**
     * Row highlighted by the last plain tap on a phone layout, or NO_POSITION when there is none.
     */
    private var lastSelectedPosition = RecyclerView.NO_POSITION

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        getItem(position)?.let { item ->
            item.isSelected = selectedItems.contains(position)
            holder.bind(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        return ItemHolder(parent)
    }

    fun setItemsClickable(clickable: Boolean) {
        areItemsClickable = clickable
    }

    /**
     * Selection mode takes priority, so a tap toggles the row even when areItemsClickable is
     * false.
     */
    private fun handleClick(position: Int, resources: Resources) {
        if (isSelectionMode) {
            toggleSelection(position)
        } else if (areItemsClickable) {
            handleRegularClick(position, resources)
        }
    }

    private fun handleRegularClick(position: Int, resources: Resources) {
        // Tapping the row that is already highlighted skips the re-highlight but still reports the
        // click; tablets never get the single-row highlight.
        if (!TabletUtils.isTablet(resources) && lastSelectedPosition != position) {
            selectItem(position)
        }
        notifyClick(position)
    }

    private fun handleLongClick(position: Int, userPermissionList: List<UserPermission.Module>): Boolean {
        return if (userPermissionList.isNotEmpty()) {
            // Returning true consumes the long press so the click listener does not also fire; an
            // empty permission list means the press is ignored and selection mode never starts.
            if (!isSelectionMode) isSelectionMode = true
            toggleSelection(position)
            true
        } else false
    }

    fun clearSelectedItems() {
        selectedItems.clear()
    }

    private fun toggleSelection(position: Int) {
        if (selectedItems.contains(position)) {
            selectedItems.remove(position)
            setSelectedState(position, false)
        } else {
            selectedItems.add(position)
            setSelectedState(position, true)
        }
        // Deselecting the last row ends selection mode: with {3} selected, tapping row 3 leaves an
        // empty set, and the next tap is a plain click again.
        if (selectedItems.isEmpty()) {
            isSelectionMode = false
        }
        notifyClick(position)
    }

    /**
     * The new row is marked before the old one is cleared, and lastSelectedPosition is stored last
     * because clearPreviousSelection reads the old value: with last=2, tapping 5 marks 5, unmarks
     * 2, then stores 5.
     */
    private fun selectItem(position: Int) {
        getListItemAtPosition(position)?.isSelected = true
        notifyItemChanged(position)
        clearPreviousSelection()
        lastSelectedPosition = position
    }

    private fun setSelectedState(position: Int, isSelected: Boolean) {
        getListItemAtPosition(position)?.isSelected = isSelected
        notifyItemChanged(position)
    }

    private fun notifyClick(position: Int) {
        onItemClicked(getListItemAtPosition(position))
    }

    private fun clearPreviousSelection() {
        if (lastSelectedPosition != RecyclerView.NO_POSITION) {
            setSelectedState(lastSelectedPosition, false)
        }
    }

    fun clearAllSelections() {
        selectedItems.forEach(fun(i) {
            // Skips stored positions past the current list, such as position 9 after the list
            // shrank to 5 items.
            if (i < itemCount) {
                getListItemAtPosition(i)?.isSelected = false
                notifyItemChanged(i)
            }
        })
        selectedItems.clear()
        isSelectionMode = false
    }

    fun getListItemAtPosition(position: Int): ListItemDetails? {
        return getItem(position)
    }

    inner class ItemHolder(parent: ViewGroup) : ItemViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.common_viewholder, parent, false)
    ) {
        init {
            itemView.setOnClickListener {
                val position = bindingAdapterPosition
                // Taps on a holder that has no current adapter position are dropped.
                if (position != RecyclerView.NO_POSITION) {
                    handleClick(position, itemView.resources)
                }
            }
            // With enableTouchBasedClick the click fires on finger down, and consuming ACTION_DOWN
            // keeps the view's own press handling from starting, so no normal click or long press
            // follows.
            itemView.setOnTouchListener { view, event ->
                if (event.action == MotionEvent.ACTION_DOWN && enableTouchBasedClick) {
                    view.performClick()
                    true
                } else false
            }
            if (enableMultiselect) {
                itemView.setOnLongClickListener {
                    val position = bindingAdapterPosition
                    if (position != RecyclerView.NO_POSITION) {
                        handleLongClick(position, ActionHelper.userPermissionList)
                    } else false
                }
            }
        }
    }

    object ItemComparator : DiffUtil.ItemCallback<ListItemDetails>() {
        override fun areItemsTheSame(
            oldItem: ListItemDetails,
            newItem: ListItemDetails
        ): Boolean {
            // Rows match by listItemDetailId, and equals decides whether a matched row has changed
            // and must be rebound.
            return oldItem.listItemDetailId == newItem.listItemDetailId
        }

        override fun areContentsTheSame(
            oldItem: ListItemDetails,
            newItem: ListItemDetails
        ): Boolean {
            return oldItem == newItem
        }
    }
}
