// Stand-in for the maker's remote-control SDK tools list (com.zoho.assist.ui.streaming.streaming.options.tools.ToolsRecyclerAdapter):
// one row per group title and one per option; a tap on an option is handed to the callback.
package com.zoho.assist.ui.streaming.streaming.options.tools

import android.app.Application
import android.graphics.Typeface
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zoho.assist.ui.streaming.model.tools.ToolsOption
import com.zoho.assist.ui.streaming.model.tools.ToolsOptionGroups

class ToolsRecyclerAdapter(groups: ArrayList<ToolsOptionGroups>, private val application: Application) :
    RecyclerView.Adapter<ToolsRecyclerAdapter.Row>() {
    class Row(val text: TextView) : RecyclerView.ViewHolder(text)

    private var rows = flatten(groups)
    private var callback: ((ToolsOptionGroups, ToolsOption) -> Unit)? = null

    private fun flatten(groups: List<ToolsOptionGroups>): List<Pair<ToolsOptionGroups, ToolsOption?>> =
        groups.flatMap { group -> listOf(group to null) + group.getGroupOptions().map { group to it } }

    fun setItemSelectedCallback(callback: (ToolsOptionGroups, ToolsOption) -> Unit) {
        this.callback = callback
    }

    fun updateList(groups: ArrayList<ToolsOptionGroups>) {
        rows = flatten(groups)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Row(TextView(parent.context).apply { setPadding(32, 24, 32, 24) })

    override fun getItemCount() = rows.size

    override fun onBindViewHolder(holder: Row, position: Int) {
        val (group, option) = rows[position]
        holder.text.text = option?.getDisplayName() ?: group.title
        holder.text.setTypeface(null, if (option == null) Typeface.BOLD else Typeface.NORMAL)
        holder.text.setOnClickListener { option?.let { callback?.invoke(group, it) } }
    }
}
