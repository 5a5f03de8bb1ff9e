/*
 * Shows one ring-shaped pie chart per item of a GraphModel in a RecyclerView, each ring plotting
 * one value against the model's shared total. onCreateViewHolder inflates the cell, and
 * onBindViewHolder passes the item's colour and value to setGraph. setGraph builds the chart
 * through graphConversion and writes a percentage into a separate TextView. A tap handler then
 * marks the matching filter selected and hands it to the model's click listener. Colours, values,
 * titles and filters are read from parallel lists in the model by the same index, so each must
 * cover every position up to noOfGraphs.
 */
package com.calvodex.desktopcentral.Common.Adapters

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Typeface
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.desktopcentral.Common.CustomViews.FilterView
import com.calvodex.desktopcentral.Common.Framework.PieChartHelper
import com.calvodex.desktopcentral.Common.Model.GraphModel
import com.calvodex.desktopcentral.Common.Utilities
import com.calvodex.desktopcentral.R
import com.zoho.charts.model.data.ChartData
import com.zoho.charts.model.data.DataSet
import com.zoho.charts.model.data.Entry
import com.zoho.charts.plot.charts.ZChart
import com.zoho.charts.plot.container.ChartContainer
import com.zoho.charts.plot.plotdata.PiePlotOptions

open class ZChartGraphViewAdapter(
        private val graphModel: GraphModel,
        private val isAnimationRequired: Boolean = false
): RecyclerView.Adapter<ZChartGraphViewAdapter.ViewHolder>() {

    /**
     * Despite the name, setGraphSize uses this as an upper bound on the chart's side length in dp.
     */
    private val MIN_GRAPH_SIZE:Int = 150

    /**
     * Looks up the three views once per inflated cell; onBindViewHolder force-unwraps pieChart and
     * centerText but treats title as optional.
     */
    class ViewHolder(itemView: View?): RecyclerView.ViewHolder(itemView!!) {
        var pieChart: ChartContainer? = null
        var centerText: TextView? = null
        var title: TextView? = null

        init {
            pieChart = this.itemView.findViewById(R.id.pie_chart)
            centerText = this.itemView.findViewById(R.id.center_text)
            title = this.itemView.findViewById(R.id.title)
        }
    }

    /**
     * Rounds value/total to a whole percentage, for example 1 of 3 gives 33.33, which prints as
     * "33%". A zero total makes 0/0 NaN, whose formatted text is replaced by "0%".
     */
    private fun getCenterText(value: Int, total: Int): String {
        val floatVal: Double = (value.toDouble() / total.toDouble()) * 100
        if (floatVal != 100.0) {
            val pc = String.format("%.0f", floatVal)
            return if (pc == "NaN") {
                "0%"
            } else {
                    pc + "%"
                }
        } else {
            return String.format("%.0f", floatVal) + "%"
        }
    }

    /**
     * The ring has two slices: the value and the rest of the total. For example, total 10 and
     * graphData 4 give entries 4 and 6. A zero total uses entries 0 and 1, so the ring is drawn
     * wholly in the second colour instead of having no data.
     */
    private fun graphConversion(context: Context, pieChart: ChartContainer, total: Int, graphColor: Int, graphData: Int) {
        var values = mutableListOf<Entry>()

        if (total == 0) {
            values.add(Entry("", 0.0))
            values.add(Entry("", 1.0))
        } else {
            values.add(Entry("", graphData.toDouble()))
            values.add(Entry("", (total - graphData).toDouble()))
        }

        // Colour order matches entry order: the item's colour resource for the value slice and a
        // fixed light grey for the remainder.
        val colorsList: MutableList<Int> = ArrayList()
        colorsList.add(ContextCompat.getColor(context, graphColor))
        colorsList.add(Color.parseColor("#F5F5F2"))

        val mChart = pieChart.instantiate()
        pieChart.legend.setEnable(false)
        pieChart.tooltipView.setEnable(false)

        val chartType = ZChart.ChartType.PIE

        val dataSet = DataSet(values, graphModel.graphTitle, chartType)
        dataSet.setHighlightEnabled(true)
        dataSet.setDrawValues(false)

        val chartData = ChartData(dataSet)

        dataSet.colors = (colorsList)
        mChart.setData(chartData, true)

        // The nullable cast means every ring setting below is skipped if the chart has no pie
        // options. The 0.82 hole radius leaves a thin ring, and the chart's own centre text shows
        // the raw count rather than the percentage.
        val plotOptions = pieChart.chart.plotOptions.get(chartType) as PiePlotOptions?
        plotOptions?.centerText = graphData.toString()
        plotOptions?.setOuterRingEnabled(false)
        plotOptions?.setInnerRingEnabled(false)
        plotOptions?.setCenterCircleEnabled(false)
        plotOptions?.mRotationAngle = 270f
        plotOptions?.mDrawHole = true
        plotOptions?.mHoleRadiusPercent = 0.82f

        plotOptions?.centerTextColor = ResourcesCompat.getColor(pieChart.context.resources, graphColor, null)
        plotOptions?.centerTextSizeInDp = 25
        plotOptions?.centerTextFont = Typeface.DEFAULT_BOLD

        if (isAnimationRequired)
            PieChartHelper.performInitialAnimation(pieChart.chart, null, 700)
    }

    /**
     * The side length in dp is a third of the available width, capped at 150. Tablets subtract 285
     * dp first. A 360 dp phone gets 120. A 1280 dp tablet gets 995/3 = 331, which is capped to
     * 150. The same pixel value is set for height and width, so the chart is square.
     */
    private fun setGraphSize(pieChart: ChartContainer, resources: Resources) {
        val screenWidth: Int = resources.configuration.screenWidthDp

        val tabDpWidth: Int = screenWidth - 285

        val width = if (Utilities.isTablet(resources)) tabDpWidth else screenWidth
        val minSize: Int = (width / 3).coerceAtMost(MIN_GRAPH_SIZE)

        pieChart.layoutParams.height =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, minSize.toFloat(), resources.displayMetrics).toInt()
        pieChart.layoutParams.width =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, minSize.toFloat(), resources.displayMetrics).toInt()
    }

    /**
     * The percentage label reads graphModel.values[position] directly, while the chart uses the
     * value argument.
     */
    open fun setGraph(context: Context,
                 pieChart: ChartContainer,
                 centerText: TextView,
                 total: Int,
                 color: Int,
                 value: Int,
                 position: Int) {
        graphConversion(context, pieChart, total, color, value)
        centerText.text = getCenterText(graphModel.values[position].toInt(), total)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        setGraph(
            holder.pieChart!!.context,
            holder.pieChart!!,
            holder.centerText!!,
            graphModel.total,
            graphModel.colors[position].toInt(),
            graphModel.values[position].toInt(),
            position
        )

        // The handler reads holder.adapterPosition when the tap happens, not the position captured
        // at bind time. The filter is marked selected before the listener is called, so the
        // listener sees it already selected.
        holder.pieChart!!.chart.tapEventListener.handler = ZChart.TapHandler { _, _, _, _ ->
            if(graphModel.chartClickListener != null) {
                val filter = graphModel.filters[holder.adapterPosition] as FilterView
                filter.isSelected = true
                graphModel.chartClickListener.onChartClickListener(filter)
            }
        }

        holder.title?.text = graphModel.titles[position]
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.zchart_graph_cell, parent, false
        )
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        // The count comes only from noOfGraphs, not from the sizes of the model's lists.
        return graphModel.noOfGraphs
    }
}
