/*
 * Exposes a single navigation action to the history details screen by delegating to
 * RemoteControlHistoryDetailsNavigationDirections; the private constructor leaves only the
 * companion function usable.
 */
package com.calvodex.uem.toolscore.ui.history.details

import androidx.navigation.NavDirections
import com.calvodex.uem.toolscore.RemoteControlHistoryDetailsNavigationDirections

class HistoryDetailsFragmentDirections private constructor() {
  companion object {
    fun openRCHistoryDetailsFragment(DeviceHistoryData: String): NavDirections =
        RemoteControlHistoryDetailsNavigationDirections.openRCHistoryDetailsFragment(DeviceHistoryData)
  }
}
