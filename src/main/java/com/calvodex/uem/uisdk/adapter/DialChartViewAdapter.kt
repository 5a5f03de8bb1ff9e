/*
 * Draws one CircularProgressIndicator dial per model, with its value and label. Widths are fixed
 * when each holder is created, from the root view's measured width. Values and colours are applied
 * on bind. The list is fixed at construction.
 */
package com.calvodex.uem.uisdk.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.uem.uisdk.R
import com.calvodex.uem.uisdk.dashboard.SingleShadeDialChartModel
import com.google.android.material.progressindicator.CircularProgressIndicator

/**
 * Horizontal row of dials, one per model. With shouldCenterContentHorizontally the dials share the
 * width of rootLayoutView equally. A tap reports the model's identifier.
 */
class DialChartViewAdapter(
    private val listData: List<SingleShadeDialChartModel>,
    private val rootLayoutView: View,
    private val shouldCenterContentHorizontally: Boolean = false,
    private val onItemClick: (Int) -> Unit
) : RecyclerView.Adapter<DialChartViewAdapter.DialViewHolder>() {

    /**
     * Caches the dial, value and label views of dial_chart_item.
     */
    class DialViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val dial: CircularProgressIndicator = view.findViewById(R.id.dialChart)
        val value: TextView = view.findViewById(R.id.dialValue)
        val label: TextView = view.findViewById(R.id.dialLabel)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DialViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.dial_chart_item, parent, false)
        // The split is skipped until the root has been laid out (width 0) or when there are no
        // models, which also avoids dividing by zero. For example, a root 900 px wide with 3
        // models gives each item 300 px.
        if (shouldCenterContentHorizontally && rootLayoutView.width > 0 && listData.isNotEmpty()) {
            view.layoutParams.width = rootLayoutView.width / listData.size
        }
        return DialViewHolder(view)
    }

    override fun onBindViewHolder(holder: DialViewHolder, position: Int) {
        val model = listData[position]
        // A zero or negative total becomes a maximum of 1, so the indicator always has a positive
        // range.
        holder.dial.max = if (model.totalValue > 0) model.totalValue else 1
        holder.dial.setIndicatorColor(ContextCompat.getColor(holder.itemView.context, model.strokeColor))
        // A negative value draws an empty dial, while the text on the next line still shows the
        // raw value: -2 reads "-2" over an empty ring.
        holder.dial.setProgressCompat(model.dialValue.coerceAtLeast(0), true)
        holder.value.text = model.dialValue.toString()
        holder.label.text = model.label
        // The click reports the model's identifier rather than its position.
        holder.itemView.setOnClickListener { onItemClick(model.identifier) }
    }

    override fun getItemCount(): Int = listData.size
}
