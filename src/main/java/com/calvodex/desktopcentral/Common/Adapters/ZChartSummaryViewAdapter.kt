/*
 * Binds each SummaryGraphViewModel to a card row holding a pie chart, a title, a center label and
 * a legend list. getView inflates a row or reuses one through a Holder kept in the row's tag, then
 * builds chart entries from the model's values. It hides labels on small slices through an
 * index-to-text map handed to UEMValueFormatter. Taps on a pie slice and clicks on a legend row
 * both resolve to an entry index, which goes to the model's summaryChartClickListener. The legend
 * list is stretched to its full content height, and the last card gets a larger bottom margin.
 */
package com.calvodex.desktopcentral.Common.Adapters

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.compose.runtime.internal.StabilityInferred

import com.calvodex.desktopcentral.Common.Data.SummaryGraphViewModel
import com.calvodex.desktopcentral.Common.Utilities
import com.calvodex.desktopcentral.Patch.summary.LegendListView
import com.calvodex.desktopcentral.R
import com.calvodex.desktopcentral.som.summary.data.UEMValueFormatter
import com.zoho.charts.model.data.ChartData
import com.zoho.charts.model.data.DataSet
import com.zoho.charts.model.data.Entry
import com.zoho.charts.plot.charts.ZChart
import com.zoho.charts.plot.container.ChartContainer
import com.zoho.charts.plot.plotdata.PiePlotOptions
import com.zoho.charts.shape.ArcShape

@StabilityInferred(parameters = 0)
class ZChartSummaryViewAdapter(
    private val viewModels: List<SummaryGraphViewModel>,
) : BaseAdapter() {
    @StabilityInferred(parameters = 0)
    class Holder {
        var cardView: CardView? = null
        var pieChart: ChartContainer? = null
        var title: TextView? = null
        var centerText: TextView? = null
        var listView: ListView? = null
    }

    lateinit var holder: Holder

    /**
     * Share of total as a percentage, e.g. 6 of 200 gives 3.0; with a zero total the float
     * division gives NaN or infinity instead of throwing.
     */
    private fun percentageCalculator(outOff: Float, total: Float): Float {
        return (outOff / total) * 100
    }

    private fun setCenterText(mPieChart: ChartContainer, text: String) {
        // Every setter is null-safe because the plot options for PIE may be absent; the hole
        // covers 65% of the radius and leaves room for the center text.
        val options = mPieChart.chart.plotOptions.get(ZChart.ChartType.PIE) as PiePlotOptions?
        options?.setCenterText(text)
        options?.setOuterRingEnabled(false)
        options?.setInnerRingEnabled(false)
        options?.setCenterCircleEnabled(false)
        options?.mDrawHole = true
        options?.mHoleRadiusPercent = 0.65f
        options?.centerTextSizeInDp = 20
        options?.mRotationAngle = 270F
        options?.setDrawEntryLabel(false)
        options?.setmXValuePosition(PiePlotOptions.ValuePosition.INSIDE_SLICE)
        options?.setmYValuePosition(PiePlotOptions.ValuePosition.INSIDE_SLICE)
        options?.centerTextColor = Color.parseColor("#000000")
    }

    /**
     * Pins the list height to the sum of all row heights plus dividers so every legend row shows
     * inside the card, e.g. 3 rows of 40px with 2px dividers give 40*3 + 2*2 = 124.
     */
    private fun setListViewHeightBasedOnChildren(listView: ListView) {
        val listAdapter = listView.adapter ?: return

        val desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.width, View.MeasureSpec.UNSPECIFIED)
        var totalHeight = 0
        val count = listAdapter.count

        for (i in 0 until count) {
            // A null convertView makes the adapter build a fresh view for each row, so measuring
            // never reuses a view.
            val listItem = listAdapter.getView(i, null, listView)
            listItem.layoutParams = ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
            listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED)
            totalHeight += listItem.measuredHeight
        }

        val params = listView.layoutParams
        params.height = (totalHeight + listView.dividerHeight * (listAdapter.count - 1))
        listView.layoutParams = params
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var holder = Holder()
        val hashMap = HashMap<Double, String>()
        // parent must not be null, since the cast of a null service to LayoutInflater throws.
        val inflater = parent?.context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val rowView: View
        if (convertView == null) {
            rowView = inflater.inflate(R.layout.dashboard_view, parent, false)
            holder.cardView = rowView.findViewById(R.id.card)
            holder.pieChart = rowView.findViewById(R.id.chart)
            holder.title = rowView.findViewById(R.id.title)
            holder.centerText = rowView.findViewById(R.id.center_text)
            holder.listView = rowView.findViewById(R.id.first_list)
            // The divider height set here is the one the height calculation adds between rows.
            holder.listView?.dividerHeight = 2
            rowView.tag = holder
        } else {
            holder = convertView.tag as Holder
            rowView = convertView
        }
        holder.title?.text = this.viewModels[position].chartTitle
        holder.centerText?.text = this.viewModels[position].centerTextTitle
        val timeEntry: MutableList<Entry> = ArrayList()
        for (i in 0 until this.viewModels[position].values.size) {
            // The x label is the slice's index as text, and the same entry objects are later
            // matched by the tap handler.
            timeEntry.add(Entry("" + i, this.viewModels[position].values[i]))
            // Slices below 3% of the total get no value label
            if (percentageCalculator(
                    this.viewModels[position].values[i].toFloat(),
                    (this.viewModels[position].total).toFloat()
                ) < 3.toFloat()
            ) {
                // Example: with a total of 200, a value of 5 is 2.5% and gets an empty label,
                // while 10 is 5% and keeps the label "10".
                hashMap[i.toDouble()] = ""
            } else {
                hashMap[i.toDouble()] = this.viewModels[position].values[i].toString()
            }
        }
        val uemSet = DataSet(
            timeEntry,
            this.viewModels[position].chartTitle,
            ZChart.ChartType.PIE
        )
        uemSet.setValueFormatter(
            UEMValueFormatter(hashMap)
        )
        uemSet.setDrawValues(true)
        // The same color list goes to the legend, so slice i and legend row i share a color.
        uemSet.colors = this.viewModels[position].color
        val uemChartData = ChartData(uemSet)
        uemChartData.valueTextColor = Color.parseColor("#FFFFFF")
        uemChartData.valueTextSize = 12f

        val tempPiechart = holder.pieChart?.instantiate()
        tempPiechart?.setData(uemChartData, true)
        holder.pieChart?.tooltipView?.setEnable(false)
        holder.pieChart?.legend?.setEnable(false)
        tempPiechart?.xAxis?.setEnabled(false)
        // Shows the model's total in the donut hole; the !! needs the chart view to exist in the
        // inflated layout.
        setCenterText(mPieChart = holder.pieChart!!, this.viewModels[position].total.toString())
        val listView = holder.listView!!
        // The legend gets its own copy of the entry list, and a row click reports its index to the
        // same listener the chart taps use.
        listView.adapter = LegendListView(
            parent?.context!!,
            ArrayList(timeEntry),
            this.viewModels[position].color,
            this.viewModels[position].valueTitles
        ) { index: Int ->
            this.viewModels[position].summaryChartClickListener.onSummaryChartClickListener(index)
        }
        // Maps the tapped arc's Entry back to its position by an equality scan over timeEntry; if
        // nothing matches, index stays 0.
        tempPiechart?.tapEventListener?.handler = ZChart.TapHandler { event, shape, chart, recognizer ->
            (shape as ArcShape?)?.let {
                val eventData = it.data as Entry
                // Index of the tapped slice within the chart entries
                var index = 0
                for (i in timeEntry.indices) {
                    if (timeEntry[i] == eventData) {
                        index = i
                        break
                    }
                }

                this.viewModels[position].summaryChartClickListener.onSummaryChartClickListener(index)
            }
        }
        // Margins are set on every bind because rows are recycled, so a reused last card must not
        // keep its 15dp bottom margin elsewhere.
        if (position == this.viewModels.size - 1) {
            val layoutParams = (holder.cardView?.layoutParams) as RelativeLayout.LayoutParams
            layoutParams.setMargins(Utilities.convertDpToPx(7F).toInt(), Utilities.convertDpToPx(10F).toInt(), Utilities.convertDpToPx(7F).toInt(), Utilities.convertDpToPx(15F).toInt())
            holder.cardView?.layoutParams = layoutParams
        } else {
            val layoutParams = (holder.cardView?.layoutParams) as RelativeLayout.LayoutParams
            layoutParams.setMargins(Utilities.convertDpToPx(7F).toInt(), Utilities.convertDpToPx(10F).toInt(), Utilities.convertDpToPx(7F).toInt(), Utilities.convertDpToPx(0F).toInt())
            holder.cardView?.layoutParams = layoutParams
        }
        // Runs after the legend adapter is assigned, because it measures that adapter's rows.
        setListViewHeightBasedOnChildren(holder.listView!!)
        // A model with a zero total passes its chart through
        // Utilities.summaryDummyGraphConversion, and the returned container replaces the holder's
        // chart reference.
        if (this.viewModels[position].total == 0) {
            holder.pieChart = Utilities.summaryDummyGraphConversion(holder.pieChart, "#000000")
        }
        holder.pieChart?.removeAllViews()
        holder.pieChart?.refreshDrawableState()
        return rowView
    }

    override fun getCount(): Int {
        return this.viewModels.size
    }

    override fun getItem(index: Int): Any {
        return this.viewModels[index]
    }

    /**
     * Every row reports the same id, 0.
     */
    override fun getItemId(id: Int): Long {
        return 0
    }

}
