/*
 * Builds the overview rows for a computer that waits for a restart after patching. The rows are a
 * summary heading, then domain, OS, logged-on users, missing patches and last scan time.
 */
package com.calvodex.uem.patchcore.devices.rebootpending

import android.content.Context
import com.calvodex.uem.framework.helper.Utilities
import com.calvodex.uem.module.pmp.datamodel.dcapi.rebootpendingsystems.RebootPendingSystem
import com.calvodex.uem.patchcore.R
import com.calvodex.uem.uisdk.keyvaluelist.KeyValueListItem

/**
 * The overview rows of a computer that waits for a restart after patching.
 */
object RebootPendingDevicesDetailsOverviewProvider {
    /**
     * All values are shown as they arrived, except the last scan time, which goes through
     * convertStringToTimeStamp.
     */
    fun getKeyValueDetailItems(context: Context, system: RebootPendingSystem): List<KeyValueListItem> = with(system) {
        listOf(
            KeyValueListItem(title = context.getString(R.string.pmpcore_summary_computer_summary)),
            KeyValueListItem(context.getString(R.string.dc_mobileapp_common_domain), domainName),
            KeyValueListItem(context.getString(R.string.dc_mobileapp_common_os_name), operatingSystem),
            KeyValueListItem(context.getString(R.string.dc_mobileapp_rc_logged_on_users), loggedOnUsers),
            KeyValueListItem(context.getString(R.string.dc_mobileapp_msp_missing_patches), missingPatches),
            KeyValueListItem(context.getString(R.string.dc_mobileapp_mdm_last_scan_time),
                Utilities.convertStringToTimeStamp(lastScanTime))
        )
    }
}
