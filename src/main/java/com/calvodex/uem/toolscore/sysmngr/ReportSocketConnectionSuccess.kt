package com.calvodex.uem.toolscore.sysmngr

import android.view.View
import com.calvodex.uem.framework.apptics.event_tracker.TrackingService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Report a successful command socket connection and handle the incoming response message
 */
private suspend fun CmdConsoleFragment.reportSocketConnectionSuccess(message: String) {

    // Switch to main dispatcher
    withContext(Dispatchers.Main) {
        // If loader is viewed right now
        if (binding.cmdPromptProgress.visibility == View.VISIBLE) {
            // Report the success state
            TrackingService.addEvent("Command_Prompt", "Command_Prompt_Socket_Connection_Success")
        }
        // Handle incoming response
        handleIncomingResponse(message)
    }
}
