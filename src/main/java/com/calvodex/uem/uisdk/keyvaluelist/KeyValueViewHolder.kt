/*
 * Looks up the row's five views once. bind, which both adapters call, then shows or hides them for
 * each item.
 */
package com.calvodex.uem.uisdk.keyvaluelist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.uem.uisdk.R

/**
 * Row of layout key_value_list_item: a heading, or a key with its value.
 */
class KeyValueViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val heading: TextView = view.findViewById(R.id.keyValueHeading)
    val row: View = view.findViewById(R.id.keyValueRow)
    val key: TextView = view.findViewById(R.id.keyText)
    val value: TextView = view.findViewById(R.id.valueText)
    val separator: View = view.findViewById(R.id.keyValueSeparator)

    fun bind(keyText: String?, valueText: String?, title: String?, hasSeparator: Boolean) {
        // The heading and the key row are independent, so an item with both a title and a key
        // shows both.
        heading.visibility = if (title.isNullOrEmpty()) View.GONE else View.VISIBLE
        heading.text = title
        // The row hides only when the key and the value are both null. Empty strings keep it
        // visible.
        row.visibility = if (keyText == null && valueText == null) View.GONE else View.VISIBLE
        key.text = keyText
        // A null or empty value shows "--", so a key without a value still shows something beside
        // it.
        value.text = if (valueText.isNullOrEmpty()) "--" else valueText
        separator.visibility = if (hasSeparator) View.VISIBLE else View.GONE
    }

    companion object {
        /**
         * attachToRoot is false because RecyclerView adds the view itself.
         */
        fun from(parent: ViewGroup) = KeyValueViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.key_value_list_item, parent, false)
        )
    }
}
