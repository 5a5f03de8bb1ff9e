/*
 * Chart label formatter showing the overall patch count whatever value is plotted.
 */
package com.calvodex.desktopcentral.ui.dashboard.view

import com.calvodex.uem.framework.model.datamodels.commondata.summary.dashboard.PatchSummary
import com.zoho.charts.plot.formatter.DefaultValueFormatter

class PatchOverViewValueFormatter(private val patchSummary: PatchSummary):DefaultValueFormatter(0) {
    override fun getFormattedValue(value: Double): String {
        // For example, 12 missing and 30 installed patches give "42".
        return (patchSummary.missing_patches + patchSummary.installed_patches).toString()
    }
}
