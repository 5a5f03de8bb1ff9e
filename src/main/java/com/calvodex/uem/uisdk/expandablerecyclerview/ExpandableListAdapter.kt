/*
 * Shows parents and, under each expanded parent, its children. The adapter keeps the ids of
 * expanded parents and rebuilds a flat row list from items whenever that set changes. Binding and
 * counting read only the flat list. A tap on a parent with children toggles its id and redraws
 * every row. Taps on any other row go to onItemClick.
 */
package com.calvodex.uem.uisdk.expandablerecyclerview

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.uem.uisdk.R
import com.calvodex.uem.uisdk.adapter.ItemViewHolder
import com.calvodex.uem.uisdk.dto.ListItemDetails

/**
 * Menu of parents whose children show under them once expanded. A tap on a parent with children
 * expands or collapses it; any other tap is reported.
 */
class ExpandableListAdapter(
    private val items: MutableList<ExpandableItem>,
    private val onItemClick: (ExpandableItem) -> Unit
) : RecyclerView.Adapter<ItemViewHolder>() {

    /**
     * Ids of the parents now expanded. Parents that share an id expand and collapse together.
     */
    private val expandedIds = mutableSetOf<Int>()
    /**
     * Built at construction so getItemCount works before any tap. Later it is rebuilt only by a
     * toggle, so changes made to items from outside show after the next toggle.
     */
    private var rows: List<ExpandableItem> = flatten()

    /**
     * Example: items [A(id 1, children x, y), B] give [A, x, y, B] while 1 is expanded and [A, B]
     * otherwise. Children never appear without their parent.
     */
    private fun flatten(): List<ExpandableItem> = items.flatMap { item ->
        if (item is ExpandableItem.Parent && item.id in expandedIds) listOf(item) + item.content else listOf(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ItemViewHolder.from(parent)

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = rows[position]
        val context = holder.itemView.context
        // A parent without children gets a forward arrow, because tapping it reports the item.
        // Other parents show less or more depending on whether they are expanded.
        val details = when (item) {
            is ExpandableItem.Parent -> ListItemDetails(
                primaryText = context.getString(item.titleRes),
                icon = item.iconRes,
                iconBackground = R.drawable.common_background,
                endIcon = if (item.content.isEmpty()) R.drawable.arrow_forward
                else if (item.id in expandedIds) R.drawable.ic_expand_less else R.drawable.ic_expand_more
            )
            is ExpandableItem.Child -> ListItemDetails(
                primaryText = context.getString(item.titleRes),
                endIcon = R.drawable.arrow_forward
            )
        }
        holder.bind(details)
        // The row's own 12dp start padding, and 44dp more for children, under their parent's title.
        val indent = (if (item is ExpandableItem.Child) 56 else 12) * context.resources.displayMetrics.density
        // Padding is set on every bind because holders are recycled between parents and children,
        // and a stale indent would otherwise remain.
        holder.itemView.setPaddingRelative(indent.toInt(), holder.itemView.paddingTop, holder.itemView.paddingEnd, holder.itemView.paddingBottom)
        holder.itemView.setOnClickListener {
            if (item is ExpandableItem.Parent && item.content.isNotEmpty()) {
                // remove returns false when the id was absent, so this single line collapses an
                // expanded parent or expands a collapsed one.
                if (!expandedIds.remove(item.id)) expandedIds.add(item.id)
                rows = flatten()
                // A full refresh, because inserting or removing child rows shifts every later
                // position and the parent's end icon changes too.
                notifyDataSetChanged()
            } else {
                onItemClick(item)
            }
        }
    }

    override fun getItemCount(): Int = rows.size
}
