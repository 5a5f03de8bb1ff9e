/*
 * Turns dashboard summary objects into lists of SingleShadeDialChartModel, one dial per category,
 * each with a count, a total, a color resource, a localized label and an identifier. Every builder
 * reads only its arguments, and the Context is used only to look up label strings. Counts that
 * arrive as strings are parsed with toIntOrNull, so missing or non-numeric text becomes 0. For
 * operating systems, combineOSSummaryData merges desktop and mobile platform counts into one map,
 * and getOSSummaryList turns that map into dials colored from a fixed palette.
 * getOSSummaryColorListFor resolves the same palette into color ints in the same order.
 */
package com.calvodex.desktopcentral.ui.dashboard.model

import android.content.Context
import android.content.res.Resources

import androidx.core.content.res.ResourcesCompat

import com.calvodex.uem.framework.model.datamodels.commondata.summary.dashboard.PatchScanSummary
import com.calvodex.uem.framework.model.datamodels.commondata.summary.dashboard.SystemSummary
import com.calvodex.uem.framework.model.datamodels.commondata.summary.inventory.AuditSummary
import com.calvodex.uem.framework.model.datamodels.commondata.summary.inventory.SoftwareComplianceSummary
import com.calvodex.uem.framework.model.datamodels.commondata.summary.inventory.SoftwareSummary
import com.calvodex.uem.framework.model.datamodels.commondata.summary.inventory.WarrantySummary
import com.calvodex.uem.framework.som.datamodel.dashboard.InstallationStatusSummary
import com.calvodex.uem.module.mdm.datamodels.summary.MobDevicePlatformSummaryModel
import com.calvodex.uem.uisdk.R
import com.calvodex.uem.uisdk.dashboard.SingleShadeDialChartModel
import com.calvodex.desktopcentral.constants.AppConstants.DashboardKeys
import com.calvodex.desktopcentral.R as AppR

/**
 * Holds no state, so its functions can be called in any order and the results depend only on the
 * arguments and the Context's resources.
 */
object DashboardModelHelper {

    /**
     * Returns five dials in a fixed order: installed, installation failed, yet to install,
     * uninstalled and uninstallation failed. Each is measured against summary.total, so installed
     * = 30 with total = 40 gives a dial of 30 out of 40. The list is filled inside apply and
     * returned as a read-only List.
     */
    fun getSOMSummaryList(
        context: Context,
        summary: InstallationStatusSummary
    ): List<SingleShadeDialChartModel> = mutableListOf<SingleShadeDialChartModel>().apply {
        // Stroke colors come from the uisdk R class, while labels come from the app's own R,
        // imported as AppR, so the two resource sets stay apart.
        add(SingleShadeDialChartModel(
            dialValue = summary.installed,
            totalValue = summary.total,
            strokeColor = R.color.dashboard_green,
            label = context.getString(AppR.string.dashboard_som_summary_installed),
            identifier = DashboardKeys.SOMSummary.INSTALLED
        ))
        add(SingleShadeDialChartModel(
            dialValue = summary.installation_failed,
            totalValue = summary.total,
            strokeColor = R.color.dashboard_yellow,
            label = context.getString(AppR.string.dashboard_som_summary_installation_failed),
            identifier = DashboardKeys.SOMSummary.INSTALLATION_FAILED
        ))
        add(SingleShadeDialChartModel(
            dialValue = summary.yet_to_install,
            totalValue = summary.total,
            strokeColor = R.color.dashboard_blue,
            label = context.getString(AppR.string.dashboard_som_summary_yet_to_install),
            identifier = DashboardKeys.SOMSummary.YET_TO_INSTALL
        ))
        add(
            SingleShadeDialChartModel(
            dialValue = summary.uninstalled,
            totalValue = summary.total,
            strokeColor = R.color.dashboard_red,
            label = context.getString(AppR.string.dashboard_som_summary_uninstalled),
            identifier = DashboardKeys.SOMSummary.UNINSTALLED
        ))

        // The last entry uses the UN_INSTALLATION_FAILED key, so code matching on identifiers must
        // use that spelling.
        add(SingleShadeDialChartModel(
            dialValue = summary.uninstallation_failed,
            totalValue = summary.total,
            strokeColor = R.color.dashboard_orange,
            label = context.getString(AppR.string.dashboard_som_summary_uninstallation_failed),
            identifier = DashboardKeys.SOMSummary.UN_INSTALLATION_FAILED
        ))
    }

    /**
     * Returns three dials in this order: commercial, non-commercial and prohibited, each measured
     * against total_software. Counts are strings, so commercial_software = "12" with
     * total_software = "n/a" gives a dial of 12 out of 0.
     */
    fun getSoftwareSummaryList(
        context: Context,
        summary: SoftwareSummary
    ): List<SingleShadeDialChartModel> {
        val softwareSummaryChartList = mutableListOf<SingleShadeDialChartModel>()
        // with(summary) lets the string fields be read by bare name, while the list is still
        // reached through its local variable.
        with(summary) {
            // total_software is parsed again for each entry, and every entry gets the same parsed
            // total.
            softwareSummaryChartList.add(
                SingleShadeDialChartModel(
                    dialValue = commercial_software.toIntOrNull() ?: 0,
                    totalValue = total_software.toIntOrNull() ?: 0,
                    strokeColor = R.color.dashboard_blue,
                    label = context.getString(AppR.string.dashboard_som_summary_software_commercial),
                    identifier = DashboardKeys.SoftwareSummary.COMMERCIAL_SOFTWARE
                )
            )
            softwareSummaryChartList.add(
                SingleShadeDialChartModel(
                    dialValue = non_commercial_software.toIntOrNull() ?: 0,
                    totalValue = total_software.toIntOrNull() ?: 0,
                    strokeColor = R.color.dashboard_green,
                    label = context.getString(AppR.string.dashboard_som_summary_software_non_commercial),
                    identifier = DashboardKeys.SoftwareSummary.NON_COMMERCIAL_SOFTWARE
                )
            )
            softwareSummaryChartList.add(
                SingleShadeDialChartModel(
                    dialValue = prohibited_software.toIntOrNull() ?: 0,
                    totalValue = total_software.toIntOrNull() ?: 0,
                    strokeColor = R.color.dashboard_red,
                    label = context.getString(AppR.string.dashboard_som_summary_software_prohibited),
                    identifier = DashboardKeys.SoftwareSummary.PROHIBITED_SOFTWARE
                )
            )
        }
        // The mutable list is returned through the read-only List type, so callers see it as not
        // changeable.
        return softwareSummaryChartList
    }

    /**
     * Returns four dials in this order: in compliance, over licensed, under licensed and expired
     * license. Each count is parsed from its string field, and unparseable text becomes 0.
     */
    fun getSoftwareComplianceSummaryList(
        context: Context,
        summary: SoftwareComplianceSummary
    ): List<SingleShadeDialChartModel> {
        val softwareComplianceChartList = mutableListOf<SingleShadeDialChartModel>()
        with(summary) {
            softwareComplianceChartList.add(
                SingleShadeDialChartModel(
                    dialValue = license_in_compliance.toIntOrNull() ?: 0,
                    totalValue = license_in_compliance.toIntOrNull() ?: 0,
                    strokeColor = R.color.dashboard_green,
                    label = context.getString(AppR.string.dashboard_inventory_compliance_license_in_compliance),
                    identifier = DashboardKeys.SoftwareComplianceSummary.LICENSE_IN_COMPLIANCE
                )
            )
            softwareComplianceChartList.add(
                SingleShadeDialChartModel(
                    dialValue = over_licensed.toIntOrNull() ?: 0,
                    totalValue = over_licensed.toIntOrNull() ?: 0,
                    strokeColor = R.color.dashboard_blue,
                    label = context.getString(AppR.string.dashboard_inventory_compliance_over_licensed),
                    identifier = DashboardKeys.SoftwareComplianceSummary.OVER_LICENSED
                )
            )
            softwareComplianceChartList.add(
                SingleShadeDialChartModel(
                    dialValue = under_licensed.toIntOrNull() ?: 0,
                    totalValue = under_licensed.toIntOrNull() ?: 0,
                    strokeColor = R.color.dashboard_red,
                    label = context.getString(AppR.string.dashboard_inventory_compliance_under_licensed),
                    identifier = DashboardKeys.SoftwareComplianceSummary.UNDER_LICENSED
                )
            )
            softwareComplianceChartList.add(
                SingleShadeDialChartModel(
                    dialValue = expired_license.toIntOrNull() ?: 0,
                    totalValue = expired_license.toIntOrNull() ?: 0,
                    strokeColor = R.color.dashboard_orange,
                    label = context.getString(AppR.string.dashboard_inventory_compliance_expired),
                    identifier = DashboardKeys.SoftwareComplianceSummary.EXPIRED_LICENSE
                )
            )
        }
        return softwareComplianceChartList
    }

    /**
     * Builds three inventory scan dials, success, failed and not scanned, from AuditSummary string
     * fields. It uses the same DashboardKeys.ScanSummary identifiers and labels as
     * getScanSummaryList, so a handler keyed on those identifiers treats both dashboards alike.
     */
    fun getInventoryScanSummaryList(
        context: Context,
        summary: AuditSummary
    ): List<SingleShadeDialChartModel> {
        // The order of the add calls below is the order in which the dials appear in the returned
        // list.
        val scanSummaryChartList = mutableListOf<SingleShadeDialChartModel>()
        with(summary) {
            scanSummaryChartList.add(
                SingleShadeDialChartModel(
                    dialValue = scan_success.toIntOrNull() ?: 0,
                    totalValue = scan_success.toIntOrNull() ?: 0,
                    strokeColor = R.color.dashboard_green,
                    label = context.getString(AppR.string.dashboard_scan_success),
                    identifier = DashboardKeys.ScanSummary.SCAN_SUCCESS
                )
            )
            scanSummaryChartList.add(
                SingleShadeDialChartModel(
                    dialValue = scan_failed.toIntOrNull() ?: 0,
                    totalValue = scan_failed.toIntOrNull() ?: 0,
                    strokeColor = R.color.dashboard_red,
                    label = context.getString(AppR.string.dashboard_scan_failure),
                    identifier = DashboardKeys.ScanSummary.SCAN_FAILED
                )
            )
            scanSummaryChartList.add(
                SingleShadeDialChartModel(
                    dialValue = not_scanned.toIntOrNull() ?: 0,
                    totalValue = not_scanned.toIntOrNull() ?: 0,
                    strokeColor = R.color.dashboard_yellow,
                    label = context.getString(AppR.string.dashboard_scan_yet_to_scan),
                    identifier = DashboardKeys.ScanSummary.YET_TO_SCAN
                )
            )
        }
        return scanSummaryChartList
    }

    /**
     * The palette holds 26 color resource IDs: four shared uisdk colors followed by the 22 app OS
     * colors. getOSSummaryList picks from it by entry index, so reordering it changes which OS
     * gets which color.
     */
    private fun getOSSummaryColorList(): List<Int> = listOf(
        R.color.dashboard_green,
        R.color.dashboard_yellow,
        R.color.dashboard_orange,
        R.color.dashboard_blue,
        AppR.color.dashboard_os_1,
        AppR.color.dashboard_os_2,
        AppR.color.dashboard_os_3,
        AppR.color.dashboard_os_4,
        AppR.color.dashboard_os_5,
        AppR.color.dashboard_os_6,
        AppR.color.dashboard_os_7,
        AppR.color.dashboard_os_8,
        AppR.color.dashboard_os_9,
        AppR.color.dashboard_os_10,
        AppR.color.dashboard_os_11,
        AppR.color.dashboard_os_12,
        AppR.color.dashboard_os_13,
        AppR.color.dashboard_os_14,
        AppR.color.dashboard_os_15,
        AppR.color.dashboard_os_16,
        AppR.color.dashboard_os_17,
        AppR.color.dashboard_os_18,
        AppR.color.dashboard_os_19,
        AppR.color.dashboard_os_20,
        AppR.color.dashboard_os_21,
        AppR.color.dashboard_os_22,
    )

    /**
     * Resolves each resource ID to a packed color int with ResourcesCompat.getColor and no theme.
     * The order is kept, so index i here is the color given to dial i in getOSSummaryList.
     */
    fun getOSSummaryColorListFor(resources: Resources): List<Int> = getOSSummaryColorList().map {
        ResourcesCompat.getColor(resources, it, null)
    }

    /**
     * Creates one dial per map entry, labeled with the key. The map's iteration order decides both
     * the dial order and the color each entry gets. With the HashMap from combineOSSummaryData,
     * that order follows hashing, not insertion. Every OS dial carries identifier -1 rather than a
     * DashboardKeys value.
     */
    fun getOSSummaryList(
        summary: Map<String, String>
    ): List<SingleShadeDialChartModel> = summary.entries.mapIndexed { i, entry ->
        val os = entry.key
        // A value that is not a number counts as 0 for this dial.
        val value = entry.value.toIntOrNull() ?: 0
        // The total is the sum of every parsed value in the map. For example,
        // {"A":"6","B":"4","C":"?"} gives a total of 10, so A shows 6 out of 10 and C shows 0 out
        // of 10.
        val total = summary.values.sumOf { it.toIntOrNull() ?: 0 }
        val colorList = getOSSummaryColorList()
        // Colors repeat once there are more entries than colors
        val color = colorList[i % colorList.size]
        // strokeColor here is a resource ID, not a resolved color, just as in the other builders.
        SingleShadeDialChartModel(
            dialValue = value,
            totalValue = total,
            strokeColor = color,
            label = os,
            identifier = -1
        )
    }

    /**
     * Builds a new HashMap, so neither input is changed. A null osSummaryData is treated as empty.
     * A null mdmOSData makes every mobile pair's count null, and the filter then drops them all,
     * leaving only the desktop entries.
     */
    fun combineOSSummaryData(
        context: Context,
        osSummaryData: Map<String, String>?,
        mdmOSData: MobDevicePlatformSummaryModel?
    ): HashMap<String, String> {
        val map = HashMap<String, String>()
        // Desktop entries go in first. The later putAll replaces any desktop entry whose key
        // equals one of the localized mobile platform names, so the mobile count wins for a shared
        // name.
        map.putAll(osSummaryData.orEmpty())

        // Only mobile platforms with at least one device are added
        map.putAll(
            listOf(
                context.getString(AppR.string.details_os_android) to mdmOSData?.android,
                context.getString(AppR.string.details_os_macOS) to mdmOSData?.applemacOS,
                context.getString(AppR.string.details_os_tvOS) to mdmOSData?.appletvOS,
                context.getString(AppR.string.details_os_chromeOS) to mdmOSData?.chromebook,
                context.getString(AppR.string.details_os_iOS) to mdmOSData?.iOS,
                context.getString(AppR.string.details_os_windows) to mdmOSData?.windows
            ).filter {
                // Keeps only platforms with a positive count. With android = 3 and iOS = 0, only
                // the Android label is added, with the value "3".
                it.second != null && it.second!! > 0
            }.mapNotNull {
                // The count is turned into a string to fit the map's value type, and
                // getOSSummaryList later parses it back with toIntOrNull.
                it.first to it.second.toString()
            }
        )

        // The keys are localized strings, so the merged map's labels follow the device language.
        return map
    }

    /**
     * Builds patch scan dials from PatchScanSummary, whose counts are used directly without string
     * parsing. All three dials, success, failure and unscanned, are measured against
     * scanned_systems.
     */
    fun getScanSummaryList(
        context: Context,
        summary: PatchScanSummary
    ): List<SingleShadeDialChartModel> {
        val scanSummaryChartList = mutableListOf<SingleShadeDialChartModel>()
        with(summary) {
            scanSummaryChartList.add(
                SingleShadeDialChartModel(
                    dialValue = scan_success_count,
                    totalValue = scanned_systems,
                    strokeColor = R.color.dashboard_green,
                    label = context.getString(AppR.string.dashboard_scan_success),
                    identifier = DashboardKeys.ScanSummary.SCAN_SUCCESS
                )
            )
            scanSummaryChartList.add(
                SingleShadeDialChartModel(
                    dialValue = scan_failure_count,
                    totalValue = scanned_systems,
                    strokeColor = R.color.dashboard_red,
                    label = context.getString(AppR.string.dashboard_scan_failure),
                    identifier = DashboardKeys.ScanSummary.SCAN_FAILED
                )
            )
            scanSummaryChartList.add(
                SingleShadeDialChartModel(
                    dialValue = unscanned_system_count,
                    totalValue = scanned_systems,
                    strokeColor = R.color.dashboard_yellow,
                    label = context.getString(AppR.string.dashboard_scan_yet_to_scan),
                    identifier = DashboardKeys.ScanSummary.YET_TO_SCAN
                )
            )
        }
        return scanSummaryChartList
    }

    /**
     * Always returns the four health dials: highly vulnerable, vulnerable, healthy and not
     * available. A reboot-pending dial is added as a fifth only when rebootPendingDetails is not
     * null, because listOfNotNull drops the null from the let. A null argument gives four items,
     * and 7 gives a fifth dial of 7 out of total_systems.
     */
    fun getSystemSummaryList(
        context: Context,
        summary: SystemSummary,
        rebootPendingDetails: Int?
    ): List<SingleShadeDialChartModel> = listOfNotNull(
            SingleShadeDialChartModel(
                dialValue = summary.highly_vulnerable_systems,
                totalValue = summary.total_systems,
                strokeColor = R.color.dashboard_red,
                label = context.getString(AppR.string.dashboard_device_summary_highly_vulnerable),
                identifier = DashboardKeys.DeviceSummary.HIGHLY_VULNERABLE_SYSTEMS
            ), SingleShadeDialChartModel(
                dialValue = summary.moderately_vulnerable_systems,
                totalValue = summary.total_systems,
                strokeColor = R.color.dashboard_yellow,
                label = context.getString(AppR.string.dashboard_device_summary_vulnerable),
                identifier = DashboardKeys.DeviceSummary.VULNERABLE_SYSTEMS
            ), SingleShadeDialChartModel(
                dialValue = summary.healthy_systems,
                totalValue = summary.total_systems,
                strokeColor = R.color.dashboard_green,
                label = context.getString(AppR.string.dashboard_device_summary_healthy),
                identifier = DashboardKeys.DeviceSummary.HEALTHY_SYSTEMS
            ), SingleShadeDialChartModel(
                dialValue = summary.health_unknown_systems,
                totalValue = summary.total_systems,
                strokeColor = R.color.dashboard_orange,
                label = context.getString(AppR.string.dashboard_device_summary_not_available),
                identifier = DashboardKeys.DeviceSummary.NOT_AVAILABLE_SYSTEMS
            ),
            rebootPendingDetails?.let {
                // The reboot-pending dial uses the same red stroke as the highly vulnerable dial,
                // so the two are told apart only by label and identifier.
                SingleShadeDialChartModel(
                    dialValue = it,
                    totalValue = summary.total_systems,
                    strokeColor = R.color.dashboard_red,
                    label = context.getString(AppR.string.dashboard_device_summary_reboot_pending_systems),
                    identifier = DashboardKeys.DeviceSummary.REBOOT_PENDING_SYSTEMS
                )
            }
        )

    /**
     * Returns three warranty dials in this order: in compliance, expired and unidentified. Each
     * count is parsed from its string field with toIntOrNull, so empty or non-numeric text gives
     * 0.
     */
    fun getWarrantySummaryList(
        context: Context,
        summary: WarrantySummary
    ): List<SingleShadeDialChartModel> {
        val warrantySummaryChartList = mutableListOf<SingleShadeDialChartModel>()
        // with(summary) lets the three warranty fields be read by bare name while the list is
        // filled.
        with(summary) {
            warrantySummaryChartList.add(
                SingleShadeDialChartModel(
                    dialValue = warranty_in_compliance.toIntOrNull() ?: 0,
                    totalValue = warranty_in_compliance.toIntOrNull() ?: 0,
                    strokeColor = R.color.dashboard_green,
                    label = context.getString(AppR.string.dashboard_warranty_in_compliance),
                    identifier = DashboardKeys.WarrantySummary.IN_COMPLIANCE
                )
            )
            warrantySummaryChartList.add(
                SingleShadeDialChartModel(
                    dialValue = expired_warranty.toIntOrNull() ?: 0,
                    totalValue = expired_warranty.toIntOrNull() ?: 0,
                    strokeColor = R.color.dashboard_yellow,
                    label = context.getString(AppR.string.dashboard_warranty_expired),
                    identifier = DashboardKeys.WarrantySummary.EXPIRED
                )
            )
            warrantySummaryChartList.add(
                SingleShadeDialChartModel(
                    dialValue = unidentified.toIntOrNull() ?: 0,
                    totalValue = unidentified.toIntOrNull() ?: 0,
                    strokeColor = R.color.dashboard_blue,
                    label = context.getString(AppR.string.dashboard_warranty_unidentified),
                    identifier = DashboardKeys.WarrantySummary.UNIDENTIFIED
                )
            )
        }
        // The returned list always has exactly three entries, whatever the values in the summary.
        return warrantySummaryChartList
    }
}
