/*
 * Builds the navigation action that opens the remote control history details screen. It carries
 * one string under the key "DeviceHistoryData", and the private class can be built only through
 * the companion factory.
 */
package com.calvodex.uem.toolscore

import android.os.Bundle
import androidx.navigation.NavDirections

class RemoteControlHistoryDetailsNavigationDirections private constructor() {
  private data class OpenRCHistoryDetailsFragment(
    val DeviceHistoryData: String
  ) : NavDirections {
    override val actionId: Int = R.id.openRCHistoryDetailsFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("DeviceHistoryData", this.DeviceHistoryData)
        return result
      }
  }

  companion object {
    fun openRCHistoryDetailsFragment(DeviceHistoryData: String): NavDirections =
        OpenRCHistoryDetailsFragment(DeviceHistoryData)
  }
}
