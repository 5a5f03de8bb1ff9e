/*
 * Keeps its own copy of the rows and binds them with the shared KeyValueViewHolder. It then styles
 * each value by valueType. Link rows get the primary colour, an underline and a click listener
 * that passes the row to the listener set through setOnValueClick.
 */
package com.calvodex.uem.uisdk.keyvaluelist

import android.graphics.Paint
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.uem.uisdk.R
import com.calvodex.uem.uisdk.commonutils.TextViewType

/**
 * Details list whose LINK_TEXT values are drawn as links; a tap on one reports its row.
 */
class CustomizableKeyValueAdapter : RecyclerView.Adapter<KeyValueViewHolder>() {

    private val items: MutableList<CustomizableKeyValueListItem> = mutableListOf()
    /**
     * Read at tap time, so setting it after binding still takes effect.
     */
    private var onValueClick: ((CustomizableKeyValueListItem) -> Unit)? = null

    fun setOnValueClick(listener: (CustomizableKeyValueListItem) -> Unit) {
        onValueClick = listener
    }

    fun setKeyValueList(list: List<CustomizableKeyValueListItem>) {
        // Copies the list, so later changes to the caller's list do not reach the adapter.
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = KeyValueViewHolder.from(parent)

    override fun onBindViewHolder(holder: KeyValueViewHolder, position: Int) {
        val item = items[position]
        // This list never draws separators.
        holder.bind(item.key, item.value, item.title, false)
        val isLink = item.valueType == TextViewType.LINK_TEXT
        val context = holder.itemView.context
        holder.value.setTextColor(
            ContextCompat.getColor(context, if (isLink) R.color.color_primary else R.color.text_primary)
        )
        // The flag is both set and cleared because holders are recycled. A plain row bound after a
        // link row would otherwise stay underlined.
        holder.value.paintFlags = if (isLink) holder.value.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        else holder.value.paintFlags and Paint.UNDERLINE_TEXT_FLAG.inv()
        // A null listener on plain rows removes one left over from a link row.
        holder.value.setOnClickListener(if (isLink) { _ -> onValueClick?.invoke(item) } else null)
    }

    override fun getItemCount(): Int = items.size
}
