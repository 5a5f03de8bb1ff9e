/*
 * A chart adapter that swaps in a per-chart total before the base adapter draws each pie.
 */
package com.calvodex.desktopcentral.msp

import android.content.Context
import android.widget.TextView
import com.calvodex.desktopcentral.Common.Adapters.ZChartGraphViewAdapter
import com.calvodex.desktopcentral.Common.Model.GraphModel
import com.zoho.charts.plot.container.ChartContainer

/**
 * A customer's summary charts, each measured against its own total (missing of applicable
 * patches, prohibited of all software) instead of the model's common total.
 */
class MspGraphViewAdapter(
    graphModel: GraphModel,
    private val totals: List<Int>,
    isAnimationRequired: Boolean
) : ZChartGraphViewAdapter(graphModel, isAnimationRequired) {

    override fun setGraph(
        context: Context,
        pieChart: ChartContainer,
        centerText: TextView,
        total: Int,
        color: Int,
        value: Int,
        position: Int
    ) {
        // position selects the chart's own total. With totals [120, 300], chart 1 is drawn against
        // 300. A position past the end, such as 2, keeps the total passed in.
        super.setGraph(context, pieChart, centerText, totals.getOrElse(position) { total }, color, value, position)
    }
}
