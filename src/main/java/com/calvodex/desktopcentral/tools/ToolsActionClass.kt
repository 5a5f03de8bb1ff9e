/*
 * Turns a tools request for a set of computer resource IDs into one call to
 * PostActionBuilder.buildConfirmationDialog. That call gets the endpoint path, a prompt built from
 * the action's label, the ID count and the singular or plural word for computer, the request key
 * "resource_ids" and a PostActionHandler. Each action records a tracking event when invoked, then
 * another on success or failure, with the error's actualError and message as failure metadata.
 * Shutdown, restart and wake-on-LAN also pass the outcome to the optional
 * ActionCompletionListener. Shutdown and restart then run the in-app rating check on success,
 * while hibernate, standby and lock only record tracking events.
 */
package com.calvodex.desktopcentral.tools

import android.app.Activity
import android.content.Context
import com.calvodex.desktopcentral.Common.Data.Enums
import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject
import com.calvodex.desktopcentral.Common.Interfaces.PostActionHandler
import com.calvodex.desktopcentral.Common.Utilities
import com.calvodex.desktopcentral.Common.tracking.TrackingService
import com.calvodex.desktopcentral.Patch.PostActionBuilder
import com.calvodex.desktopcentral.R
import com.zoho.apptics.analytics.ZAEvents
import org.json.JSONObject
import java.util.Locale

/**
 * Holds no state: every call builds its own strings and handler, so calls share no data.
 */
object ToolsActionClass {
    /**
     * Callback for callers that need the result: onActionSuccess runs after a successful request,
     * and onActionFailed receives the ErrorObject handed to the handler's onError.
     */
    interface ActionCompletionListener {
        fun onActionSuccess()
        fun onActionFailed(errorObject: ErrorObject)
    }

    /**
     * resIDs supplies both the count shown in the prompt and the set passed on for the request.
     * The Activity is also kept for the rating check that runs on success. If
     * actionCompletionListener is null, only tracking happens.
     */
    fun onToolsAction(context: Activity, action: Enums.ToolsAction, resIDs: HashSet<String>, actionCompletionListener: ActionCompletionListener? = null) {
        // Both words are lowercased with the device's default locale so they read mid-sentence.
        // The plural is chosen only for more than one ID, so an empty set yields the label, "0"
        // and the singular word.
        val computer = context.getString(R.string.dc_mobileapp_common_computer).lowercase(Locale.getDefault())
        val computers = context.getString(R.string.dc_mobileapp_common_computers).lowercase(Locale.getDefault())
        // Only SHUTDOWN, RESTART, HIBERNATE, STANDBY and LOCK are handled. Any other ToolsAction
        // falls to the empty else branch, so no event is tracked, no dialog call is made and the
        // listener is never invoked.
        when (action) {
            Enums.ToolsAction.SHUTDOWN -> {
                val actionLabel = context.getString(Enums.ToolsAction.SHUTDOWN.resId)
                TrackingService.addEvent(ZAEvents.remote_shutdown.shutdown)
                // The same path string is passed twice. With 3 IDs the prompt reads as the label,
                // then "3", then the plural word followed by "?"; with 1 ID the singular word is
                // used instead.
                PostActionBuilder.buildConfirmationDialog(
                    context, resIDs,
                    "remoteshutdown/computers/shutdown",
                    "$actionLabel ${resIDs.size} ${if (resIDs.size > 1) "$computers?" else "$computer?"}",
                    "remoteshutdown/computers/shutdown", "resource_ids",
                    object : PostActionHandler {
                        // The listener is told first; then the failure is tracked with actualError
                        // under "actual_error" and message under "error_message".
                        override fun onError(error: ErrorObject) {
                            actionCompletionListener?.onActionFailed(error)
                            val metaData = HashMap<String, String>()
                            metaData["actual_error"] = error.actualError
                            metaData["error_message"] = error.message
                            TrackingService.addEvent(ZAEvents.Tools.Shutdown_Failure, metaData)
                        }

                        // Order is tracking, then the listener, then
                        // Utilities.checkAndShowInAppRating with the REMOTE_SHUTDOWN action, which
                        // needs the Activity captured from onToolsAction.
                        override fun onSuccess(json: JSONObject) {
                            TrackingService.addEvent(ZAEvents.Tools.Shutdown_Success)
                            actionCompletionListener?.onActionSuccess()
                            Utilities.checkAndShowInAppRating(
                                context,
                                Enums.InAppRatingActions.REMOTE_SHUTDOWN
                            )
                        }
                    })
            }
            Enums.ToolsAction.RESTART -> {
                val actionLabel = context.getString(Enums.ToolsAction.RESTART.resId)
                TrackingService.addEvent(ZAEvents.remote_shutdown.restart)
                PostActionBuilder.buildConfirmationDialog(
                    context, resIDs,
                    "remoteshutdown/computers/restart",
                    "$actionLabel ${resIDs.size} ${if (resIDs.size > 1) "$computers?" else "$computer?"}",
                    "remoteshutdown/computers/restart", "resource_ids",
                    object : PostActionHandler {
                        override fun onError(error: ErrorObject) {
                            actionCompletionListener?.onActionFailed(error)
                            val metaData = HashMap<String, String>()
                            metaData["actual_error"] = error.actualError
                            metaData["error_message"] = error.message
                            TrackingService.addEvent(ZAEvents.Tools.Restart_Failure, metaData)
                        }

                        // Same order as shutdown, but REMOTE_RESTART is passed to the rating
                        // check.
                        override fun onSuccess(json: JSONObject) {
                            TrackingService.addEvent(ZAEvents.Tools.Restart_Success)
                            actionCompletionListener?.onActionSuccess()
                            Utilities.checkAndShowInAppRating(
                                context,
                                Enums.InAppRatingActions.REMOTE_RESTART
                            )
                        }
                    })
            }
            Enums.ToolsAction.HIBERNATE -> {
                val actionLabel = context.getString(Enums.ToolsAction.HIBERNATE.resId)
                TrackingService.addEvent(ZAEvents.remote_shutdown.hibernate)
                PostActionBuilder.buildConfirmationDialog(
                    context, resIDs,
                    "remoteshutdown/computers/hibernate",
                    "$actionLabel ${resIDs.size} ${if (resIDs.size > 1) "$computers?" else "$computer?"}",
                    "remoteshutdown/computers/hibernate", "resource_ids",
                    object : PostActionHandler {
                        // Hibernate failures reach tracking only; a caller's listener gets no
                        // callback from this branch.
                        override fun onError(error: ErrorObject) {
                            val metaData = HashMap<String, String>()
                            metaData["actual_error"] = error.actualError
                            metaData["error_message"] = error.message
                            TrackingService.addEvent(ZAEvents.Tools.Hibernate_Failure, metaData)
                        }

                        // Hibernate success is recorded only, with no listener call and no rating
                        // check.
                        override fun onSuccess(json: JSONObject) {
                            TrackingService.addEvent(ZAEvents.Tools.Hibernate_Success)
                        }
                    })
            }
            Enums.ToolsAction.STANDBY -> {
                val actionLabel = context.getString(Enums.ToolsAction.STANDBY.resId)
                TrackingService.addEvent(ZAEvents.remote_shutdown.stand_by)
                PostActionBuilder.buildConfirmationDialog(
                    context, resIDs,
                    "remoteshutdown/computers/standby",
                    "$actionLabel ${resIDs.size} ${if (resIDs.size > 1) "$computers?" else "$computer?"}",
                    "remoteshutdown/computers/standby", "resource_ids",
                    object : PostActionHandler {
                        // Standby failures go to tracking only, as with hibernate.
                        override fun onError(error: ErrorObject) {
                            val metaData = HashMap<String, String>()
                            metaData["actual_error"] = error.actualError
                            metaData["error_message"] = error.message
                            TrackingService.addEvent(ZAEvents.Tools.StandBy_Failure, metaData)
                        }

                        // Standby success is tracked only; the listener is not called.
                        override fun onSuccess(json: JSONObject) {
                            TrackingService.addEvent(ZAEvents.Tools.StandBy_Success)
                        }
                    })
            }
            Enums.ToolsAction.LOCK -> {
                val actionLabel = context.getString(Enums.ToolsAction.LOCK.resId)
                TrackingService.addEvent(ZAEvents.remote_shutdown.lock)
                PostActionBuilder.buildConfirmationDialog(
                    context, resIDs,
                    "remoteshutdown/computers/lock",
                    "$actionLabel ${resIDs.size} ${if (resIDs.size > 1) "$computers?" else "$computer?"}",
                    "remoteshutdown/computers/lock", "resource_ids",
                    object : PostActionHandler {
                        // Lock failures are tracked only; the listener is not called.
                        override fun onError(error: ErrorObject) {
                            val metaData = HashMap<String, String>()
                            metaData["actual_error"] = error.actualError
                            metaData["error_message"] = error.message
                            TrackingService.addEvent(ZAEvents.Tools.Lock_Failure, metaData)
                        }

                        // Lock success is tracked only, with no listener call or rating check.
                        override fun onSuccess(json: JSONObject) {
                            TrackingService.addEvent(ZAEvents.Tools.Lock_Success)
                        }
                    })
            }
            else -> {}
        }
    }

    /**
     * Takes a plain Context rather than an Activity, and its success path makes no rating check.
     * It posts to the wakeonlan path with the same prompt pattern and "resource_ids" key as the
     * tools actions.
     */
    fun onWolAction(context: Context, resIDs: HashSet<String>, actionCompletionListener: ActionCompletionListener? = null) {
        val actionLabel = context.getString(R.string.dc_mobileapp_wol)
        val computer = context.getString(R.string.dc_mobileapp_common_computer).lowercase(Locale.getDefault())
        val computers = context.getString(R.string.dc_mobileapp_common_computers).lowercase(Locale.getDefault())
        // Recorded on entry, before the dialog call, so it is logged even when the request later
        // fails.
        TrackingService.addEvent(ZAEvents.wake_on_lan.wake_on_lan)
        PostActionBuilder.buildConfirmationDialog(
            context, resIDs,
            "wakeonlan/computers/wake",
            "$actionLabel ${resIDs.size} ${if (resIDs.size > 1) "$computers?" else "$computer?"}",
            "wakeonlan/computers/wake", "resource_ids",
            object : PostActionHandler {
            // Same order as shutdown: listener first, then failure tracking with actualError and
            // message.
            override fun onError(error: ErrorObject) {
                actionCompletionListener?.onActionFailed(error)
                val metaData = HashMap<String, String>()
                metaData["actual_error"] = error.actualError
                metaData["error_message"] = error.message
                TrackingService.addEvent(ZAEvents.Tools.WakeOnLan_Failure, metaData)
            }

            // Tracks success before notifying the listener; no rating check follows, unlike
            // shutdown and restart.
            override fun onSuccess(json: JSONObject) {
                TrackingService.addEvent(ZAEvents.Tools.WakeOnLan_Success)
                actionCompletionListener?.onActionSuccess()
            }
        })
    }
}
