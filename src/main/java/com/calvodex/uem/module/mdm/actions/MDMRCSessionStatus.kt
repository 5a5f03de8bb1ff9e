/*
 * Maps remote control session status codes, received as strings, to entries carrying a display
 * string resource and a flag telling the caller whether to stop polling. Lookups go through
 * getSessionStatus, which returns FETCH_FAILED for any code not listed, so an unknown code also
 * stops polling.
 */
package com.calvodex.uem.module.mdm.actions

import com.calvodex.uem.module.mdm.MDMFWResHub
import dev.icerock.moko.resources.StringResource

//Remote Control
enum class MDMRCSessionStatus(
    val statusCode: String,
    var statusName: StringResource,
    var shouldStopPolling: Boolean = false
) {
    /**
     * No third argument is given, so shouldStopPolling keeps its default of false and polling
     * continues on this status.
     */
    CREATED_WAITING_FOR_DEVICE(
        "1",
        MDMFWResHub.strings.mdm_rc_session_status_created_waiting_for_device
    ),
    WAITING_FOR_USER_APPROVAL(
        "2",
        MDMFWResHub.strings.mdm_rc_session_status_waiting_for_user_approval
    ),
    STARTED_AND_INPROGRESS(
        "3",
        MDMFWResHub.strings.mdm_rc_session_status_started_and_inprogress,
        true
    ),
    STOPPED_USER_REJECTED(
        "4",
        MDMFWResHub.strings.mdm_rc_session_status_stopped_user_rejected,
        true
    ),
    STOPPED_AGENT_INCOMPATIBLE(
        "5",
        MDMFWResHub.strings.mdm_rc_session_status_stopped_agent_incompatible,
        true
    ),
    STOPPED_SUCCESS(
        "6",
        MDMFWResHub.strings.mdm_rc_session_status_stopped_success
    ),
    START_FAILED(
        "7",
        MDMFWResHub.strings.mdm_rc_session_status_start_failed,
        true
    ),
    STOPPED_BY_USER(
        "8",
        MDMFWResHub.strings.mdm_rc_session_status_stopped_by_user,
        true
    ),
    PAUSED(
        "9",
        MDMFWResHub.strings.mdm_rc_session_status_paused
    ),
    INTERRUPTED(
        "10",
        MDMFWResHub.strings.mdm_rc_session_status_interrupted
    ),
    FAILED_DEVICE_NOT_REACHABLE(
        "11",
        MDMFWResHub.strings.mdm_rc_session_status_created_waiting_for_device
    ),
    FAILED_VIEWER_INACTIVE(
        "12",
        MDMFWResHub.strings.mdm_rc_session_failed_viewer_inactive,
        true
    ),
    FAILED(
        "13",
        MDMFWResHub.strings.mdm_rc_session_failed,
        true
    ),
    /**
     * The code "-1" maps here, and so does any unlisted code such as "14" through the
     * getSessionStatus fallback.
     */
    FETCH_FAILED(
        "-1",
        MDMFWResHub.strings.mdm_rc_session_status_fetch_failed,
        true
    );

    companion object{
        fun getSessionStatus(statusCode: String): MDMRCSessionStatus {
            // Codes are compared as exact strings, so "03" or " 3" match nothing and yield
            // FETCH_FAILED.
            return entries.find { it.statusCode == statusCode } ?: FETCH_FAILED
        }
    }
}
