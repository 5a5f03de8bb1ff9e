/*
 * Maps numeric action status codes to enum entries, each paired with a display string resource.
 * The companion looks up an entry by its code.
 */
package com.calvodex.uem.module.mdm.actions

import com.calvodex.uem.module.mdm.MDMFWResHub
import dev.icerock.moko.resources.StringResource

enum class MDMActionHistoryStatus(val actionStatusCode: Int, val actionStatusName: StringResource) {
    INITIATED(1, MDMFWResHub.strings.mdm_view_activities_initiated),
    /**
     * This entry is declared second but has code 0, so entry order differs from code order. Lookup
     * matches by actionStatusCode, not by ordinal.
     */
    FAILED(0, MDMFWResHub.strings.mdm_view_activities_failed),
    SUCCESS(2, MDMFWResHub.strings.mdm_view_activities_success),
    IN_PROGRESS(3, MDMFWResHub.strings.mdm_view_activities_in_progress),
    COMMAND_TIME_OUT(-1, MDMFWResHub.strings.mdm_action_command_time_out);
    companion object {
        // Unknown status codes fall back to FAILED
        fun setActionStatus(statusCode: Int) = MDMActionHistoryStatus.entries.find { it.actionStatusCode == statusCode } ?: FAILED
    }
}
