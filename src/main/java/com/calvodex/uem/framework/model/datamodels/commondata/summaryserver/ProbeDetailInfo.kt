/*
 * Describes one probe and turns its integer status code into live, down or not-installed checks
 * and a matching display string resource.
 */
package com.calvodex.uem.framework.model.datamodels.commondata.summaryserver

import com.calvodex.uem.framework.UEMMobileFWResHub
import dev.icerock.moko.resources.StringResource
import kotlinx.serialization.Serializable

@Serializable
data class ProbeDetailInfo(
    val probeID: String = "",
    val probeName: String = "",
    val lastContactTime: String? = null,
    val remarks: String? = null,
    /** 1 = live, 2 = down; any other value is treated as not installed. */
    val status: Int = 0
) {
    fun isLive(): Boolean = status == 1
    fun isDown(): Boolean = status == 2

    /**
     * Any code other than 1 or 2, including the default 0, counts as not installed.
     */
    fun isNotInstalled(): Boolean = !isLive() && !isDown()

    /**
     * Falls back to the not-installed string for the same codes that isNotInstalled accepts.
     */
    fun statusStringResource(): StringResource =
        when (status) {
            1 -> UEMMobileFWResHub.strings.enum_live_status_live
            2 -> UEMMobileFWResHub.strings.enum_live_status_down
            else -> UEMMobileFWResHub.strings.uem_ss_probe_status_not_installed
        }
}
