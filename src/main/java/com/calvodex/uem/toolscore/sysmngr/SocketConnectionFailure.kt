/*
 * Handles a failed socket connection by exiting the console with an error first, then tracking a
 * failure event and logging a server-detail error, both carrying the exception's text.
 */
package com.calvodex.uem.toolscore.sysmngr

import com.calvodex.uem.framework.apptics.event_tracker.TrackingService
import com.calvodex.uem.framework.log.LogMaster
import com.calvodex.uem.toolscore.R
import com.calvodex.uem.toolscore.helper.ToolsCoreUtils

/**
 * Report failure of command socket connection
 */
private fun CmdConsoleFragment.reportSocketConnectionFailure(ex: Exception) {
    // Uses the single-argument exitWithError, unlike reportSocketFailure, which also passes an
    // exit label and true.
    exitWithError(getString(R.string.cmd_prompt_socket_failed))

    // Report the failure
    TrackingService.addEventWithMap("Command_Prompt", "Command_Prompt_Socket_Connection_Failed", hashMapOf("cmd socket connection error" to ex.toString()))
    ToolsCoreUtils.errorWithServerDetails(LogMaster, "Cmd_Prompt_Socket_Error", "CONNECTION_FAILED:  $ex")
}
