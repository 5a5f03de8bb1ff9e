/*
 * Turns a chart entry into its label by looking it up in the given map, keyed by y for bar charts,
 * x otherwise; missing keys throw.
 */
package com.calvodex.desktopcentral.som.summary.data

import com.zoho.charts.model.data.Entry
import com.zoho.charts.plot.formatter.ValueFormatter

class UEMValueFormatter @JvmOverloads constructor(private val map: HashMap<Double, String>, private val isChartTypeBar: Boolean = false) :
    ValueFormatter() {
    override fun getFormattedValue(entry: Entry?, value: Any?): String {
        return if(isChartTypeBar) map.get(entry?.y)!! else map.get(entry?.x)!!
    }
}
