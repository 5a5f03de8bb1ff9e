/*
 * Ends the console with an error dialog for response codes 305 and 306, using the common exit
 * label; any other code is ignored.
 */
package com.calvodex.uem.toolscore.sysmngr

import com.calvodex.uem.framework.localisation.getLocalString
import com.calvodex.uem.toolscore.R

private fun CmdConsoleFragment.exitForResponseCode(responseCode: Int) {
    // Code 305 reports the decline, naming the current action's localised display name from the
    // fragment's arguments.
    if (responseCode == 305) {
        exitWithError(getString(R.string.cmd_prompt_user_end_user_declined,
            getLocalString(cmdConsoleFragmentArgs.actionType.actionDisplayName)), getString(R.string.common_exit), true)
    } else if (responseCode == 306) {
        exitWithError(getString(R.string.cmd_prompt_user_confirm_timeout), getString(R.string.common_exit), true)
    }
}
