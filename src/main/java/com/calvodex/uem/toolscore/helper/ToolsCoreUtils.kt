/*
 * Shared helpers for tools-core code. One sends an in-app rating analytics event and writes an
 * info log line that names the remote action. The other pair writes error logs with the configured
 * server details appended.
 */
package com.calvodex.uem.toolscore.helper

import com.calvodex.uem.framework.apptics.event_tracker.TrackingService
import com.calvodex.uem.framework.coreactions.ActionsInterface
import com.calvodex.uem.framework.log.LogMaster
import com.calvodex.uem.module.rap.action.RAPSupportedActions
import com.calvodex.uem.toolscore.toolsbuilder.BuilderData

object ToolsCoreUtils {

    /**
     * The event goes to TrackingService before any logging, so the data map is sent for every
     * action. Only the log text depends on the action, which is matched by equality against
     * RAPSupportedActions entries.
     */
    fun trackInAppRating(action: ActionsInterface, data : HashMap<String, Any>) {

        TrackingService.addEventWithMap("Update_And_Rating", "In_App_Rating", data)

        when (action) {
            RAPSupportedActions.COMMAND_PROMPT -> {
                LogMaster.info("IN_APP_RATING", "IN_APP_RATING_COMMAND_PROMPT")
            }
            RAPSupportedActions.REMOTE_CONTROL -> {
                LogMaster.info("IN_APP_RATING", "IN_APP_RATING_REMOTE_CONTROL")
            }
            RAPSupportedActions.SHUTDOWN -> {
                LogMaster.info("IN_APP_RATING", "IN_APP_RATING_REMOTE_SHUTDOWN")
            }
            RAPSupportedActions.RESTART -> {
                LogMaster.info("IN_APP_RATING", "IN_APP_RATING_RESTART")
            }
            RAPSupportedActions.CHAT -> {
                LogMaster.info("IN_APP_RATING", "IN_APP_RATING_CHAT")
            }
            RAPSupportedActions.VOICE_CALL -> {
                LogMaster.info("IN_APP_RATING", "IN_APP_RATING_VOICE_CALL")
            }
            RAPSupportedActions.VIDEO_CALL -> {
                LogMaster.info("IN_APP_RATING", "IN_APP_RATING_VIDEO_CALL")
            }
            else -> {
                LogMaster.info("IN_APP_RATING", "IN_APP_RATING_RESTART")
            }
        }

    }

    /**
     * This function and the extension below both compile to a method on this object taking
     * (LogMaster, String, String). The explicit JVM name keeps their signatures from clashing, and
     * Kotlin callers still write errorWithServerDetails.
     */
    @JvmName("errorWithServerDetailsOf")
    fun errorWithServerDetails(logMaster: LogMaster, tag: String, msg: String) = logMaster.errorWithServerDetails(tag, msg)

    fun LogMaster.errorWithServerDetails(tag: String, msg: String){
        // The server details are read from BuilderData on each call and appended directly after
        // msg, so msg "Login failed " logs as "Login failed Server_Info : ...".
        this.error(tag, "${msg}Server_Info : ${BuilderData.serverConfig.serverDetailsForLogging}")
    }

}
