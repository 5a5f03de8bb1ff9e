/*
 * Binds KeyValueListItem rows with the shared holder. The public list is the adapter's only data.
 */
package com.calvodex.uem.uisdk.keyvaluelist

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Details list of headings and key-value rows. keyValueList may be appended to directly, followed
 * by a notify call.
 */
class KeyValueListAdapter : RecyclerView.Adapter<KeyValueViewHolder>() {

    val keyValueList: MutableList<KeyValueListItem> = mutableListOf()

    /**
     * Replaces the content with a copy of list and redraws every row.
     */
    fun setKeyValueList(list: List<KeyValueListItem>) {
        keyValueList.clear()
        keyValueList.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = KeyValueViewHolder.from(parent)

    override fun onBindViewHolder(holder: KeyValueViewHolder, position: Int) {
        val item = keyValueList[position]
        // Only true draws the line; a null or false separator does not.
        holder.bind(item.key, item.value, item.title, item.separator == true)
    }

    override fun getItemCount(): Int = keyValueList.size
}
