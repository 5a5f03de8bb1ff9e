/*
 * Shows settings as group titles, using the shared header layout, and entries, using
 * ItemViewHolder. A null itemDetails marks a title. Each entry's tap reports its itemId. On
 * tablets, entries listed in selectableItemIds also become the highlighted row, and that highlight
 * is redrawn across the whole list.
 */
package com.calvodex.uem.uisdk.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.uem.uisdk.R
import com.calvodex.uem.uisdk.grouplistwithimage.GroupListItemWithImage
import com.calvodex.uem.uisdk.tablet.TabletUtils

/**
 * Settings list of group titles and entries. A tap reports the entry's itemId. On a tablet the
 * entries whose ids are in selectableItemIds open in the detail pane, so the last one tapped
 * stays highlighted.
 */
class SettingsListAdapter(
    private val selectableItemIds: Set<Int>,
    private val onItemClicked: (Int?) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds the caller's list itself rather than a copy.
     */
    private var items: MutableList<GroupListItemWithImage> = mutableListOf()
    /**
     * Only set on tablets; null means no row is highlighted.
     */
    private var selectedItemId: Int? = null

    /**
     * Replaces all rows at once without diffing.
     */
    fun setKeyValueList(list: MutableList<GroupListItemWithImage>) {
        items = list
        notifyDataSetChanged()
    }

    /**
     * The same null test decides the holder type and the branch taken in onBindViewHolder.
     */
    override fun getItemViewType(position: Int): Int =
        if (items[position].itemDetails == null) TYPE_TITLE else TYPE_ENTRY

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == TYPE_TITLE) {
            object : RecyclerView.ViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.common_list_header, parent, false)
            ) {}
        } else ItemViewHolder.from(parent)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        val details = item.itemDetails
        if (details == null) {
            holder.itemView.findViewById<TextView>(R.id.header_text).text = item.title
            return
        }
        // Computed on every bind before bind draws it, so phones never highlight and a tablet
        // highlights only the matching itemId.
        details.isSelected = TabletUtils.isTablet(holder.itemView.resources) && details.itemId == selectedItemId
        (holder as ItemViewHolder).bind(details)
        holder.itemView.setOnClickListener {
            // Non-selectable entries on tablets, such as ones that open elsewhere, keep the
            // existing highlight.
            if (TabletUtils.isTablet(holder.itemView.resources) && selectableItemIds.contains(details.itemId)) {
                selectedItemId = details.itemId
                // A full refresh re-binds every entry, so the old highlight clears and the new one
                // appears.
                notifyDataSetChanged()
            }
            // Runs for every entry, whether or not it can be selected, and after the highlight has
            // moved.
            onItemClicked(details.itemId)
        }
    }

    override fun getItemCount(): Int = items.size

    private companion object {
        const val TYPE_TITLE = 0
        const val TYPE_ENTRY = 1
    }
}
