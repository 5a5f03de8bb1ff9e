// Stand-in for the maker's remote-control SDK quality list (com.zoho.assist.ui.streaming.streaming.options.view.ViewRecyclerAdapter):
// one row per quality, the current one marked; a tap is handed to the callback.
package com.zoho.assist.ui.streaming.streaming.options.view

import android.app.Application
import android.view.ViewGroup
import android.widget.CheckedTextView
import androidx.recyclerview.widget.RecyclerView
import com.zoho.assist.ui.streaming.model.quality.Quality

class ViewRecyclerAdapter(private val qualities: ArrayList<Quality>, private val application: Application) :
    RecyclerView.Adapter<ViewRecyclerAdapter.Row>() {
    class Row(val text: CheckedTextView) : RecyclerView.ViewHolder(text)

    private var callback: ((Quality) -> Unit)? = null

    fun setItemSelectedCallback(callback: (Quality) -> Unit) {
        this.callback = callback
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Row(CheckedTextView(parent.context).apply { setPadding(32, 24, 32, 24) })

    override fun getItemCount() = qualities.size

    override fun onBindViewHolder(holder: Row, position: Int) {
        val quality = qualities[position]
        holder.text.text = if (quality == Quality.AUTOMATIC) "Automatic" else "${quality.stringValue}%"
        holder.text.isChecked = quality == Quality.currentQuality
        holder.text.setOnClickListener { callback?.invoke(quality) }
    }
}
