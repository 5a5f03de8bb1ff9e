package com.calvodex.uem.mdmcore.tracker

import com.calvodex.uem.framework.apptics.event_tracker.TrackingService
import com.calvodex.uem.module.mdm.actions.MDMSupportedActions

/**
 * Every public method looks up the action first and sends nothing when the action has no mapping,
 * so untracked actions never raise or log.
 */
object MDMInvActionsTracker {

    /**
     * Group is never overridden below, so every event goes under "MDM".
     */
    private data class EventInfo(
        val initiatedEvent: String,
        val successEvent: String,
        val failureEvent: String,
        val group: String = "MDM"
    )

    /**
     *
     * Function to get the event information based on MDMSupportedActions
     *
     * @param action MDMSupportedActions - Type of action
     *
     * @return EventInfo? - EventInfo related to the action, or null if the action is not tracked
     *
     */

    private fun getEventInfo(action: MDMSupportedActions): EventInfo? {

        /**
         * Event names are sent exactly as written, so renaming one starts a separate count. An
         * action missing here returns null and is silently not tracked.
         */
        return when (action) {
            MDMSupportedActions.SCAN -> EventInfo("scan_action_initiated", "scan_action_success", "scan_action_failure")
            MDMSupportedActions.REMOTE_LOCK -> EventInfo("remote_lock_action_initiated", "remote_lock_action_success", "remote_lock_action_failure")
            MDMSupportedActions.REMOTE_ALARM -> EventInfo("remote_alarm_action_initiated", "remote_alarm_action_success", "remote_alarm_action_failure")
            MDMSupportedActions.CLEAR_PASSCODE -> EventInfo("clear_passcode_action_initiated", "clear_passcode_action_success", "clear_passcode_action_failure")
            MDMSupportedActions.RESET_PASSCODE -> EventInfo("reset_passcode_action_initiated", "reset_passcode_action_success", "reset_passcode_action_failure")
            MDMSupportedActions.SHUTDOWN -> EventInfo("shutdown_action_initiated", "shutdown_action_success", "shutdown_action_failure")
            MDMSupportedActions.RESTART -> EventInfo("restart_device_action_initiated", "restart_device_action_success", "restart_device_action_failure")
            MDMSupportedActions.REMOTE_CONTROL -> EventInfo("remote_control_action_initiated", "remote_control_action_success", "remote_control_action_failure")
            MDMSupportedActions.REMOTE_VIEW -> EventInfo("remote_view_action_initiated", "remote_view_action_success", "remote_view_action_failure")
            MDMSupportedActions.LOCATE_DEVICE -> EventInfo("locate_device_action_initiated", "locate_device_action_success", "locate_device_action_failure")
            MDMSupportedActions.ENABLE_LOST_MODE -> EventInfo("enable_lost_mode_action_initiated", "enable_lost_mode_action_success", "enable_lost_mode_action_failure")
            // DISABLE_LOST_MODE reports under the stop_lost_mode names, not disable_lost_mode.
            MDMSupportedActions.DISABLE_LOST_MODE -> EventInfo("stop_lost_mode_action_initiated", "stop_lost_mode_action_success", "stop_lost_mode_action_failure")
            // Both kiosk entries end their failure name in _failed, unlike the _failure suffix
            // used elsewhere.
            MDMSupportedActions.PAUSE_KIOSK -> EventInfo("pause_kiosk_action_initiated", "pause_kiosk_action_success", "pause_kiosk_action_failed")
            MDMSupportedActions.RESUME_KIOSK -> EventInfo("resume_kiosk_action_initiated", "resume_kiosk_action_success", "resume_kiosk_action_failed")
            MDMSupportedActions.CORPORATE_WIPE -> EventInfo("corporate_wipe_action_initiated", "corporate_wipe_action_success", "corporate_wipe_action_failure")
            MDMSupportedActions.COMPLETE_WIPE -> EventInfo("complete_wipe_action_initiated", "complete_wipe_action_success", "complete_wipe_action_failure")
            // Both actions share one set of names, so their counts are merged.
            MDMSupportedActions.RETURN_TO_SERVICE, MDMSupportedActions.DEPROVISION -> EventInfo("deprovision_action_initiated", "deprovision_action_success", "deprovision_action_failure")
            else -> null
        }
    }

    /**
     *
     * Function used to monitor the count of actions initiated
     *
     * @param action MDMSupportedActions - Type of action
     *
     * @return Unit - No return value
     *
     */

    fun monitorActionInitiated(action: MDMSupportedActions) {
        val eventInfo = getEventInfo(action)
        if (eventInfo != null) {
            TrackingService.addEvent(eventInfo.group, eventInfo.initiatedEvent)
        }
    }

    /**
     *
     * Function used to monitor the count of actions success
     *
     * @param action MDMSupportedActions - Type of action
     *
     * @return Unit - No return value
     *
     */

    fun monitorActionSuccess(action: MDMSupportedActions) {
        val eventInfo = getEventInfo(action)
        if (eventInfo != null) {
            TrackingService.addEvent(eventInfo.group, eventInfo.successEvent)
        }
    }

    /**
     *
     * Function used to monitor the failure of actions based on action and custom property
     *
     * @param action MDMSupportedActions - Type of action
     * @param customProp HashMap<String, String> - Custom properties
     *
     * @return Unit - No return value
     *
     */

    fun monitorActionFailed(action: MDMSupportedActions, customProp: HashMap<String, String>) {
        val eventInfo = getEventInfo(action)
        if (eventInfo != null) {
            // Only failures carry extra properties; customProp is passed through as given.
            TrackingService.addEventWithMap(eventInfo.group, eventInfo.failureEvent, customProp)
        }
    }
}
