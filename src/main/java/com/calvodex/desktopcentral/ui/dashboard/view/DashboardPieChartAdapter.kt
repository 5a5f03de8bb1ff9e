/*
 * Binds each chart slice model to one legend row. The row shows the slice's label and value as
 * text and a divider in the slice's colour, with the row's own chart area hidden. A click passes
 * the bound position and a label-and-count pair to onItemClick.
 */
package com.calvodex.desktopcentral.ui.dashboard.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.desktopcentral.databinding.DashboardPieChartItemBinding
import com.calvodex.uem.uisdk.dashboard.SingleShadeDialChartModel

/**
 * The legend of a doughnut chart on the dashboard: one row per slice with its count, in the
 * slice's colour. A tap hands on the row's position and its entry.
 */
class DashboardPieChartAdapter(
    private val listData: List<SingleShadeDialChartModel>,
    private val rootLayoutView: View,
    private val onItemClick: (Int, OverViewModal) -> Unit
) : RecyclerView.Adapter<DashboardPieChartAdapter.PieChartItemViewHolder>() {

    /**
     * A legend entry: [content] is what the slice stands for (an operating system, say).
     */
    data class OverViewModal(val content: String, val count: Int)

    class PieChartItemViewHolder(val binding: DashboardPieChartItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        PieChartItemViewHolder(DashboardPieChartItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: PieChartItemViewHolder, position: Int) {
        val model = listData[position]
        /**
         * strokeColor is a colour resource id, resolved with the root view's context.
         */
        val color = ContextCompat.getColor(rootLayoutView.context, model.strokeColor)
        /**
         * For example, a label "A" with value 5 reads "A - 5".
         */
        holder.binding.titleTextView.text = "${model.label} - ${model.dialValue}"
        holder.binding.chartViewContainer.visibility = View.GONE
        holder.binding.chartLegendDivider.dividerColor = color
        /**
         * Converts 4 density-independent pixels to pixels; on a screen of density 2.0 that is 8.
         */
        holder.binding.chartLegendDivider.dividerThickness = (4 * rootLayoutView.resources.displayMetrics.density).toInt()
        /**
         * The listener uses the position captured when this row was bound.
         */
        holder.binding.chartCellLayout.setOnClickListener { onItemClick(position, OverViewModal(model.label, model.dialValue)) }
    }

    override fun getItemCount(): Int = listData.size
}
