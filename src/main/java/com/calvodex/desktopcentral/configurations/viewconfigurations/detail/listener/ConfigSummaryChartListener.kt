/*
 * Callback fired with a FilterView when a summary chart status item is clicked.
 */
package com.calvodex.desktopcentral.configurations.viewconfigurations.detail.listener

import com.calvodex.desktopcentral.Common.CustomViews.FilterView

interface ConfigSummaryChartListener {
    fun onChartItemStatusClicked(filter: FilterView)
}
