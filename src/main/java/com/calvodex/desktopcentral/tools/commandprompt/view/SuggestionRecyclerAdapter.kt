/*
 * Shows command suggestions as a list of rows, each displaying a command. Tapping a row's info
 * icon pops up its description, and tapping the row hands the command string to a click callback.
 * swapData replaces the whole list and redraws every row. The callback is copied into each view
 * holder when it is created, so it should be set before the list first lays out rows.
 */
package com.calvodex.desktopcentral.tools.commandprompt.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.desktopcentral.R
import com.calvodex.desktopcentral.tools.commandprompt.data.CmdSuggestion

class SuggestionRecyclerAdapter :
    RecyclerView.Adapter<SuggestionRecyclerAdapter.SuggestionViewHolder>() {
    /**
     * Starts empty, so the list shows no rows until swapData is called.
     */
    private var data: List<CmdSuggestion> = ArrayList()
    private var onSuggestionClicked : ((String) -> Unit)? = null
    fun swapData(data: List<CmdSuggestion>) {
        this.data = data
        // Every row is rebound, since no per-item change is worked out.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: SuggestionViewHolder, position: Int) {
        val item = data[position]
        holder.bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SuggestionViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(
                R.layout.cmd_suggestion_cell,
                parent, false
            )
        // The current callback is fixed into this holder, and a later setOnSuggestionClicked does
        // not reach it.
        return SuggestionViewHolder(itemView, onSuggestionClicked)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    class SuggestionViewHolder(
        private val currentItemView: View,
        private val onSuggestionClicked : ((String) -> Unit)?
    ) :
        RecyclerView.ViewHolder(currentItemView) {
        fun bind(item: CmdSuggestion) {
            with(currentItemView) {
                findViewById<TextView>(com.calvodex.administrator.desktopcentral.R.id.cmd).text = item.cmd
                findViewById<ImageView>(com.calvodex.administrator.desktopcentral.R.id.cmdDescIcon).setOnClickListener {
                    // Show the description as a tooltip
                    it.tooltipText = item.desc
                    // Triggering a long click makes the tooltip set above appear on a plain tap.
                    it.performLongClick()
                }
                // The listener is set again on each bind, so a recycled row sends the command of
                // the item it now shows.
                setOnClickListener {
                    onSuggestionClicked?.invoke(item.cmd)
                }
            }
        }
    }

    fun getOnSuggestionClicked() : ((String) -> Unit)? {
        return onSuggestionClicked
    }

    fun setOnSuggestionClicked(onSuggestionClicked: ((String) -> Unit)?) {
        this.onSuggestionClicked = onSuggestionClicked
    }
}
