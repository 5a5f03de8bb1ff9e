/*
 * Builds the overview rows for a computer opened from the patch systems list. The rows are a
 * summary heading, then domain, OS, logged-on users, health and last scan time.
 */
package com.calvodex.uem.patchcore.devices.allsystems

import android.content.Context
import com.calvodex.uem.framework.helper.Utilities
import com.calvodex.uem.module.pmp.datamodel.dcapi.allsystems.ResourceData
import com.calvodex.uem.module.pmp.helper.filters.Health
import com.calvodex.uem.patchcore.R
import com.calvodex.uem.uisdk.keyvaluelist.KeyValueListItem

/**
 * The overview rows of a computer opened from the patch systems list.
 */
object PatchAllSystemsDetailsOverviewProvider {
    /**
     * A health id is shown as its matching Health status. An id with no match is shown as it
     * arrived. The last scan time goes through convertStringToTimeStamp.
     */
    fun getKeyValueDetailItems(context: Context, resourceData: ResourceData): List<KeyValueListItem> = with(resourceData) {
        listOf(
            KeyValueListItem(title = context.getString(R.string.pmpcore_summary_computer_summary)),
            KeyValueListItem(context.getString(R.string.dc_mobileapp_common_domain), domainName),
            KeyValueListItem(context.getString(R.string.dc_mobileapp_common_os_name), osName),
            KeyValueListItem(context.getString(R.string.dc_mobileapp_rc_logged_on_users), loggedOnUsers),
            KeyValueListItem(context.getString(R.string.dc_mobileapp_patch_system_health),
                Health.entries.firstOrNull { it.id == health }?.status ?: health),
            KeyValueListItem(context.getString(R.string.dc_mobileapp_mdm_last_scan_time),
                Utilities.convertStringToTimeStamp(lastScanTime))
        )
    }
}
