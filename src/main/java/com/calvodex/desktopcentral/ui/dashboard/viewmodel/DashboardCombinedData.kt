/*
 * Bundles the separately loaded dashboard sections into one value; any section may be null.
 */
package com.calvodex.desktopcentral.ui.dashboard.viewmodel

import com.calvodex.uem.framework.model.datamodels.commondata.summary.dashboard.DashboardDataModel
import com.calvodex.uem.framework.model.datamodels.commondata.summary.inventory.InventorySummaryLegacyAPIModel
import com.calvodex.uem.framework.som.datamodel.dashboard.SOMSummaryLegacyModel

/**
 * As a data class, instances with equal sections compare equal, and copy can replace one section
 * while keeping the rest.
 */
data class DashboardCombinedData constructor(
    val somSummary: SOMSummaryLegacyModel?,
    val patchDashboard: DashboardDataModel?,
    val inventorySummary: InventorySummaryLegacyAPIModel?,
    val osSummary:HashMap<String,String>?,
    val rebootPending:Int?

)
