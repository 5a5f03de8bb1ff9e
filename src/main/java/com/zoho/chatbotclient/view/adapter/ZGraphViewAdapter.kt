/*
 * Shows one donut chart per item, each comparing one value against a shared total.
 * onBindViewHolder passes the item's color and value to setGraph. setGraph has graphConversion
 * build a two-slice pie (the value and the remainder) on the cell's ChartContainer, then writes a
 * percentage label into a separate TextView. titles, values and colors are indexed by position, so
 * each needs at least noOfGraphs items.
 */
package com.zoho.chatbotclient.view.adapter

import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zoho.charts.model.data.ChartData
import com.zoho.charts.model.data.DataSet
import com.zoho.charts.model.data.Entry
import com.zoho.charts.plot.charts.ZChart
import com.zoho.charts.plot.container.ChartContainer
import com.zoho.charts.plot.plotdata.PiePlotOptions
import com.zoho.chatbotclient.R

class ZGraphViewAdapter(private val noOfGraphs:Int, private val titles:ArrayList<String>, private val values:ArrayList<Int>, private val colors:ArrayList<Int>, private val total:Int) : RecyclerView.Adapter<ZGraphViewAdapter.ViewHolder>() {

    private val MIN_GRAPH_SIZE: Int = 150

    /**
     * %.0f rounds the percentage, so a value of 3 out of 8 gives 37.5 and then "38%". With a total
     * of 0 and a value of 0, 0.0/0 is NaN, which formats as "NaN" and is shown as "0%".
     */
    private fun getCenterText(value:Int, total:Int):String{
        val percentage = (value.toDouble() / total)*100
        // Exactly 100.0 goes through the same pattern and gives "100%".
        if(percentage != 100.0) {
            val percentageValue: String = String.format("%.0f", percentage)
            return if (percentageValue == "NaN") "0%"
            else "$percentageValue%"
        } else {
            val percentageValue: String = String.format("%.0f", percentage)
            return "$percentageValue%"
        }
    }

    private fun graphConversion(pieChart: ChartContainer, total: Int, graphColor: Int, graphData:Int) {
        var chartData = ArrayList<Entry>()
        // With a zero total the slices are 0 and 1, so only the light remainder ring is drawn.
        if(total == 0 ) {
            chartData.add(Entry("",0.toDouble()))
            chartData.add(Entry("",1.toDouble()))
        } else {
            chartData.add(Entry("", graphData.toDouble()))
            chartData.add(Entry("", (total - graphData).toDouble()))
        }
        // The first color paints the value slice and the second the remainder slice, in the same
        // order as chartData.
        var colors = mutableListOf<Int>()
        colors.add(graphColor)
        colors.add(Color.parseColor("#F5F5F2"))

        val chart: ZChart = pieChart.instantiate()
        // The legend and tooltip are turned off so the cell shows only the ring and its text.
        pieChart.legend.enable = false
        pieChart.tooltipView.enable = false
        val dataSet = DataSet(chartData, "", ZChart.ChartType.PIE)
        dataSet.isHighlightEnabled = true
        dataSet.isDrawValues = false
        val d = ChartData(dataSet)
        dataSet.setColors(colors)
        chart.setData(d, true)
        // If there are no PIE options, the lookup gives null and every setting below is skipped.
        val piePlotOptions: PiePlotOptions? = pieChart.chart.getPlotOptions().get(ZChart.ChartType.PIE) as PiePlotOptions?
        piePlotOptions?.centerText = "${graphData}"
        piePlotOptions?.isOuterRingEnabled = false
        piePlotOptions?.isInnerRingEnabled = false
        piePlotOptions?.isCenterCircleEnabled=false
        piePlotOptions?.mRotationAngle=270.toFloat()
        // The hole is drawn at 82% of the radius, which makes the pie a thin ring.
        piePlotOptions?.mDrawHole=true
        piePlotOptions?.mHoleRadiusPercent= 0.82f
        // The center text takes the same color as the value slice.
        piePlotOptions?.centerTextColor = graphColor
        piePlotOptions?.centerTextSizeInDp = 25
        piePlotOptions?.centerTextFont = Typeface.DEFAULT_BOLD
    }

    private fun setGraph(
        pieChart: ChartContainer,
        centerText:TextView,
        total: Int,
        color: Int,
        value:Int,
        position: Int,
    ) {
        graphConversion(pieChart, total, color, value)
        // values[position] is the same number passed in as value, so the ring and the percentage
        // label agree.
        centerText.text = getCenterText(values[position],total)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // chart_cell must contain pie_chart and center_text, or the !! assertions throw.
        setGraph(holder.pieChart!!,holder.centerText!!,total, colors[position], values[position],position)
        holder.title?.text = titles[position]
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView attaches the cell itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.chart_cell, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        // The count comes from noOfGraphs, not from the sizes of the lists.
        return noOfGraphs
    }

    /**
     * The views are looked up once per holder and reused on every rebind.
     */
    class ViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView!!) {
        var pieChart: ChartContainer? = this.itemView.findViewById(R.id.pie_chart)
        var centerText: TextView? = this.itemView.findViewById(R.id.center_text)
        var title: TextView? = this.itemView.findViewById(R.id.title)
    }

}
