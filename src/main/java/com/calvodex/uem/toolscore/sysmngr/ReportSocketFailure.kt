/*
 * Tracks the socket failure event with the caller's property map, then ends the console with an
 * error dialog and the common exit label.
 */
package com.calvodex.uem.toolscore.sysmngr

import com.calvodex.uem.framework.apptics.event_tracker.TrackingService
import com.calvodex.uem.toolscore.R

private fun CmdConsoleFragment.reportSocketFailure(prop: java.util.HashMap<String, Any>) {

    // Report the failure
    TrackingService.addEventWithMap("Command_Prompt", "Command_Prompt_Socket_Connection_Failed", prop)

    // Show an error message
    exitWithError(getString(R.string.cmd_prompt_socket_failed), getString(R.string.common_exit), true)

}
