/*
 * Adapts the generic paging list adapter to the deployments list. It adds a bind of each loaded
 * row and a way to clear the selection.
 */
package com.calvodex.uem.patchcore.config

import com.calvodex.uem.uisdk.adapter.GenericListPagingAdapter
import com.calvodex.uem.uisdk.adapter.ItemViewHolder

/**
 * The deployments list (manual deployments, automated tasks or test groups). The callback gets
 * (isActionClick, isLongClick, position).
 */
internal class ConfigListPagingAdapter(
    isSearchEnabled: Boolean,
    onItemClicked: (Boolean, Boolean, Int) -> Unit
) : GenericListPagingAdapter(isSearchEnabled, onItemClicked) {

    /**
     * getItem returns null for a placeholder not yet loaded, so those holders skip bind. The base
     * bind still runs for every position.
     */
    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        getItem(position)?.let { holder.bind(it) }
        super.onBindViewHolder(holder, position)
    }

    /**
     * Clears every selected row through the base adapter.
     */
    fun clearSelectionIndex() = clearAllSelections()
}
