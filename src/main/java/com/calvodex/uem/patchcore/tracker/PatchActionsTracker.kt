/*
 * Maps patch actions to analytics events and records them through TrackingService. Each public
 * monitor method looks up the action's EventInfo and sends one event from it. An action with no
 * mapping is silently skipped, so adding tracking for a new action only needs a new branch here.
 * The three monitor methods are independent: nothing links an initiated event to its later success
 * or failure, and no state is kept between calls.
 */
package com.calvodex.uem.patchcore.tracker

import com.calvodex.uem.framework.apptics.event_tracker.TrackingService
import com.calvodex.uem.module.pmp.actions.PMPSupportedActions

object PatchActionsTracker {

    /**
     * Holds everything needed to report one action: the event group, plus the event name for each
     * of the three outcomes.
     */
    private data class EventInfo(
        val group: String,
        val initiatedEvent: String,
        val successEvent: String,
        val failureEvent: String,
    )

    /**
     * Returns null for every action not listed below; all three monitor methods then send nothing,
     * so unmapped actions never fail and never reach TrackingService.
     */
    private fun getEventInfo(action: PMPSupportedActions): EventInfo? {
        return when (action) {
            PMPSupportedActions.PATCH_SCAN -> EventInfo(
                group = "Patch_ScanSystems",
                initiatedEvent = "patch_scan",
                successEvent = "patch_scan_success",
                failureEvent = "patch_scan_failure",
            )

            // Shares its success and failure names with PATCH_SCAN, so a scan's outcome event
            // looks the same whichever of the two started it; only the initiated event tells them
            // apart.
            PMPSupportedActions.PATCH_SCAN_ALL -> EventInfo(
                group = "Patch_ScanSystems",
                initiatedEvent = "patch_scan_all",
                successEvent = "patch_scan_success",
                failureEvent = "patch_scan_failure",
            )

            PMPSupportedActions.APPROVE -> EventInfo(
                group = "patch_approval",
                initiatedEvent = "approved",
                successEvent = "patch_approve_success",
                failureEvent = "patch_approve_failure",
            )

            PMPSupportedActions.UN_APPROVE -> EventInfo(
                group = "patch_approval",
                initiatedEvent = "not_approved",
                successEvent = "patch_unapproved_success",
                failureEvent = "patch_unapproved_failure",
            )

            // DOWNLOAD is filed under the same "patch_approval" group as the approval actions, not
            // under a group of its own.
            PMPSupportedActions.DOWNLOAD -> EventInfo(
                group = "patch_approval",
                initiatedEvent = "download",
                successEvent = "patch_download_success",
                failureEvent = "patch_download_failure",
            )

            PMPSupportedActions.DECLINE -> EventInfo(
                group = "patch_approval",
                initiatedEvent = "declined",
                successEvent = "patch_declined_success",
                failureEvent = "patch_declined_failure",
            )


            // The test group actions use capitalised names of the form "<Action>_<Outcome>",
            // unlike the lower-case names above.
            PMPSupportedActions.PATCH_TEST_GROUP_SUSPEND -> EventInfo(
                group = "Test_Group",
                initiatedEvent = "Suspend_Initiated",
                successEvent = "Suspend_Success",
                failureEvent = "Suspend_Failure",
            )

            PMPSupportedActions.PATCH_TEST_GROUP_RESUME -> EventInfo(
                group = "Test_Group",
                initiatedEvent = "Resume_Initiated",
                successEvent = "Resume_Success",
                failureEvent = "Resume_Failure",
            )

            PMPSupportedActions.PATCH_TEST_GROUP_DELETE -> EventInfo(
                group = "Test_Group",
                initiatedEvent = "Delete_Initiated",
                successEvent = "Delete_Success",
                failureEvent = "Delete_Failure",
            )

            else -> null
        }
    }

    fun monitorSuccess(action: PMPSupportedActions) {
        val eventInfo = getEventInfo(action)
        if (eventInfo != null) {
            TrackingService.addEvent(eventInfo.group, eventInfo.successEvent)
        }
    }

    /**
     * Unlike success and initiated, a failure carries the error text, so it goes through
     * addErrorEvent and addEventWithMap instead of addEvent.
     */
    fun monitorFailure(action: PMPSupportedActions, errorMsg: String) {
        val eventInfo = getEventInfo(action)
        if (eventInfo != null) {
            addErrorEvent(TrackingService, eventInfo.group, eventInfo.failureEvent,errorMsg)
        }
    }

    fun monitorInitiated(action: PMPSupportedActions) {
        val eventInfo = getEventInfo(action)
        if (eventInfo != null) {
            TrackingService.addEvent(eventInfo.group, eventInfo.initiatedEvent)
        }
    }

    /**
     * A null message is recorded as "Unknown error", but monitorFailure always passes a non-null
     * one.
     */
    fun addErrorEvent(trackingService: TrackingService, eventGroup: String, eventName: String, errorMsg: String?) {
        // Sends a one-entry map keyed "Error". For example, errorMsg "timeout" becomes {"Error" to
        // "timeout"}.
        trackingService.addEventWithMap(eventGroup, eventName, hashMapOf("Error" to (errorMsg ?: "Unknown error")))
    }

}
