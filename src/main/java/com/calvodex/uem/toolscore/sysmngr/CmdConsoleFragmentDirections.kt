/*
 * Exposes the console navigation action under this screen's directions class by passing all four
 * arguments unchanged to CmdNavigationDirections and returning its NavDirections.
 */
package com.calvodex.uem.toolscore.sysmngr

import androidx.navigation.NavDirections
import com.calvodex.uem.module.rap.action.RAPSupportedActions
import com.calvodex.uem.toolscore.CmdNavigationDirections

class CmdConsoleFragmentDirections private constructor() {
  companion object {
    fun openCmdConsoleFragment(
      webSocketUrl: String,
      resID: String,
      resPlatform: String,
      actionType: RAPSupportedActions
    ): NavDirections = CmdNavigationDirections.openCmdConsoleFragment(webSocketUrl, resID,
        resPlatform, actionType)
  }
}
