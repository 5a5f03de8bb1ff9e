/*
 * Binds each configuration row into the shared status-item view holder before the base adapter
 * runs its own onBindViewHolder.
 */
package com.calvodex.desktopcentral.ui.config

import com.calvodex.uem.uisdk.adapter.ItemWithStatusViewHolder
import com.calvodex.uem.uisdk.adapter.ListWithStatusItemAdapter

class ConfigListPagingAdapter(
    private val allowSelection: Boolean,
    private val onItemClicked: (Boolean, Boolean, Int) -> Unit
) : ListWithStatusItemAdapter(allowSelection, onItemClicked) {

    override fun onBindViewHolder(holder: ItemWithStatusViewHolder, position: Int) {
        // When getItem returns null, the holder is not bound here and only the base binding runs.
        getItem(position)?.let {
            holder.bind(it)
        }
        super.onBindViewHolder(holder, position)
    }

}
