package com.calvodex.uem.uisdk.dashboard

/**
 * One dial of a dashboard summary: dialValue out of totalValue drawn in strokeColor (a colour
 * resource), with label under it. identifier is reported when the dial is tapped.
 */
data class SingleShadeDialChartModel(
    val dialValue: Int,
    val totalValue: Int,
    val strokeColor: Int,
    val label: String,
    val identifier: Int
)
