/*
 * Builds the overview rows for a computer opened from the patch scan list. The rows are a summary
 * heading, then domain, OS, scan status and last scan time.
 */
package com.calvodex.uem.patchcore.devices.scansystems

import android.content.Context
import com.calvodex.uem.framework.helper.Utilities
import com.calvodex.uem.module.pmp.datamodel.dcapi.scansystems.System
import com.calvodex.uem.module.pmp.helper.filters.ScanStatus
import com.calvodex.uem.patchcore.R
import com.calvodex.uem.uisdk.keyvaluelist.KeyValueListItem

/**
 * The overview rows of a computer opened from the patch scan list.
 */
object PatchScanSystemsDetailsOverviewProvider {
    /**
     * A scan status id is shown as its matching ScanStatus status. An id with no match is shown as
     * it arrived.
     */
    fun getKeyValueDetailItems(context: Context, system: System): List<KeyValueListItem> = with(system) {
        listOf(
            KeyValueListItem(title = context.getString(R.string.pmpcore_summary_computer_summary)),
            KeyValueListItem(context.getString(R.string.dc_mobileapp_common_domain), domainName),
            KeyValueListItem(context.getString(R.string.dc_mobileapp_common_os_name), osName),
            KeyValueListItem(context.getString(R.string.pmpcore_scan_status),
                ScanStatus.entries.firstOrNull { it.id == scanStatus }?.status ?: scanStatus),
            KeyValueListItem(context.getString(R.string.dc_mobileapp_mdm_last_scan_time),
                Utilities.convertStringToTimeStamp(lastScanTime))
        )
    }
}
