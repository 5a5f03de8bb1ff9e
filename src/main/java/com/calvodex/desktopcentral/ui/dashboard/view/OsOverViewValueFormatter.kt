/*
 * Chart label formatter that ignores the plotted value and always shows the given total.
 */
package com.calvodex.desktopcentral.ui.dashboard.view

import com.zoho.charts.plot.formatter.DefaultValueFormatter

class OsOverViewValueFormatter(private val total:Int):DefaultValueFormatter(0) {
    override fun getFormattedValue(value: Double): String {
        return total.toString()
    }
}
